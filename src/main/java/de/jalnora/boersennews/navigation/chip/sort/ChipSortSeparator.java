/*
 * Marker item that ChipSortAdapter shows as the separator row.
 */
package de.jalnora.boersennews.navigation.chip.sort;

public class ChipSortSeparator {
    public ChipSortSeparator() {
    }
}
