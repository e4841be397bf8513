/*
 * Holds one derivative's key figures and performance figures, read from the JSON keys "figures"
 * and "performance". The getters turn a missing list into an empty one, so callers can test
 * isEmpty() without null checks.
 */
package de.jalnora.boersennews.market.derivative.keydata;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.derivative.KeyValue;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class DerivativeKeyData {
    @Json(name = "performance")
    List<KeyValue> performanceDataList;
    @Json(name = "figures")
    List<KeyValue> keyDataList;

    /**
     * When the field is null, each call returns a new empty list, so anything added to it is not
     * kept in this object.
     */
    public List<KeyValue> getKeyDataList() {
        return keyDataList == null ? new ArrayList<>() : keyDataList;
    }

    public List<KeyValue> getPerformanceDataList() {
        return performanceDataList == null ? new ArrayList<>() : performanceDataList;
    }

    public void setKeyDataList(List<KeyValue> keyDataList) {
        this.keyDataList = keyDataList;
    }

    public void setPerformanceDataList(List<KeyValue> performanceDataList) {
        this.performanceDataList = performanceDataList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyDataList, performanceDataList);
    }
}
