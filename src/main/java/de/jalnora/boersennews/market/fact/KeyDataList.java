/*
 * Wraps the JSON array named itemList as a list of KeyData, for Moshi and Parceler.
 */
package de.jalnora.boersennews.market.fact;

import com.squareup.moshi.Json;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class KeyDataList {

    @Json(name = "itemList")
    List<KeyData> keyDataList;

    public List<KeyData> getKeyDataList() {
        // A null field yields a new empty list on each call, so adding to it does not change this
        // object.
        return this.keyDataList == null ? new ArrayList<>() : this.keyDataList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.keyDataList);
    }

    public void setKeyDataList(List<KeyData> keyDataList) {
        this.keyDataList = keyDataList;
    }
}
