/*
 * Exposes every package-private field of Instrument through a pair of static methods: an FG method
 * that returns the field and an FS method that assigns it, each taking the instance as its first
 * argument. The methods read and write the raw fields, so Instrument's getter rules do not apply.
 * Names come back without upper-casing, a null type stays null instead of becoming STOCK, and a
 * null quote or statistics is returned as null rather than as a new empty object. Passing a null
 * instance throws NullPointerException.
 */
package de.jalnora.boersennews.market.instrument;

import de.jalnora.boersennews.market.quote.Quote;

public class Instrument$$PackageHelper {
  
  public static String accessInstrument$FG$bnShortName(Instrument o) {
    return o.bnShortName;
  }

  public static int accessInstrument$FG$id(Instrument o) {
    return o.id;
  }

  public static boolean accessInstrument$FG$isWatchlistInstrument(Instrument o) {
    return o.isWatchlistInstrument;
  }

  public static String accessInstrument$FG$isin(Instrument o) {
    return o.isin;
  }

  public static String accessInstrument$FG$logoUrl(Instrument o) {
    return o.logoUrl;
  }

  public static String accessInstrument$FG$name(Instrument o) {
    return o.name;
  }

  public static Quote accessInstrument$FG$quote(Instrument o) {
    return o.quote;
  }

  public static String accessInstrument$FG$shortName(Instrument o) {
    return o.shortName;
  }

  public static InstrumentStatistics accessInstrument$FG$statistics(Instrument o) {
    return o.statistics;
  }

  /**
   * Returns null when no type was set, where Instrument.getType would store and return STOCK
   * instead.
   */
  public static Instrument.Type accessInstrument$FG$type(Instrument o) {
    return o.type;
  }

  public static String accessInstrument$FG$wkn(Instrument o) {
    return o.wkn;
  }

  public static void accessInstrument$FS$bnShortName(Instrument o, String x) {
    o.bnShortName = x;
  }

  public static void accessInstrument$FS$id(Instrument o, int x) {
    o.id = x;
  }

  public static void accessInstrument$FS$isWatchlistInstrument(Instrument o, boolean x) {
    o.isWatchlistInstrument = x;
  }

  public static void accessInstrument$FS$isin(Instrument o, String x) {
    o.isin = x;
  }

  public static void accessInstrument$FS$logoUrl(Instrument o, String x) {
    o.logoUrl = x;
  }

  public static void accessInstrument$FS$name(Instrument o, String x) {
    o.name = x;
  }

  public static void accessInstrument$FS$quote(Instrument o, Quote x) {
    o.quote = x;
  }

  public static void accessInstrument$FS$shortName(Instrument o, String x) {
    o.shortName = x;
  }

  public static void accessInstrument$FS$statistics(Instrument o, InstrumentStatistics x) {
    o.statistics = x;
  }

  public static void accessInstrument$FS$type(Instrument o, Instrument.Type x) {
    o.type = x;
  }

  public static void accessInstrument$FS$wkn(Instrument o, String x) {
    o.wkn = x;
  }
}
