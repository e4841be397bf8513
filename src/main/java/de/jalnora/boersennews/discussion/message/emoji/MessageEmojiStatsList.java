/*
 * Keeps per-emoji reaction counts for one message as a list of MessageEmojiStats. add and remove
 * change counts by code point, and remove then drops entries that fell to zero. getTotalCount and
 * size give the sum of counts and the number of distinct entries. The list may be replaced by
 * cleanUp, so callers should go through these methods rather than hold the list.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MessageEmojiStatsList {

    List<MessageEmojiStats> list = new ArrayList<>();

    public MessageEmojiStatsList() {

    }

    public MessageEmojiStatsList(List<MessageEmojiStats> list) {
        // A null argument becomes an empty list, so the other methods never meet a null list
        // through this constructor.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list = list;
    }

    public void add(int unicode) {
        boolean foundItem = false;
        // The loop does not stop at the first match, so every entry with this code point is
        // incremented. A new entry with count 1 is appended only when none matched.
        for (MessageEmojiStats stats: list) {
            if (stats.getUnicode() == unicode) {
                stats.increaseCount();
                foundItem = true;
            }
        }
        if (!foundItem) {
            list.add(MessageEmojiStats.create(unicode));
        }
    }

    /**
     * Rebuilds the list keeping only counts above 0, and replaces the list object rather than
     * editing it.
     */
    protected void cleanUp() {
        List<MessageEmojiStats> newList = new ArrayList<>();
        for (MessageEmojiStats stats: list) {
            if (stats.getCount() > 0) {
                newList.add(stats);
            }
        }
        list = newList;
    }

    public MessageEmojiStats get(int i) {
        return list.get(i);
    }

    public int getTotalCount() {
        // Sums counts over all entries: counts 2 and 1 give 3, and an empty list gives 0.
        int total = 0;
        for (MessageEmojiStats stats: list) {
            total += stats.getCount();
        }
        return total;
    }

    @Override
    public int hashCode() {
        return Objects.hash(list);
    }

    public void remove(int unicode) {
        // Every matching entry loses one. For example, a count of 1 falls to 0 and cleanUp removes
        // the entry, while a code point that is absent leaves all counts as they were.
        for (MessageEmojiStats stats: list) {
            if (stats.getUnicode() == unicode) {
                stats.descreaseCount();
            }
        }
        cleanUp();
    }

    public int size() {
        return list.size();
    }
}
