/*
 * Turns an axis's major and minor tick coordinates into line segments and strokes them.
 * updateOffsets derives two offsets from the axis paddings and reports the desired thickness.
 * updateLines then stores the pen styles and has one of four edge-aligned subclasses fill the
 * vertex buffers, and draw strokes the minor ticks first and the major ticks on top. updateOffsets
 * should run before updateLines, which reads the offsets it set.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.Style;

abstract class AxisTicksRendererComponent extends AxisRendererBase {
    private float majorOffset;
    private float minorOffset;
    private PenStyle majorTickStyle;
    private PenStyle minorTickStyle;

    private final FloatValues majorTickVertices = new FloatValues();
    private final FloatValues minorTickVertices = new FloatValues();

    /**
     * Ticks hang from the bottom edge: each runs from height to height minus the tick length.
     */
    public static class BottomAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void calculateLines(final FloatValues vertices, final FloatValues coordinates, final float tickLength, final int width, final int height, final float compensation) {
            final float root = height;
            fillVerticalLines(vertices, coordinates, root, root - tickLength, compensation);
        }

        @Override
        protected void applyPadding(final float padding) {
            // Thickness is truncated to int; width stays 0.
            setDesiredSize(0, (int) padding);
        }
    }

    /**
     * Ticks start at the top edge and run from 0 to the tick length.
     */
    public static class TopAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void calculateLines(final FloatValues vertices, final FloatValues coordinates, final float tickLength, final int width, final int height, final float compensation) {
            fillVerticalLines(vertices, coordinates, 0, tickLength, compensation);
        }

        @Override
        protected void applyPadding(final float padding) {
            setDesiredSize(0, (int) padding);
        }
    }

    /**
     * Ticks start at the right edge and run from width to width minus the tick length.
     */
    public static class RightAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void calculateLines(final FloatValues vertices, final FloatValues coordinates, final float tickLength, final int width, final int height, final float compensation) {
            final float root = width;
            fillHorizontalLines(vertices, coordinates, root, root - tickLength, compensation);
        }

        @Override
        protected void applyPadding(final float padding) {
            setDesiredSize((int) padding, 0);
        }
    }

    /**
     * Ticks start at the left edge and run from 0 to the tick length.
     */
    public static class LeftAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void calculateLines(final FloatValues vertices, final FloatValues coordinates, final float tickLength, final int width, final int height, final float compensation) {
            fillHorizontalLines(vertices, coordinates, 0, tickLength, compensation);
        }

        @Override
        protected void applyPadding(final float padding) {
            setDesiredSize((int) padding, 0);
        }
    }

    private static void drawTicks(final IRenderContext2D renderContext, final IAssetManager2D assetManager, final FloatValues vertices, final PenStyle style) {
        // Skips the stroke when there are no segments or the style is not visible.
        if (!isVisible(vertices, style)) return;

        renderContext.strokeLines(vertices.getItemsArray(), 0, vertices.size(), assetManager.getDefaultPen(style));
    }

    private static boolean isVisible(FloatValues vertices, Style style) {
        return vertices.size() > 0 && style.isVisible();
    }

    /**
     * Writes four floats per coordinate: the shifted coordinate at positions 0 and 2, and from and
     * to at positions 1 and 3. Example: coordinate 50, compensation 10, from 40, to 30 gives 40,
     * 40, 40, 30.
     */
    protected static void fillVerticalLines(final FloatValues vertices, final FloatValues coordinates, final float from, final float to, final float compensation) {
        final int coordinatesCount = coordinates.size();
        vertices.setSize(coordinatesCount * 4);

        final float[] coordinatesItems = coordinates.getItemsArray();
        final float[] verticesItems = vertices.getItemsArray();

        int n = 0;
        for (int i = 0; i < coordinatesCount; i++) {
            final float y = coordinatesItems[i] - compensation;
            verticesItems[n++] = y;
            verticesItems[n++] = from;
            verticesItems[n++] = y;
            verticesItems[n++] = to;
        }
    }

    /**
     * Same as fillVerticalLines with each pair swapped: from, coordinate, to, coordinate. Example:
     * coordinate 50, compensation 10, from 0, to 6 gives 0, 40, 6, 40.
     */
    protected static void fillHorizontalLines(final FloatValues vertices, final FloatValues coordinates, final float from, final float to, final float compensation) {
        final int coordinatesCount = coordinates.size();
        vertices.setSize(coordinatesCount * 4);

        final float[] coordinatesItems = coordinates.getItemsArray();
        final float[] verticesItems = vertices.getItemsArray();

        int n = 0;
        for (int i = 0; i < coordinatesCount; i++) {
            final float x = coordinatesItems[i] - compensation;
            verticesItems[n++] = from;
            verticesItems[n++] = x;
            verticesItems[n++] = to;
            verticesItems[n++] = x;
        }
    }

    @Override
    public void draw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        // Minor ticks go first, so major ticks paint over them where they overlap.
        drawTicks(renderContext, assetManager, minorTickVertices, minorTickStyle);
        drawTicks(renderContext, assetManager, majorTickVertices, majorTickStyle);
    }

    /**
     * Refreshes the pen styles and recomputes both vertex buffers from the axis tick coordinates,
     * shifted by the axis offset.
     */
    public void updateLines(final int width, final int height, final IAxis axis) {
        majorTickStyle = axis.getMajorTickStyle();
        minorTickStyle = axis.getMinorTickStyle();

        final TickCoordinates tickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates();
        // The first coordinates are the major ticks and the second the minor ones.
        final FloatValues majorCoordinates = tickCoordinates.getFirstCoordinates();
        final FloatValues minorCoordinates = tickCoordinates.getSecondCoordinates();

        final float compensation = axis.getOffset();
        majorTickVertices.clear();
        minorTickVertices.clear();
        calculateLines(majorTickVertices, majorCoordinates, minorOffset, width, height, compensation);
        calculateLines(minorTickVertices, minorCoordinates, majorOffset, width, height, compensation);
    }

    @Override
    public void dispose() {
        majorTickVertices.disposeItems();
        minorTickVertices.disposeItems();

        majorTickStyle = null;
        minorTickStyle = null;
    }

    /**
     * majorOffset is the padding after, and only when visible minor ticks exist; minorOffset is
     * the padding before, and only when visible major ticks exist. Example: before 8, after 4,
     * both kinds shown gives 4 and 8, so the desired thickness is 8. With no visible ticks both
     * are 0.
     */
    public void updateOffsets(final IAxis axis) {
        final AxisTicks ticks = axis.getTickProvider().getAxisTicks();
        final boolean hasMajorTicks = ticks.getMajorTicks().size() > 0 && axis.isMajorTicksVisible();
        final boolean hasMinorTicks = ticks.getMinorTicks().size() > 0 && axis.isMinorTicksVisible();
        majorOffset = hasMinorTicks ? axis.getPaddingAfter() : 0;
        minorOffset = hasMajorTicks ? axis.getPaddingBefore() : 0;
        applyPadding(Math.max(majorOffset, minorOffset));
    }

    /**
     * Fills vertices with one segment per coordinate, anchored at this component's edge.
     */
    protected abstract void calculateLines(final FloatValues vertices, final FloatValues coordinates, final float tickLength, final int width, final int height, final float compensation);

    /**
     * Reports the desired size along the thickness direction for this alignment.
     */
    protected abstract void applyPadding(final float padding);
}
