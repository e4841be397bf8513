/*
 * Builds date-keyed price series and checks the ranges they report: X and Y extents, the Y extent
 * within a window of dates, OHLC extents over all prices, the sorting and spacing flags, the
 * ranges axes take on a surface, the pixel a touch is marked at, and a parcel round trip of a long
 * list. The dates are consecutive days from a fixed instant, so each expected value can be read
 * straight off the inputs.
 */
package com.ixvevio.charting.model.dataSeries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisParams;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.XySeriesInfo;
import com.ixvevio.core.common.Size;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.SciListFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The axes of a chart take their auto range from the data series: all of X, and Y of all points
 * or of the points in the visible X range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataSeriesRangeTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * A fixed instant keeps every run identical; the other days are whole-day steps from it.
     */
    private static final Date MON = new Date(1_700_000_000_000L);
    private static final Date TUE = new Date(MON.getTime() + DAY);
    private static final Date WED = new Date(MON.getTime() + 2 * DAY);
    private static final Date THU = new Date(MON.getTime() + 3 * DAY);

    @Test
    public void quotesGiveTheAxesTheirRange() {
        XyDataSeries<Date, Double> series = new XyDataSeries<>(Date.class, Double.class);
        List<Date> dates = Arrays.asList(MON, TUE, WED, THU);
        // Y values pair with the dates by position: MON 101.5, TUE 98.25, WED 104.0, THU 99.0.
        series.append(dates, Arrays.asList(101.5, 98.25, 104.0, 99.0));

        IRange<Date> xRange = series.getXRange();
        assertEquals(MON, xRange.getMin());
        assertEquals(THU, xRange.getMax());

        IRange<Double> yRange = series.getYRange();
        // 98.25 is Tuesday's value and 104.0 Wednesday's; a delta of 0 demands exact doubles,
        // which these decimals are in binary.
        assertEquals(98.25, yRange.getMin(), 0);
        assertEquals(104.0, yRange.getMax(), 0);

        // zoomed in on Wednesday and Thursday, the y axis fits the quotes it shows
        IRange<Double> visible = series.calculateRangeForCoordinates(visibleX(WED, THU), false);
        assertEquals(99.0, visible.getMin(), 0);
        assertEquals(104.0, visible.getMax(), 0);
    }

    @Test
    public void priceBarsSpanFromLowestLowToHighestHigh() {
        OhlcDataSeries<Date, Double> series = new OhlcDataSeries<>(Date.class, Double.class);
        // Of all eight prices the lowest is Monday's 9.5 and the highest Tuesday's 13.5, which is
        // the expected Y range.
        series.append(MON, 10.0, 12.0, 9.5, 11.0);
        series.append(TUE, 11.0, 13.5, 10.5, 13.0);

        IRange<Double> yRange = series.getYRange();
        assertEquals(9.5, yRange.getMin(), 0);
        assertEquals(13.5, yRange.getMax(), 0);
    }

    @Test
    public void tradingDaysWithAGapAreSortedButNotEvenlySpaced() {
        XyDataSeries<Date, Double> series = new XyDataSeries<>(Date.class, Double.class);
        // Steps of one day (MON to TUE) and two days (TUE to THU): ascending but unequal.
        series.append(Arrays.asList(MON, TUE, THU), Arrays.asList(101.5, 98.25, 99.0));

        assertTrue(series.isSorted());
        assertFalse(series.isEvenlySpaced());
    }

    @Test
    public void quotesOnASurfaceGiveItsAxesTheRangeTheyShow() {
        Context context = RuntimeEnvironment.getApplication();
        IxveVioSurface surface = new IxveVioSurface(context);
        DateAxis xAxis = new DateAxis(context);
        NumericAxis yAxis = new NumericAxis(context);
        // With AutoRange.Always the Y axis takes its range from the data it shows.
        yAxis.setAutoRange(AutoRange.Always);
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);

        XyDataSeries<Date, Double> quotes = new XyDataSeries<>(Date.class, Double.class);
        quotes.append(Arrays.asList(MON, TUE, WED, THU), Arrays.asList(101.5, 98.25, 104.0, 99.0));
        FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setDataSeries(quotes);
        // The line series on the surface is what links the quotes to both axes.
        surface.getRenderableSeries().add(line);

        // the auto range step of a render pass, X first so the Y axis sees the dates it shows
        surface.getViewportManager().onAxisRangeChanged(xAxis);
        surface.getViewportManager().onAxisRangeChanged(yAxis);

        // getDefaultRange is the visible range of an axis
        IRange xRange = xAxis.getDefaultRange();
        assertEquals(MON, xRange.getMin());
        assertEquals(THU, xRange.getMax());
        IRange yRange = yAxis.getDefaultRange();
        // All four dates are visible, so Y spans Tuesday's 98.25 to Wednesday's 104.0; getMinValue
        // and getMaxValue read the range as doubles.
        assertEquals(98.25, yRange.getMinValue(), 0);
        assertEquals(104.0, yRange.getMaxValue(), 0);
    }

    @Test
    public void aTouchedQuoteIsMarkedWhereItIsDrawn() {
        XyDataSeries<Date, Double> quotes = new XyDataSeries<>(Date.class, Double.class);
        quotes.append(Arrays.asList(MON, TUE, WED, THU), Arrays.asList(101.5, 98.25, 104.0, 99.0));
        FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setDataSeries(quotes);

        // the pixels of an ordinary chart: dates along a horizontal X axis, prices up a vertical Y axis
        XyRenderPassData drawn = (XyRenderPassData) line.getRenderPassData();
        for (int i = 0; i < quotes.getCount(); i++) {
            // X goes in as milliseconds, the unit of the calculator bounds below; Y as the price.
            drawn.xValues.add(((Date) quotes.getXValues().get(i)).getTime());
            drawn.yValues.add((Double) quotes.getYValues().get(i));
        }
        // X: 400 pixels across from MON to THU; Y: 300 pixels over prices 95 to 105; the Size
        // matches both lengths.
        drawn.setCalculators(axisCalculator(true, 400, MON.getTime(), THU.getTime()), axisCalculator(false, 300, 95, 105), new Size(400, 300));
        drawn.prepare(true, true);

        HitTestInfo touch = new HitTestInfo();
        // The touch is placed exactly on the pixels drawn for index 1, Tuesday's 98.25.
        touch.set(drawn.xFloats.get(1), drawn.yFloats.get(1), 0, 1, 1);
        XySeriesInfo<FastLineRenderableSeries> info = new XySeriesInfo<>(line);
        // update fills yValue and hitPoint from the hit.
        info.update(touch, true);

        assertEquals(98.25, (Double) info.yValue, 0);
        // The mark must sit on the drawn pixel itself, on both axes.
        assertEquals(drawn.xFloats.get(1), info.hitPoint.x, 0);
        assertEquals(drawn.yFloats.get(1), info.hitPoint.y, 0);
    }

    @Test
    public void parcelledLongValuesKeepEveryDigit() {
        ISciList<Long> nanos = SciListFactory.createList(Long.class, 1);
        // This 19-digit value is above 2^53, so it would change on a pass through double; the test
        // checks the parcel keeps it as a long.
        nanos.add(1_700_000_000_000_000_001L);
        Parcel parcel = Parcel.obtain();
        nanos.writeToParcel(parcel, 0);
        // Rewinds so reading starts at the count that writeToParcel wrote first.
        parcel.setDataPosition(0);

        // The layout: the count as an int, then one long per item.
        assertEquals(1, parcel.readInt());
        assertEquals(1_700_000_000_000_000_001L, parcel.readLong());
        // Returns the parcel to Android's pool; it must not be used after this.
        parcel.recycle();
    }

    /** The calculator an X axis (horizontal) or Y axis (vertical) of the given pixel length makes. */
    private static ICoordinateCalculator axisCalculator(boolean xAxis, int length, double min, double max) {
        AxisParams params = new AxisParams();
        params.isXAxis = xAxis;
        params.isHorizontal = xAxis;
        params.size = length;
        // min and max are in data units: milliseconds for the X axis, prices for the Y axis.
        return CoordinateCalculatorFactory.create(params, min, max);
    }

    /** The X range an axis shows, in the milliseconds the chart computes dates with. */
    private static ICoordinateCalculator visibleX(Date from, Date to) {
        // Only getMin and getMax carry the window; the other methods return zero or false or do
        // nothing.
        return new ICoordinateCalculator() {
            @Override public void setRange(com.ixvevio.data.model.IRange range, float axisSize) { }
            @Override public double getMin() { return from.getTime(); }
            @Override public double getMax() { return to.getTime(); }
            @Override public boolean isInverted() { return false; }
            @Override public boolean isStrict() { return false; }
            @Override public boolean isLogarithmic() { return false; }
            @Override public int getMajorCount() { return 0; }
            @Override public int getMinorCount() { return 0; }
            @Override public float getPixelValue(double dataValue) { return 0; }
            @Override public double getDataValue(float coordinateValue) { return 0; }
            @Override public void transformValues(double[] srcPtr, float[] dstPtr, int count) { }
        };
    }
}
