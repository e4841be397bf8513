/*
 * Holds one instrument's chart series for an interval and derives from its raw quotes the lists
 * that chart drawing uses. getDataPointList and getDateList both skip quotes priced zero or less,
 * so the close, value, price bar and date lists stay index-aligned. autoImprove filters the stored
 * quote list when its feature flag is on, and ChartLiveData calls it before publishing a result.
 * Fields are accessed directly by ChartData$$Parcelable, so a new field must be added there, in
 * matching write and read order.
 */
package de.jalnora.boersennews.market.chart.data;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.IndexMap;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.app.FeatureManager;
import de.jalnora.boersennews.market.chart.interval.ChartInterval;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class ChartData {

    /**
     * Called on the background thread that built the map, not on the thread that called
     * getInterpolatedMap.
     */
    public interface InterpolateListener {

        void onInterpolatedMapReady(IndexMap<Date, Double> indexMap);
    }

    /**
     * hasEnoughValues needs strictly more than this, so exactly three quotes counts as too few.
     */
    public static final int MIN_VALUES = 3;

    Instrument instrument;

    /**
     * Starts as the intraday interval "1d", so isIntraday is true until another interval is set.
     */
    String interval = ChartLiveData.START_INTERVAL;

    boolean hasBeenAnimated;

    /**
     * A JSON null becomes 0, and 0 also means "no previous value" to hasPreviousValue.
     */
    @Json(name = "prevQuote")
    @FallbackOnNull(fallbackDouble = 0)
    double previousValue;

    /**
     * May be null. getQuoteList substitutes an empty list, and hasValues and isPositive test for
     * null themselves.
     */
    List<ChartQuote> quoteList;


    public ChartData() {

    }

    /**
     * Keeps a quote only if its time parses, its price is positive, the price differs from the
     * last kept one and isDaytime accepts it. The comparison starts from the previous value, or 0
     * if there is none. Example: previous 10 with quotes 10, 11, 11, 12 keeps 11 and 12. A new
     * list replaces the field, so anyone still holding the old list sees it unfiltered.
     */
    public void autoImprove() {
        if(FeatureManager.autoImproveCharts) {
            TimeParser timeParser = TimeParser.get();
            List<ChartQuote> source = getQuoteList();
            List<ChartQuote> target = new ArrayList<>();

            double lastValue = hasPreviousValue() ? getPreviousValue() : 0;

            DateTime lastDateTime = null;
            if(!source.isEmpty()) {
                // The final quote's day is the reference for isDaytime, so intraday charts of
                // daytime types keep only that last day's quotes.
                lastDateTime = timeParser.dateTime(source.get(source.size() - 1).getTime());
            }

            for(ChartQuote quote: source) {
                DateTime currentDateTime = timeParser.dateTime(quote.getTime());
                double currentValue = quote.getQuote();

                if(currentDateTime != null && currentValue > 0 && currentValue != lastValue && this.isDaytime(currentDateTime, lastDateTime)) {
                    lastValue = currentValue;
                    target.add(quote);
                }
            }

            setQuoteList(target);
        }
    }

    public ChartInterval getChartInterval() {
        return new ChartInterval(interval);
    }

    public List<Double> getCloseList() {
        List<Double> list = new ArrayList<>();

        for (DataPoint dataPoint : getDataPointList()) {
            list.add(dataPoint.getClose());
        }

        return list;
    }

    /**
     * Built fresh on every call, so getCloseList, getValueList, getPriceBarList and
     * getPerformanceBaseValue each rebuild it from the quotes.
     */
    public DataPointList getDataPointList() {
        DataPointList result = new DataPointList();

        for (ChartQuote chartQuote : getQuoteList()) {
            if (chartQuote.getQuote() > 0) {
                DataPoint dataPoint = new DataPoint();
                dataPoint.setValue(chartQuote.getQuote());
                dataPoint.setTime(chartQuote.getTime());
                dataPoint.setOpen(chartQuote.getOpen());
                dataPoint.setHigh(chartQuote.getHigh());
                dataPoint.setLow(chartQuote.getLow());
                dataPoint.setClose(chartQuote.getClose());
                result.add(dataPoint);
            }
        }

        return result;
    }

    /**
     * Merges quotes of the same day into one point. The first quote of a day supplies value, time,
     * open, high and low, and later quotes of that day only overwrite close. Example: three quotes
     * of one day closing 5, 6 and 7 give a single point with close 7.
     */
    public DataPointList getDataPointListOHLC() {
        DataPointList result = new DataPointList();
        DataPoint lastDataPoint = null;

        for (ChartQuote chartQuote : getQuoteList()) {
            if (chartQuote.getQuote() > 0) {
                if (!isSameDay(chartQuote, lastDataPoint)) {
                    lastDataPoint = new DataPoint();
                    lastDataPoint.setValue(chartQuote.getQuote());
                    lastDataPoint.setTime(chartQuote.getTime());
                    lastDataPoint.setOpen(chartQuote.getOpen());
                    lastDataPoint.setHigh(chartQuote.getHigh());
                    lastDataPoint.setLow(chartQuote.getLow());
                    lastDataPoint.setClose(chartQuote.getClose());

                    result.add(lastDataPoint);
                } else if (lastDataPoint != null) {
                    lastDataPoint.setClose(chartQuote.getClose());
                }
            }
        }

        return result;
    }

    public List<Date> getDateList() {
        TimeParser timeParser = TimeParser.get();
        List<Date> result = new ArrayList<>();
        for (ChartQuote chartQuote : quoteList) {
            double chartQuoteInt = chartQuote.getQuote();
            if (chartQuoteInt > 0) {
                DateTime dateTime = timeParser.dateTime(chartQuote.getTime());
                // An unparsable time gives a null date, as DataPoint.getDate does, so the list
                // stays aligned with the close and price bar lists.
                result.add(dateTime != null ? dateTime.toDate() : null);
            }
        }
        return result;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    /**
     * Needs a non-empty quote list, since the first and last quotes are read unconditionally. Each
     * call starts its own thread.
     */
    public void getInterpolatedMap(InterpolateListener listener) {
        // Builds one entry per day in the background, filling days without quotes with the last close value
        Thread thread = new Thread(() -> {
            IndexMap<Date, Double> map = new IndexMap<>();
            TimeConverter timeConverter = TimeConverter.get();
            TimeParser timeParser = TimeParser.get();
            double lastCloseValue = 0;
            // first walks forward one day at a time. Map keys come from it, not from the quote
            // times, so they keep the first quote's time of day.
            DateTime first = timeParser.dateTime(quoteList.get(0).getTime());
            DateTime last = timeParser.dateTime(quoteList.get(quoteList.size() - 1).getTime());
            // Quotes dated today fail the check below and are skipped, so the current day never
            // appears in the map.
            DateTime currentDate = new DateTime();
            for (ChartQuote chartQuote : getQuoteList()) {
                if (!timeConverter.isSameDay(currentDate, timeParser.dateTime(chartQuote.getTime()))) {
                    // Fills skipped days with the last close, which is 0 before the first quote.
                    // Example: Monday close 5, then Wednesday close 7, gives (Mon,5), (Tue,5),
                    // (Wed,7).
                    while (first.isBefore(last) && !timeConverter.isSameDay(first, timeParser.dateTime(chartQuote.getTime()))) {
                        map.add(first.toDate(), lastCloseValue);
                        first = first.plusDays(1);
                    }
                    lastCloseValue = chartQuote.getClose();
                    map.add(first.toDate(), lastCloseValue);
                    first = first.plusDays(1);
                }
            }
            listener.onInterpolatedMapReady(map);

        });
        thread.start();
    }

    public String getInterval() {
        return interval;
    }

    /**
     * Intraday charts with a previous value measure from the previous close. Otherwise the base is
     * the first positive quote, or 0 when there is none.
     */
    public double getPerformanceBaseValue() {
        if (shouldShowPreviousValue()) {
            return getPreviousValue();
        } else {
            return getDataPointList().getFirst();
        }
    }

    public double getPreviousValue() {
        return previousValue;
    }

    public List<PriceBar> getPriceBarList() {
        List<PriceBar> list = new ArrayList<>();

        for (DataPoint dataPoint : getDataPointList()) {
            // Volume is always 0, and the date comes from the point's own time.
            PriceBar priceBar = new PriceBar(dataPoint.getDate(), dataPoint.getOpen(), dataPoint.getHigh(), dataPoint.getLow(), dataPoint.getClose(), 0L);

            list.add(priceBar);
        }

        return list;
    }

    public List<ChartQuote> getQuoteList() {
        return quoteList == null ? new ArrayList<>() : quoteList;
    }

    public List<Double> getValueList() {
        List<Double> list = new ArrayList<>();

        for (DataPoint dataPoint : getDataPointList()) {
            list.add(dataPoint.getValue());
        }

        return list;
    }

    public boolean hasBeenAnimated() {
        return hasBeenAnimated;
    }

    /**
     * Counts raw quotes, including non-positive ones that getDataPointList drops.
     */
    public boolean hasEnoughValues() {
        return hasValues() && quoteList.size() > MIN_VALUES;
    }

    /**
     * A real previous close of exactly 0 cannot be told apart from a missing one.
     */
    public boolean hasPreviousValue() {
        return previousValue != 0;
    }

    public boolean hasValues() {
        return quoteList != null && !quoteList.isEmpty();
    }

    /**
     * hasBeenAnimated is left out, so marking a chart as animated keeps its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(instrument, interval, previousValue, quoteList);
    }

    protected boolean isDaytime(DateTime currentDateTime, DateTime lastDateTime) {
        boolean daytime = true;

        // Intraday charts of these types only keep quotes of the last day from 6 o'clock on
        if(isDaytimeInstrumentType() && isIntraday()) {
            // Days are compared by day of year only, and a null reference day passes. Example:
            // with the last quote on day 120, a quote there at 05:30 is dropped and one at 09:00
            // is kept.
            daytime = (lastDateTime == null || currentDateTime.getDayOfYear() == lastDateTime.getDayOfYear())
                    && currentDateTime.getHourOfDay() >= 6;
        }

        return daytime;
    }

    public boolean isDaytimeInstrumentType() {
        // No null check here, so autoImprove over any quote needs an instrument set.
        Instrument.Type type = instrument.getType();
        return Instrument.Type.BOND == type || Instrument.Type.COMMODITY == type
                || Instrument.Type.CERTIFICATE == type || Instrument.Type.WARRANT == type
                || Instrument.Type.FUND == type || Instrument.Type.INDEX == type
                || Instrument.Type.STOCK == type;
    }

    public boolean isIntraday() {
        return "1d".equals(interval);
    }

    public boolean isNegative() {
        return !isPositive();
    }

    public boolean isPositive() {
        // The previous value is the start only for interval "1d" when it is positive. Otherwise
        // the start is the first raw quote, or 0 for an empty list. Example: previous 100 with a
        // last quote of 99 makes the chart negative.
        double start = interval.equals(ChartLiveData.START_INTERVAL) && getPreviousValue() > 0 ? getPreviousValue() : quoteList == null || quoteList.isEmpty() ? 0 : quoteList.get(0).getQuote();
        // With no quotes, end equals start, so an empty chart counts as positive.
        double end = quoteList == null || quoteList.isEmpty() ? start : quoteList.get(quoteList.size() - 1).getQuote();
        return end >= start;
    }

    /**
     * Returns false when either side is null, so the first quote in getDataPointListOHLC always
     * starts a new point.
     */
    protected boolean isSameDay(ChartQuote chartQuote, DataPoint dataPoint) {
        boolean isSame = false;

        if(chartQuote != null && dataPoint != null) {
            TimeParser timeParser = TimeParser.get();
            TimeConverter timeConverter = TimeConverter.get();
            DateTime quoteDateTime = timeParser.dateTime(chartQuote.getTime());
            DateTime dataPointDateTime = timeParser.dateTime(dataPoint.getTime());
            isSame = timeConverter.isSameDay(quoteDateTime, dataPointDateTime);
        }

        return isSame;
    }

    public void setHasBeenAnimated(boolean hasBeenAnimated) {
        this.hasBeenAnimated = hasBeenAnimated;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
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

    public boolean shouldShowPreviousValue() {
        return isIntraday() && hasPreviousValue();
    }

}
