/*
 * Moshi model for the trend response, holding the last trending and the top trending instrument
 * lists. Getters turn a missing list into a new empty list, so callers never see null. The has
 * checks and isEmpty build on those getters.
 */
package de.jalnora.boersennews.market.trendlist;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class MarketTrend {

	@Json(name = "instrumentLastList")
	List<Instrument> lastTrendingInstruments;

	@Json(name = "instrumentTopList")
	List<Instrument> topTrendingInstruments;

	public List<Instrument> getLastTrendingInstruments() {
		// The empty list returned for null is new on each call and is not stored back, so adding
		// to it does not change this object.
		return lastTrendingInstruments == null ? new ArrayList<>() : lastTrendingInstruments;
	}

	public List<Instrument> getTopTrendingInstruments() {
		return topTrendingInstruments == null ? new ArrayList<>() : topTrendingInstruments;
	}

	public boolean hasLastTrendingInstruments() {
		return !getLastTrendingInstruments().isEmpty();
	}

	public boolean hasTopTrendingInstruments() {
		return !getTopTrendingInstruments().isEmpty();
	}

	@Override
	public int hashCode() {
		// Uses the raw fields, so a null list and an empty list hash differently.
		return Objects.hash(lastTrendingInstruments, topTrendingInstruments);
	}

	public boolean isEmpty() {
		return getLastTrendingInstruments().isEmpty() && getTopTrendingInstruments().isEmpty();
	}

	public void setLastTrendingInstruments(List<Instrument> lastTrendingInstruments) {
		this.lastTrendingInstruments = lastTrendingInstruments;
	}

	public void setTopTrendingInstruments(List<Instrument> topTrendingInstruments) {
		this.topTrendingInstruments = topTrendingInstruments;
	}
}
