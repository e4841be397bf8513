/*
 * Holds the title and text of one legal document, read from JSON in which the title arrives under
 * the key headline. The Type constants name which document a request asks for.
 */
package de.jalnora.boersennews.legal;

import com.squareup.moshi.Json;

import java.util.Objects;

/**
 * A legal text (imprint, terms, privacy policy ...).
 */
public class Legal {

    /**
     * Sent by name as the "key" of the request.
     */
    public enum Type {
        IMPRINT,
        TERMS,
        PRIVACY,
        DISCLAIMER,
        TRADING_TIP_TERMS
    }

    @Json(name = "headline")
    String title;
    String text;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, text);
    }
}
