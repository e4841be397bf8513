/*
 * Holds one price alert for an instrument on a market place, read from JSON by Moshi or filled
 * through setters before being sent to the server. A JSON null in any of the four fields becomes
 * zero instead of failing the parse.
 */
package de.jalnora.boersennews.market.alert;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class QuoteAlert {
  @FallbackOnNull(fallbackInt = 0) int instrumentId;
  @FallbackOnNull(fallbackInt = 0) int marketPlaceId;

  /**
   * Comes from the JSON key quoteMin, and upperBarrier comes from quoteMax.
   */
  @FallbackOnNull(fallbackDouble = 0) @Json(name = "quoteMin") double lowerBarrier;
  @FallbackOnNull(fallbackDouble = 0) @Json(name = "quoteMax") double upperBarrier;

  public int getInstrumentId() {
    return instrumentId;
  }

  public double getLowerBarrier() {
    return lowerBarrier;
  }

  public int getMarketPlaceId() {
    return marketPlaceId;
  }

  public double getUpperBarrier() {
    return upperBarrier;
  }

  /**
   * The hash covers all four fields, so alerts with equal ids and equal barriers hash alike.
   */
  @Override public int hashCode() {
    return Objects.hash(instrumentId, marketPlaceId, lowerBarrier, upperBarrier);
  }

  public void setInstrumentId(int instrumentId) {
    this.instrumentId = instrumentId;
  }

  public void setLowerBarrier(double lowerBarrier) {
    this.lowerBarrier = lowerBarrier;
  }

  public void setMarketPlaceId(int marketPlaceId) {
    this.marketPlaceId = marketPlaceId;
  }

  public void setUpperBarrier(double upperBarrier) {
    this.upperBarrier = upperBarrier;
  }
}
