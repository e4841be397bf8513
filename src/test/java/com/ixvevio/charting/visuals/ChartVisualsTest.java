/*
 * Builds chart parts with the application context and no layout, and checks three behaviours: an
 * annotation picking up a replaced X axis, the defaults of a new annotation label, and a legend's
 * orientation setting.
 */
package com.ixvevio.charting.visuals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.charting.visuals.annotations.LabelPlacement;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Annotations and the legend of a chart, set up off screen as the chart screens set them up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartVisualsTest {

    @Test
    public void annotationFollowsAReplacedXAxis() {
        Context context = RuntimeEnvironment.getApplication();
        IxveVioSurface surface = new IxveVioSurface(context);
        DateAxis xAxis = new DateAxis(context);
        NumericAxis yAxis = new NumericAxis(context);
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);
        LineAnnotation line = new LineAnnotation(context);
        surface.getAnnotations().add(line);
        // a render pass binds the annotation to its axes
        line.setAxes(xAxis, yAxis);

        DateAxis newXAxis = new DateAxis(context);
        // Replaces the axis at index 0 in place, so the surface still has exactly one X axis.
        surface.getXAxes().set(0, newXAxis);
        // The event args carry no details; the test expects the annotation to read its X axis
        // afresh from the surface.
        line.onXAxesChanged(new CollectionChangedEventArgs());

        assertSame(newXAxis, line.getXAxis());
    }

    @Test
    public void newLabelIsPlacedAutomaticallyWithPlainTextOffTheAxis() {
        // The empty body makes an anonymous subclass; the assertions see only the defaults
        // AnnotationLabel sets up itself.
        AnnotationLabel label = new AnnotationLabel(RuntimeEnvironment.getApplication()) { };

        assertEquals(LabelPlacement.Auto, label.getLabelPlacement());
        // assertSame: the label uses the shared static style objects themselves, not copies.
        assertSame(AnnotationLabel.plainStyle, label.getLabelStyle());
        assertSame(AnnotationLabel.roundedBackgroundStyle, label.getAxisLabelStyle());
    }

    @Test
    public void verticalLegendListsItsItemsVertically() {
        IxveVioLegend legend = new IxveVioLegend(RuntimeEnvironment.getApplication()) { };
        legend.setLegendOrientation(LinearLayout.VERTICAL);

        // The orientation set through setLegendOrientation is read back through getOrientation.
        assertEquals(LinearLayout.VERTICAL, legend.getOrientation());
    }
}
