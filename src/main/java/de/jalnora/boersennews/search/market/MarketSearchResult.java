/*
 * One group of market search results as deserialized by Moshi: a name identifying the instrument
 * type, a count, and the instruments read from the JSON field "itemList". hashCode covers all
 * three fields.
 */
package de.jalnora.boersennews.search.market;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.List;

public class MarketSearchResult {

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
