/*
 * Callback that receives the emoji the user tapped in a MessageEmojiView or MessageEmojiBar.
 */
package de.jalnora.boersennews.discussion.message.emoji;

public interface MessageEmojiClickListener {

    void onEmojiClick(MessageEmoji emoji);
}
