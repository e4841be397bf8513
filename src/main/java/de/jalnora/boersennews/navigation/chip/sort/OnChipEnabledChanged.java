/*
 * Callback that a chip row calls on its fragment after its check box changes.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import com.galdato.serenity4.navigation.chip.ChipItem;

public interface OnChipEnabledChanged {
    void onChipEnabledChanged(ChipItem chipItem);
}
