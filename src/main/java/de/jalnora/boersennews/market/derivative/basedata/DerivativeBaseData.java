/*
 * Holds a derivative's base data as parsed from JSON: an optional name and description plus the
 * "baseData" array of KeyValue entries. The presence checks let the screen and its live data skip
 * empty parts.
 */
package de.jalnora.boersennews.market.derivative.basedata;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.derivative.KeyValue;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class DerivativeBaseData {
    @Json(name = "baseData")
    List<KeyValue> keyValueList;

    String name;
    String description;

    public String getDescription() {
        return description;
    }

    public List<KeyValue> getKeyValueList() {
        // A missing list yields a new empty list, so callers can iterate without a null check;
        // items added to that returned list are not stored.
        if (keyValueList == null) {
            return new ArrayList<>();
        } else {
            return keyValueList;
        }
    }

    public String getName() {
        return name;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public boolean hasName() {
        return name != null;
    }

    public int hashCode() {
        // The name is not part of the hash.
        return Objects.hash(description, keyValueList);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyValueList(List<KeyValue> keyValueList) {
        this.keyValueList = keyValueList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
