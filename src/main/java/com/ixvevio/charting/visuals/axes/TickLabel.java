/*
 * Wraps one label's text in a StaticLayout and caches its pixel size, so margins can be added
 * without laying out the text again. create is the only way to build one, and the size is fixed at
 * construction.
 */
package com.ixvevio.charting.visuals.axes;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;

/**
 * One measured tick label: its text laid out with the axis label paint, plus the margins and
 * gravity of the axis label style.
 */
final class TickLabel {
    private final StaticLayout layout;
    private final AxisTickLabelStyle style;
    private final int textWidth;
    private final int textHeight;

    private TickLabel(StaticLayout layout, AxisTickLabelStyle style) {
        this.layout = layout;
        this.style = style;

        // The widest line, rounded up, is the text width, which can be smaller than the layout
        // width of at least 1.
        float width = 0;
        for (int i = 0; i < layout.getLineCount(); i++)
            width = Math.max(width, layout.getLineWidth(i));
        this.textWidth = (int) Math.ceil(width);
        this.textHeight = layout.getHeight();
    }

    static TickLabel create(CharSequence text, TextPaint textPaint, AxisTickLabelStyle style) {
        // Null text is laid out as an empty label, so its text width is 0.
        final CharSequence value = text != null ? text : "";
        final int width = (int) Math.ceil(Layout.getDesiredWidth(value, textPaint));
        // The paint is shared by all labels of an axis, so each layout keeps its own copy.
        final StaticLayout layout = StaticLayout.Builder.obtain(value, 0, value.length(), new TextPaint(textPaint), Math.max(width, 1)).build();
        return new TickLabel(layout, style);
    }

    static void disposeAll(ArrayList<TickLabel> labels) {
        // Only drops the references, since a label holds nothing else to release.
        labels.clear();
    }

    StaticLayout getLayout() {
        return layout;
    }

    int getGravity() {
        return style.gravity;
    }

    int getTextWidth() {
        return textWidth;
    }

    int getTextHeight() {
        return textHeight;
    }

    int getMarginLeft() {
        return style.marginLeft;
    }

    int getMarginTop() {
        return style.marginTop;
    }

    int getMarginRight() {
        return style.marginRight;
    }

    int getMarginBottom() {
        return style.marginBottom;
    }

    int getMeasuredWidth() {
        // Example: text 30 by 12 with margins 2, 1, 2, 1 (left, top, right, bottom) measures 34 by
        // 14.
        return textWidth + style.marginLeft + style.marginRight;
    }

    int getMeasuredHeight() {
        return textHeight + style.marginTop + style.marginBottom;
    }
}
