/*
 * Applies a stored order to a chip list, filters lists down to their sortable chips, and keeps the
 * flag that shows or hides the sort hint. getSortedChipList loads the saved entries and rebuilds
 * the list in that order with sortChipList. It then puts back, through addNewChips, the chips that
 * the saved order does not include.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipList;

public class ChipSortManager {
    Context context;

    public ChipSortManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ChipSortManager with(Context context) {
        return new ChipSortManager(context);
    }

    /**
     * A chip from the original list that is missing from the sorted list is inserted near its old
     * index. The index is pushed past the hidden or disabled chips that calculatePositionOffset
     * counts, and is capped at the list end. Example: old [A,B,N], sorted [B,A], all enabled: N at
     * i=2 gets offset 0 and lands at 2, giving [B,A,N].
     */
    protected ChipList addNewChips(ChipList oldChipList, ChipList newChipList) {
        int positionOffset;
        int chipItemPosition;
        ChipItem oldChipItem;

        for (int i = 0; i < oldChipList.size(); i++) {
            oldChipItem = oldChipList.get(i);

            if (!newChipList.contains(oldChipItem)) {
                positionOffset = calculatePositionOffset(newChipList, i);
                chipItemPosition = Math.min(i + positionOffset, newChipList.size());

                newChipList.add(chipItemPosition, oldChipItem);
            }
        }

        return newChipList;
    }

    /**
     * Counts visible enabled chips and, separately, all other chips, and stops once position
     * enabled chips have been seen; the second count is returned. For position 0 the loop stops
     * after the first chip, so a disabled first chip gives 1. An empty list gives 0.
     */
    protected int calculatePositionOffset(ChipList chipList, int position) {
        int offset = 0;
        int enabledCount = 0;

        for (ChipItem chipItem : chipList) {
            if (chipItem.isVisible() && chipItem.isEnabled()) {
                enabledCount++;
            } else {
                offset++;
            }

            if (enabledCount >= position) {
                break;
            }
        }

        return offset;
    }

    protected ChipItem findChipItem(ChipList chipList, String tag) {
        for (ChipItem chipItem : chipList) {
            if (chipItem.getTag().toString().equals(tag)) {
                return chipItem;
            }
        }

        return null;
    }

    /**
     * The new list keeps the input's tag, and the chip objects in it are the same as in the input.
     */
    public ChipList getSortableChipList(ChipList chipList) {
        ChipList sortableChipList = new ChipList(chipList.getTag());

        for (ChipItem chipItem : chipList) {
            if (chipItem.isSortable()) {
                sortableChipList.add(chipItem);
            }
        }

        return sortableChipList;
    }

    public ChipList getSortedChipList(ChipList chipList) {
        String[] sortedTagList = ChipSortStorage.with(context).load(chipList.getTag());

        if (sortedTagList != null) {
            return addNewChips(chipList, sortChipList(chipList, sortedTagList));
        }

        return chipList;
    }

    /**
     * Three methods share the key "hideChipSortHint_2": this one sets it, showChipSortHint removes
     * it, and shouldShowChipSortHint negates its value.
     */
    public void hideChipSortHint() {
        new SystemSettingsCache(context).putBoolean("hideChipSortHint_2", true);
    }

    public void setSortedChipList(ChipList chipList) {
        ChipSortStorage.with(context).save(chipList);
    }

    public boolean shouldShowChipSortHint() {
        return !new SystemSettingsCache(context).getBoolean("hideChipSortHint_2");
    }

    public void showChipSortHint() {
        new SystemSettingsCache(context).remove("hideChipSortHint_2");
    }

    /**
     * Each stored entry is either a tag alone or a tag followed by "/" and a flag. Entries that
     * match no chip are dropped, and a flag, when present, overwrites the enabled state of the
     * input's chip object. Example: "X/-" finds chip X and disables it.
     */
    protected ChipList sortChipList(ChipList chipList, String[] sortedTagList) {
        ChipList sortedChipList = new ChipList(chipList.getTag());

        for (String tag : sortedTagList) {
            String[] attributeList = tag.split("/");
            ChipItem chipItem = findChipItem(chipList, attributeList[0]);

            if (chipItem != null) {
                if (attributeList.length > 1) {
                    chipItem.setEnabled(attributeList[1].equals(ChipSortStorage.ENABLED));
                }

                sortedChipList.add(chipItem);
            }
        }

        return sortedChipList;
    }
}
