/*
 * Counts how often one emoji was used, as received through Moshi JSON and carried in parcels. The
 * emoji can arrive as text in unicodeString or as the int field unicode. getUnicode prefers the
 * text when it is a decimal number. MessageEmojiStatsList adjusts count through increaseCount and
 * descreaseCount.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import com.squareup.moshi.Json;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class MessageEmojiStats {

    /**
     * JSON key "value" fills count.
     */
    @Json(name = "value")
    int count;

    int unicode;

    /**
     * JSON key "smiley" fills unicodeString.
     */
    @Json(name = "smiley")
    String unicodeString;


    public MessageEmojiStats() {

    }

    /**
     * A newly added reaction starts at count 1.
     */
    public static MessageEmojiStats create(int unicode) {
        MessageEmojiStats stats = new MessageEmojiStats();
        stats.setUnicode(unicode);
        stats.setCount(1);
        return stats;
    }

    /**
     * There is no lower bound; MessageEmojiStatsList.remove drops entries whose count reaches 0 or
     * less.
     */
    public void descreaseCount() {
        count--;
    }

    public int getCount() {
        return count;
    }

    public MessageEmoji getEmoji() {
        return new MessageEmoji(getUnicode());
    }

    public int getUnicode() {
        // A decimal string such as "42" yields 42 whatever the field holds. After setUnicode the
        // string is the emoji character itself, so parsing fails and the int field is returned.
        try {
            return Integer.parseInt(unicodeString);
        } catch (Exception e) {

        }
        return unicode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(unicodeString, unicode, count);
    }

    public void increaseCount() {
        count++;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUnicode(int unicode) {
        this.unicode = unicode;
        // Keeps the text in step with the code point and replaces any string read from JSON.
        unicodeString = new String(Character.toChars(unicode));
    }
}
