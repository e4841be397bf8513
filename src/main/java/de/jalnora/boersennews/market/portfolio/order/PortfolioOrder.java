/*
 * Holds one portfolio order as read from JSON with Moshi and carried between screens with
 * Parceler. The buy or sell type comes from the JSON key "action" with values "buy" and "sell",
 * and the time comes from "created".
 */
package de.jalnora.boersennews.market.portfolio.order;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.marketplace.MarketPlace;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class PortfolioOrder implements Identifiable {

	public enum Type {
		@Json(name = "buy")
		BUY,
		@Json(name = "sell")
		SELL
	}

	@Json(name = "action")
	Type type;

	Instrument instrument;

	MarketPlace marketPlace;

	/**
	 * A JSON null becomes 0 instead of failing the parse; the same holds for quote.
	 */
	@FallbackOnNull(fallbackInt = 0)
	int count;

	@FallbackOnNull(fallbackDouble = 0)
	double quote;

	@Json(name = "created")
	String time;

	String currency;

	int id;

	/**
	 * The sign is dropped, so a stored count of -5 reads as 5, while hashCode still uses the raw
	 * -5.
	 */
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
	 * Never returns null: a missing instrument yields a new empty Instrument on each call, which
	 * is not stored, so changes made to it are lost.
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

	public Type getType() {
		return type;
	}

	/**
	 * Hashes the raw fields, including the hashes of the nested instrument and market place.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, type, instrument, marketPlace, count, quote, time, currency);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
	}

	public void setMarketPlace(MarketPlace marketPlace) {
		this.marketPlace = marketPlace;
	}

	public void setQuote(double quote) {
		this.quote = quote;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(Type type) {
		this.type = type;
	}
}
