/*
 * Holds one home screen notice as three plain strings: background colour, text colour and message.
 */
package de.jalnora.boersennews.home.notice;

import java.util.Objects;

public class HomeNotice {
    String backgroundColor;
    String textColor;
    String message;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getMessage() {
        return message;
    }

    public String getTextColor() {
        return textColor;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backgroundColor, textColor, message);
    }

    /**
     * Only the message decides validity; a notice with colours but a null or empty message is
     * invalid.
     */
    public boolean isValid() {
        return message != null && message.length() > 0;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
