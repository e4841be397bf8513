/*
 * Checks that the builder produces an XY data series and a line series that holds it with the
 * given stroke. Three quotes one day apart go in, and the line series is checked for its value
 * count, a Y value, its stroke colour, hit testing and its X data range.
 */
package com.ixvevio.extensions.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.data.model.IRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

/**
 * The chart screens build their line series through the builder: quotes into an XY data series,
 * the data series and stroke into a line series.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IxveVioBuilderTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void lineSeriesCarriesTheQuotes() {
        Context context = RuntimeEnvironment.getApplication();
        // init must run before instance(), which returns the builder set up by it.
        IxveVioBuilder.init(context);
        IxveVioBuilder builder = IxveVioBuilder.instance();

        Date first = new Date(1_700_000_000_000L);
        Date last = new Date(first.getTime() + 2 * DAY);
        XyDataSeries<Date, Double> quotes = builder.newXyDataSeries(Date.class, Double.class).build();
        quotes.append(Arrays.asList(first, new Date(first.getTime() + DAY), last), Arrays.asList(101.5, 98.25, 104.0));

        FastLineRenderableSeries line = builder.newLineSeries()
                .withDataSeries(quotes)
                .withStrokeStyle(0xFF00AA00, 1.5f, true)
                .build();

        IXyDataSeriesValues values = (IXyDataSeriesValues) line.getDataSeries();
        assertEquals(3, values.getXValues().size());
        // Index 1 holds the second quote, 98.25, which shows the values keep their order.
        assertEquals(98.25, (Double) values.getYValues().get(1), 0);
        assertEquals(0xFF00AA00, line.getStrokeColor());
        assertTrue(line.isHitTestable());

        IRange xRange = line.getDataRange();
        // The X data range runs from the first date to the last, two days later, since the dates
        // are appended in ascending order.
        assertEquals(first, xRange.getMin());
        assertEquals(last, xRange.getMax());
    }
}
