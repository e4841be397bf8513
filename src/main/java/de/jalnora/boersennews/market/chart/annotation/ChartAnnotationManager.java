/*
 * Manages the editable annotations (boxes, lines and text) drawn on a chart surface. All adds go
 * through addAnnotation, which gives each annotation the one shared selection listener before it
 * joins the surface's annotation collection. removeAnnotation detaches that listener again. The
 * shape helpers use relative coordinates, so shapes are placed by fractions of the chart area
 * rather than by data values.
 */
package de.jalnora.boersennews.market.chart.annotation;

import androidx.core.graphics.ColorUtils;

import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode;
import com.ixvevio.charting.visuals.annotations.BoxAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.OnAnnotationSelectionChangeListener;
import com.ixvevio.charting.visuals.annotations.TextAnnotation;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.market.chart.ChartSurface;

public class ChartAnnotationManager {

    /**
     * Shared by every annotation added here, so one callback receives selection changes from all
     * of them.
     */
    OnAnnotationSelectionChangeListener listener;
    ChartSurface surface;

    public ChartAnnotationManager(ChartSurface surface,
                                  OnAnnotationSelectionChangeListener listener) {
        this.surface = surface;
        this.listener = listener;
    }

    /**
     * Sets the listener before adding, so the annotation reports selection from the moment it is
     * on the surface.
     */
    public void addAnnotation(IAnnotation annotation) {
        annotation.setOnAnnotationSelectionChangeListener(listener);
        surface.getAnnotations().add(annotation);
    }

    public void addBox(int color) {
        // Relative mode makes the position values fractions of the chart area, so the box appears
        // inside the view whatever the data range. An alpha of 102 out of 255 makes the fill about
        // 40% opaque.
        BoxAnnotation box = IxveVioBuilder.instance().newBoxAnnotation()
                .withCoordinateMode(AnnotationCoordinateMode.Relative)
                .withPosition(0.2, 0.8, 0.8, 0.2)
                .withBackgroundColor(ColorUtils.setAlphaComponent(color, 102))
                .withIsEditable(true)
                .build();
        addAnnotation(box);
    }

    public void addLine(int color) {
        LineAnnotation line = IxveVioBuilder.instance().newLineAnnotation()
                .withCoordinateMode(AnnotationCoordinateMode.Relative)
                .withPosition(0.2, 0.8, 0.8, 0.2)
                .withStroke(1.5f, color)
                .withIsEditable(true)
                .build();
        addAnnotation(line);
    }

    public void addText(String text, int color) {
        // Editable in both position and content, at relative point 0.3, 0.5, with font size 16.
        TextAnnotation textAnnotation = IxveVioBuilder.instance().newTextAnnotation()
                .withCoordinateMode(AnnotationCoordinateMode.Relative)
                .withPosition(.3, 0.5)
                .withFontStyle(16, color)
                .withIsEditable(true)
                .withCanEditText(true)
                .withText(text)
                .build();
        addAnnotation(textAnnotation);
    }

    /**
     * The count is read once and the first element is removed that many times, so no index outruns
     * the shrinking list. An empty collection is left as it is.
     */
    public void removeAllAnnotations() {
        int length = surface.getAnnotations().size();
        for (int i = 0; i < length; i++) {
            surface.getAnnotations().remove(0);
        }
    }

    /**
     * Clears the listener first so the removed annotation no longer calls into the shared one.
     */
    public void removeAnnotation(IAnnotation annotation) {
        annotation.setOnAnnotationSelectionChangeListener(null);
        surface.getAnnotations().remove(annotation);
    }
}
