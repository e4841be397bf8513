/*
 * Carries one market search result as read from JSON through Moshi: a count, a name, and the
 * instruments found under the "itemList" key. Getters and setters expose the fields, and hashCode
 * mixes all three.
 */
package de.jalnora.boersennews.search.market;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.List;
import java.util.Objects;

public class MarketSearchResultList {

    int count;

    @Json(name = "itemList")
    List<Instrument> instrumentList;

    String name;

    public int getCount() {
        return count;
    }

    public List<Instrument> getInstrumentList() {
        return instrumentList;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Two lists holding equal elements in the same order hash alike, because List hashing
        // follows its elements.
        return Objects.hash(count, name, instrumentList);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInstrumentList(List<Instrument> instrumentList) {
        this.instrumentList = instrumentList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
