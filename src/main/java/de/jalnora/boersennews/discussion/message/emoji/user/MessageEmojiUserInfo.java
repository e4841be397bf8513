/*
 * Holds one user's emoji reaction to a message as read from JSON, where the JSON key "smiley"
 * fills the unicode string, and builds a MessageEmoji from that string's numeric value.
 */
package de.jalnora.boersennews.discussion.message.emoji.user;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.message.emoji.MessageEmoji;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

public class MessageEmojiUserInfo {
    @Json(name = "smiley")
    String unicodeString;
    User user;

    public MessageEmoji getEmoji() {
        return new MessageEmoji(getUnicode());
    }

    /**
     * Parses the stored string as a decimal int; null or non-numeric text yields 0 instead of an
     * exception.
     */
    public int getUnicode() {
        try {
            return Integer.parseInt(unicodeString);
        } catch (Exception e) { /* nop */ }

        return 0;
    }

    public String getUnicodeString() {
        return unicodeString;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        return Objects.hash(user, unicodeString);
    }

    public void setUnicodeString(String unicodeString) {
        this.unicodeString = unicodeString;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
