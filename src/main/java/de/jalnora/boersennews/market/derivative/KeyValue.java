/*
 * Mutable holder for one labelled value in derivative data: a raw key, its display text and the
 * value. The hash covers all three fields.
 */
package de.jalnora.boersennews.market.derivative;

import java.util.Objects;

public class KeyValue {
    String key;
    String translatedKey;
    String value;

    public String getKey() {
        return key;
    }

    public String getTranslatedKey() {
        return translatedKey;
    }

    public String getValue() {
        return value;
    }

    public int hashCode() {
        return Objects.hash(key, translatedKey, value);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTranslatedKey(String translatedKey) {
        this.translatedKey = translatedKey;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
