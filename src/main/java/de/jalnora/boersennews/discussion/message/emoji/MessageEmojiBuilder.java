/*
 * Supplies the fixed set of emoji offered by default, given as code points.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import java.util.ArrayList;
import java.util.List;

public class MessageEmojiBuilder {

    public static MessageEmojiBuilder get() {
        return new MessageEmojiBuilder();
    }

    /**
     * Returns a new mutable list of six entries on every call. When the list is passed to
     * setEmojiList, this order is the order in which MessageEmojiBar adds their views.
     */
    public List<MessageEmoji> buildDefaultList() {
        List<MessageEmoji> emojiList = new ArrayList<>();
        emojiList.add(new MessageEmoji(128077));
        emojiList.add(new MessageEmoji(128078));
        emojiList.add(new MessageEmoji(128526));
        emojiList.add(new MessageEmoji(128514));
        emojiList.add(new MessageEmoji(128558));
        emojiList.add(new MessageEmoji(129297));
        return emojiList;
    }

}
