/*
 * Tests how ChartData turns a list of ChartQuote values into day points, price bars, closing
 * prices and indicator series, and how it survives a parcel round trip. The two static helpers
 * build the input: quote fills every price field of one quote, and chartData wraps a list in a
 * ChartData with the interval "1y". Each test builds its quotes, reads one derived list from the
 * ChartData or hands it to MovingAverage or IndicatorCalculator, and checks chosen indexes.
 */
package de.jalnora.boersennews.market.chart.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcelable;

import de.jalnora.boersennews.market.chart.indicator.IndicatorCalculator;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/**
 * Chart data as the market detail and chart screens read it: OHLC points per day, the indicator
 * input, and the parcel that hands the data to the chart detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartDataTest {

    /**
     * The time string holds a date and a clock time, and the tests change the date to put quotes
     * on separate days.
     */
    static ChartQuote quote(String time, double value, double open, double high, double low, double close) {
        ChartQuote quote = new ChartQuote();
        quote.setTime(time);
        quote.setQuote(value);
        quote.setOpen(open);
        quote.setHigh(high);
        quote.setLow(low);
        quote.setClose(close);
        return quote;
    }

    /**
     * The interval stays "1y" in every test, so none of them shows the effect of another interval.
     */
    static ChartData chartData(List<ChartQuote> quotes) {
        ChartData data = new ChartData();
        data.setInterval("1y");
        data.setQuoteList(quotes);
        return data;
    }

    @Test
    public void ohlcListMergesQuotesOfOneDayAndSkipsNonPositiveQuotes() {
        List<ChartQuote> quotes = new ArrayList<>();
        quotes.add(quote("2024-03-04 09:00:00", 10, 10, 12, 9, 11));
        quotes.add(quote("2024-03-04 17:00:00", 13, 11, 14, 10, 13));
        // A quote whose prices are all zero is expected to be dropped, so no point for the 5th
        // exists.
        quotes.add(quote("2024-03-05 09:00:00", 0, 0, 0, 0, 0));
        quotes.add(quote("2024-03-06 09:00:00", 12, 13, 13, 11, 12));

        DataPointList points = chartData(quotes).getDataPointListOHLC();

        // Four quotes give two points: both quotes of the 4th merge into one, and the zero quote
        // of the 5th is skipped.
        assertEquals(2, points.size());
        // Open comes from the earlier quote of the day (10) and close from the later one (13).
        assertEquals(10, points.get(0).getOpen(), 0);
        assertEquals(12, points.get(0).getHigh(), 0);
        assertEquals(13, points.get(0).getClose(), 0);
        assertEquals(12, points.get(1).getClose(), 0);
    }

    @Test
    public void rsiOfSteadilyRisingClosesIsHundredAfterItsPeriod() {
        List<ChartQuote> quotes = new ArrayList<>();
        for (int day = 1; day <= 20; day++) {
            quotes.add(quote(String.format("2024-03-%02d 12:00:00", day), day, day, day, day, day));
        }

        // Closes 1 to 20 rise by 1 each day, so every change in the window is a gain.
        List<Double> rsi = MovingAverage.rsi(chartData(quotes).getPriceBarList(), 14);

        assertEquals(20, rsi.size());
        // With period 14 the first 14 indexes, 0 to 13, have no value yet and hold NaN, although
        // the list still has one entry per close.
        assertEquals(Double.NaN, rsi.get(13), 0);
        // At index 14 the window holds 14 gains and no loss, so the RSI reaches its top value of
        // 100.
        assertEquals(100, rsi.get(14), 0);
    }

    @Test
    public void movingAverageAndMacdKeepOneValuePerClose() {
        List<ChartQuote> quotes = new ArrayList<>();
        double[] closes = {2, 4, 6, 8};
        for (int index = 0; index < closes.length; index++) {
            quotes.add(quote("2024-03-0" + (index + 1) + " 12:00:00", closes[index], 0, 0, 0, closes[index]));
        }
        ChartData data = chartData(quotes);

        // For window 2 and closes 2, 4, 6, 8, index 0 has no earlier close and is NaN, and index 3
        // is (6 + 8) / 2 = 7.
        List<Double> average = MovingAverage.movingAverage(data.getCloseList(), 2);
        // Short periods of 2, 3 and 2 let four closes produce MACD, signal and divergence values.
        MovingAverage.MacdPoints macd = MovingAverage.macd(data.getCloseList(), 2, 3, 2);

        assertEquals(Double.NaN, average.get(0), 0);
        assertEquals(7, average.get(3), 0);
        assertEquals(data.getDateList().size(), macd.divergenceValues.size());
        // Divergence is the MACD value minus the signal value at the same index, compared within
        // 1e-9 for rounding.
        assertEquals(macd.macdValues.get(3) - macd.signalValues.get(3), macd.divergenceValues.get(3), 1e-9);
    }

    @Test
    public void macdPanelShowsTheStandardMacdOfTwelveTwentySixAndNine() {
        List<ChartQuote> quotes = new ArrayList<>();
        for (int day = 1; day <= 30; day++) {
            quotes.add(quote(String.format("2024-03-%02d 12:00:00", day), day, day, day, day, day));
        }
        ChartData data = chartData(quotes);

        MovingAverage.MacdPoints standard = MovingAverage.macd(data.getCloseList(), 12, 26, 9);

        // At the last of 30 days, the series IndicatorCalculator gives for the MACD panel must
        // match MovingAverage.macd with 12, 26 and 9.
        assertEquals(standard.macdValues.get(29), IndicatorCalculator.get().getMACDSignalsSeries(data).getYValues().get(29), 1e-9);
    }

    @Test
    public void parcelKeepsQuotesForTheChartDetailScreen() {
        List<ChartQuote> quotes = new ArrayList<>();
        quotes.add(quote("2024-03-04 09:00:00", 10, 9, 12, 8, 11));
        ChartData data = chartData(quotes);
        // Instrument and previous value are set, so the parcel also has to carry these fields.
        data.setInstrument(new Instrument());
        data.setPreviousValue(9.5);

        Parcelable parcelable = Parcels.wrap(data);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // Writing moves the parcel's position to its end, so it is set back to 0 before the parcel
        // is read again.
        parcel.setDataPosition(0);
        ChartData copy = Parcels.unwrap(ChartData$$Parcelable.CREATOR.createFromParcel(parcel));

        // Equal hash codes of original and copy stand for equal content after the round trip.
        assertEquals(data.hashCode(), copy.hashCode());
        assertEquals(12, copy.getQuoteList().get(0).getHigh(), 0);
    }

}
