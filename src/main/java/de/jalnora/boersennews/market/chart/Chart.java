/*
 * Holds one chart's quote series, parsed from JSON by Moshi, together with the previous value, the
 * interval code and the instrument type, and derives display facts from them. autoImprove filters
 * the quote list in place when the feature flag is on; isDaytime, isIntraday and
 * isDaytimeInstrumentType decide which quotes survive that filter. getDataPointList turns the
 * positive quotes into DataPoints for drawing, and isPositive compares a reference value with the
 * last quote to give the chart's trend.
 */
package de.jalnora.boersennews.market.chart;

import com.galdato.serenity4.converter.TimeParser;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

public class Chart {

    /**
     * Used with a strict greater-than in hasEnoughValues, so a chart needs at least 4 quotes to
     * count as having enough.
     */
    public static final int MIN_VALUES = 3;

    Instrument instrument;

    Instrument.Type instrumentType;

    /**
     * A null prevQuote in the JSON becomes 0, which hasPreviousValue treats as no previous value.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "prevQuote")
    double previousValue;

    List<ChartQuote> quoteList;

    /**
     * Defaults to the intraday code, which isIntraday and isPositive test against.
     */
    String interval = "1d";


    /**
     * A quote is kept only if its time parses, its value is positive, it differs from the last
     * kept value (seeded from previousValue or 0), and isDaytime accepts it. Example:
     * previousValue 10 and quotes 10, 11, 11, 12 keep only 11 and 12.
     */
    public void autoImprove() {
        if (FeatureManager.autoImproveCharts) {
            List<ChartQuote> improvedList = new ArrayList<>();
            List<ChartQuote> quoteList = getQuoteList();

            double lastQuote = hasPreviousValue() ? previousValue : 0;
            // The last quote's time is the reference day, so for filtered intraday charts quotes
            // from any earlier day are dropped.
            DateTime previousTime = !quoteList.isEmpty() ? TimeParser.dateTime(quoteList.get(quoteList.size() -
                    1).getTime()) : null;

            for (ChartQuote quote : quoteList) {
                DateTime time = TimeParser.dateTime(quote.getTime());
                double value = quote.getQuote();
                if (time != null && value > 0 && value != lastQuote && isDaytime(time, previousTime)) {
                    improvedList.add(quote);
                    lastQuote = value;
                }
            }

            // Stores a new list; when quoteList was null this leaves an empty list rather than
            // null.
            setQuoteList(improvedList);
        }
    }

    public ChartInterval getChartInterval(){
        return new ChartInterval(interval);
    }


    /**
     * Quotes of 0 or below are skipped; the time string is copied unparsed.
     */
    public DataPointList getDataPointList() {
        DataPointList dataPointList = new DataPointList();
        for (ChartQuote quote : getQuoteList()) {
            if (quote.getQuote() > 0) {
                DataPoint dataPoint = new DataPoint();
                dataPoint.setValue(quote.getQuote());
                dataPoint.setTime(quote.getTime());
                dataPointList.add(dataPoint);
            }
        }
        return dataPointList;
    }

    public Instrument getInstrument() { return instrument; }

    /**
     * @return the Type of this chart or if null the type of Instrument
     */
    public Instrument.Type getInstrumentType() {
        return instrumentType != null ? instrumentType : instrument != null ? instrument.getType() : null;
    }

    public String getInterval() {
        return interval;
    }

    public double getPreviousValue() {
        return previousValue;
    }

    public List<ChartQuote> getQuoteList() {
        // The empty list returned for a null field is not stored, so adding to it does not change
        // the chart.
        return quoteList == null ? new ArrayList<>() : quoteList;
    }

    public boolean hasEnoughValues() {
        return hasValues() && quoteList.size() > MIN_VALUES;
    }

    public boolean hasPreviousValue() {
        // A real previous value of exactly 0 cannot be told apart from a missing one.
        return previousValue != 0;
    }

    public boolean hasValues() {
        return quoteList != null && !quoteList.isEmpty();
    }

    @Override
    public int hashCode() {
        return Objects.hash(instrument, instrumentType, interval, previousValue, quoteList);
    }

    /**
     * Only intraday charts of the listed types are filtered. For these, a quote must match
     * previousTime on getDayOfYear() and have getHourOfDay() of at least 6.
     */
    protected boolean isDaytime(DateTime time, DateTime previousTime) {
        // Example for an intraday stock chart whose last quote is on day 120: a quote on day 120
        // at 09:00 is kept, one at 05:30 or one on day 119 is dropped.
        return !isDaytimeInstrumentType() ||
                !isIntraday() ||
                (previousTime == null || time.getDayOfYear() == previousTime.getDayOfYear()) && time.getHourOfDay() >= 6;
    }

    /**
     * Reads only the field, not getInstrumentType, so a chart whose type is set only through its
     * instrument returns false here.
     */
    public boolean isDaytimeInstrumentType() {
        return Instrument.Type.BOND == instrumentType ||
                Instrument.Type.COMMODITY == instrumentType ||
                Instrument.Type.CERTIFICATE == instrumentType ||
                Instrument.Type.WARRANT == instrumentType ||
                Instrument.Type.FUND == instrumentType ||
                Instrument.Type.INDEX == instrumentType ||
                Instrument.Type.STOCK == instrumentType;
    }

    public boolean isIntraday() {
        return "1d".equals(interval);
    }

    public boolean isNegative() {
        // The plain complement of isPositive, so a flat chart counts as positive.
        return !isPositive();
    }

    /**
     * For intraday charts with a positive previous value the reference is that value, otherwise
     * the first quote. Example: 1d, previous 100, quotes 98 then 99 gives 99 < 100, so false. With
     * no quotes the last value equals the reference and the result is true.
     */
    public boolean isPositive() {
        double firstQuote = 0;
        double lastQuote = 0;

        if (interval.equals("1d") && previousValue > 0) {
            firstQuote = previousValue;
        } else if (quoteList != null && !quoteList.isEmpty()) {
            firstQuote = quoteList.get(0).getQuote();
        }

        if (quoteList != null && !quoteList.isEmpty()) {
            lastQuote = quoteList.get(quoteList.size() - 1).getQuote();
        } else {
            lastQuote = firstQuote;
        }

        return lastQuote >= firstQuote;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setInstrumentType(Instrument.Type instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setPreviousValue(double previousValue) {
        this.previousValue = previousValue;
    }

    public void setQuoteList(List<ChartQuote> quoteList) {
        this.quoteList = quoteList;
    }

}
