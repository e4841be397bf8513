/*
 * Tells the list diff whether two settings rows are the same entry and whether their content
 * changed. Headers and buttons are the same entry when their titles match. Every other pair,
 * including rows of different types, is compared by hash code.
 */
package de.jalnora.boersennews.settings;

import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SettingsButton;

import de.jalnora.boersennews.view.section.SectionHeader;

public class SettingsDiff extends RecyclerView.Diff {

    /**
     * A button whose title is unchanged counts as unchanged even if its click action differs, so
     * its row is not rebound.
     */
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof SectionHeader && newItem instanceof SectionHeader)
            return oldItem.hashCode() == newItem.hashCode();
        else if (oldItem instanceof SettingsButton && newItem instanceof SettingsButton)
            return ((SettingsButton) oldItem).getTitle().equals(((SettingsButton) newItem).getTitle());
        else
            return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof SectionHeader && newItem instanceof SectionHeader)
            return ((SectionHeader) oldItem).getTitle().equals(((SectionHeader) newItem).getTitle());
        else if (oldItem instanceof SettingsButton && newItem instanceof SettingsButton)
            return ((SettingsButton) oldItem).getTitle().equals(((SettingsButton) newItem).getTitle());
        else
            return oldItem.hashCode() == newItem.hashCode();
    }
}
