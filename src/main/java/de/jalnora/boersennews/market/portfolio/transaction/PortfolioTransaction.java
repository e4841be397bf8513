/*
 * Portfolio transaction model filled from JSON by Moshi and passed between screens by Parceler.
 * The sign of count carries the direction: zero or more means BUY and negative means SELL, while
 * getCount reports only the size. So a count of -5 reads as a SELL of 5. FallbackOnNull turns JSON
 * nulls into 0 for the numeric fields.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.marketplace.MarketPlace;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class PortfolioTransaction implements Identifiable {
	
	int id;
	@FallbackOnNull(fallbackInt = 0)
	int count;
	Instrument instrument;
	@FallbackOnNull(fallbackDouble = 0)
	double quote;

	@Json(name = "perfAbs")
	@FallbackOnNull(fallbackDouble = 0)
	double absolutePerformance;

	/**
	 * The JSON names perfAbs and created map to these fields; time keeps the raw string.
	 */
	@Json(name = "created")
	String time;
	String currency;
	
	MarketPlace marketPlace;
	
	
	public enum Type {
		BUY,
		SELL
	}
	
	
	public double getAbsolutePerformance() {
		return absolutePerformance;
	}
	
	
	public int getCount() {
		return Math.abs(count);
	}
	
	
	public String getCurrency() {
		return currency;
	}
	
	
	@Override
	public int getId() {
		return id;
	}
	
	
	/**
	 * Returns a fresh empty Instrument instead of null, so callers such as TransactionDiff can
	 * chain getters; the empty object is not stored.
	 */
	public Instrument getInstrument() {
		return instrument != null ? instrument : new Instrument();
	}
	
	
	public MarketPlace getMarketPlace() {
		return marketPlace != null ? marketPlace : new MarketPlace();
	}
	
	
	public double getQuote() {
		return quote;
	}
	
	
	public String getTime() {
		return time;
	}
	
	
	/**
	 * A count of exactly 0 counts as BUY.
	 */
	public Type getType() {
		return count >= 0 ? Type.BUY : Type.SELL;
	}
	
	
	@Override
	public int hashCode() {
		return Objects.hash(id, instrument, marketPlace, count, quote, absolutePerformance, time, currency);
	}
	
	
	public void setAbsolutePerformance(final double absolutePerformance) {
		this.absolutePerformance = absolutePerformance;
	}
	
	
	/**
	 * Takes the signed count, so the caller sets the direction through its sign.
	 */
	public void setCount(final int count) {
		this.count = count;
	}
	
	
	public void setCurrency(final String currency) {
		this.currency = currency;
	}
	
	
	public void setId(final int id) {
		this.id = id;
	}
	
	
	public void setInstrument(final Instrument instrument) {
		this.instrument = instrument;
	}
	
	
	public void setMarketPlace(final MarketPlace marketPlace) {
		this.marketPlace = marketPlace;
	}
	
	
	public void setQuote(final double quote) {
		this.quote = quote;
	}
	
	
	public void setTime(final String time) {
		this.time = time;
	}
}
