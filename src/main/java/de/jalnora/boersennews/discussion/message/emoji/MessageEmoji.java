/*
 * Holds one emoji as an integer code point and turns it into the string shown on screen.
 */
package de.jalnora.boersennews.discussion.message.emoji;

public class MessageEmoji {

    int unicode;

    public MessageEmoji(int unicode) {
        this.unicode = unicode;
    }

    /**
     * A string that is not a decimal integer leaves unicode at 0.
     */
    public MessageEmoji(String unicodeString) {
        try {
            this.unicode = Integer.parseInt(unicodeString);
        } catch (Exception e) {

        }
    }

    public int getUnicode() {

        return unicode;
    }

    public String getUnicodeString() {
        // Character.toChars yields one char, or a surrogate pair above U+FFFF, and throws
        // IllegalArgumentException for an invalid code point.
        return new String(Character.toChars(unicode));
    }
}
