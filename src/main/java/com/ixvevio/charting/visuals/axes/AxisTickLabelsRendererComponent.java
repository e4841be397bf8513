/*
 * Measures the tick label texts of an axis, computes one rectangle per label along the axis,
 * chooses which labels to show, and paints them onto a cached canvas texture. measureLabels must
 * run first. It styles the shared paint, and a subclass builds TickLabel objects and sets the
 * desired thickness. updateLabelPositions then has the subclass fill labelRects from the axis tick
 * coordinates, and fills visibleIndices either by culling or with every index. draw reads only
 * visibleIndices, labels and labelRects, so it shows whatever the last update produced.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextPaint;
import android.view.Gravity;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

import java.util.ArrayList;
import java.util.List;

abstract class AxisTickLabelsRendererComponent extends AxisRendererBase {
    /**
     * Reused across measure passes; measureLabels applies the axis label font to it before any
     * label is created.
     */
    private final TextPaint textPaint = new TextPaint();
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Key under which the label texture is cached in the asset manager between draws.
     */
    private final ResourceId textureId = new ResourceId();

    /**
     * One entry per label text, in tick order, so label i belongs to tick coordinate i.
     */
    protected final ArrayList<TickLabel> labels = new ArrayList<TickLabel>();
    /**
     * Indices into labels that should be drawn; left empty by updateLabelPositions when there are
     * no labels.
     */
    protected final IntegerValues visibleIndices = new IntegerValues();
    // four values per label: left, top, right, bottom
    protected final FloatValues labelRects = new FloatValues();

    /**
     * Lays labels out horizontally: each rect spans the full height and is centred on its tick
     * across the width.
     */
    public static class HorizontalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        @Override
        protected void calculateCoordinates(final int width, final int height, final IAxis axis) {
            // Major tick positions; entry i is read for label i, so this array must hold at least
            // as many entries as there are labels.
            final float[] ticks = axis.getTickCoordinatesProvider().getTickCoordinates().getFirstCoordinates().getItemsArray();
            final int count = labels.size();
            labelRects.setSize(count * 4);

            final float[] labelRectsItems = labelRects.getItemsArray();
            final boolean isFlipped = axis.isFlipped();
            final float compensation = axis.getOffset();

            int n = 0;
            for (int i = 0; i < count; i++) {
                // The axis offset is subtracted and the result truncated to int, e.g. tick 105.8
                // with offset 10 gives 95.
                final int tickCoordinate = (int) (ticks[i] - compensation);
                final TickLabel label = labels.get(i);

                final float w2 = label.getMeasuredWidth() / 2.f;
                float l = tickCoordinate - w2;
                float r = tickCoordinate + w2;
                // Only a flipped axis is clamped. Example: width 200, tick 10, label 40 wide gives
                // l -10 and r 30; the first branch shifts it to 0..40. A label wider than the axis
                // still ends with r = width and l below zero.
                if (isFlipped) {
                    // shift the label so that it stays within the axis bounds
                    if (l < 0) {
                        r -= l;
                        l = 0;
                    }
                    if (r > width) {
                        l -= r - width;
                        r = width;
                    }
                }

                // Four floats per label (left, top, right, bottom) in label order; drawLabels and
                // culling find a label at labelIndex * 4.
                labelRectsItems[n++] = l;
                labelRectsItems[n++] = 0;
                labelRectsItems[n++] = r;
                labelRectsItems[n++] = height;
            }
        }

        @Override
        protected void createLabels(final List<CharSequence> labels, final TextPaint textPaint, final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle style) {
            final int count = labels.size();
            this.labels.ensureCapacity(count);

            float max = 0;
            for (int i = 0; i < count; i++) {
                final TickLabel title = TickLabel.create(labels.get(i), textPaint, style);
                max = Math.max(title.getMeasuredHeight(), max);
                this.labels.add(title);
            }

            setDesiredSize(0, (int) max);
        }
    }

    /**
     * Lays labels out vertically: each rect spans the full width and is centred on its tick along
     * the height, clamped against height when flipped.
     */
    public static class VerticalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        @Override
        protected void calculateCoordinates(final int width, final int height, final IAxis axis) {
            final float[] ticks = axis.getTickCoordinatesProvider().getTickCoordinates().getFirstCoordinates().getItemsArray();
            final int count = labels.size();
            labelRects.setSize(count * 4);

            final float[] labelRectsItems = labelRects.getItemsArray();
            final boolean isFlipped = axis.isFlipped();
            final float compensation = axis.getOffset();

            int n = 0;
            for (int i = 0; i < count; i++) {
                final int tickCoordinate = (int) (ticks[i] - compensation);
                final TickLabel label = labels.get(i);

                // Half of the measured height; the rect runs from t to b around the tick.
                final float w2 = label.getMeasuredHeight() / 2.f;
                float t = tickCoordinate - w2;
                float b = tickCoordinate + w2;
                if (isFlipped) {
                    // shift the label so that it stays within the axis bounds
                    if (t < 0) {
                        b -= t;
                        t = 0;
                    }
                    if (b > height) {
                        t -= b - height;
                        b = height;
                    }
                }

                labelRectsItems[n++] = 0;
                labelRectsItems[n++] = t;
                labelRectsItems[n++] = width;
                labelRectsItems[n++] = b;
            }
        }

        @Override
        protected void createLabels(final List<CharSequence> labels, final TextPaint textPaint, final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle style) {
            final int count = labels.size();
            this.labels.ensureCapacity(count);

            float max = 0;
            for (int i = 0; i < count; i++) {
                final TickLabel title = TickLabel.create(labels.get(i), textPaint, style);
                max = Math.max(title.getMeasuredWidth(), max);
                this.labels.add(title);
            }

            setDesiredSize((int) max, 0);
        }
    }

    /**
     * Callback run by the render context while the label texture is the drawing target.
     */
    private final Action1<Canvas> drawAction = new Action1<Canvas>() {
        @Override
        public void invoke(final Canvas canvas) {
            drawClearedCanvas(canvas);
        }

        private void drawClearedCanvas(Canvas canvas) {
            // CLEAR mode wipes the reused texture to transparent, so labels from the previous
            // frame do not remain under the new ones.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawLabels(canvas);
        }
    };

    /**
     * Draws each visible label's text layout inside its rect, positioned by the label's gravity
     * and margins.
     */
    private void drawLabels(final Canvas canvas) {
        final int visibleCount = visibleIndices.size();
        final int[] visibleLabels = visibleIndices.getItemsArray();
        final float[] labelRectsItems = labelRects.getItemsArray();

        for (int i = 0; i < visibleCount; i++) {
            final int labelIndex = visibleLabels[i];
            final TickLabel label = labels.get(labelIndex);

            // Each label owns four consecutive floats in labelRects.
            final int n = labelIndex * 4;
            final float l = labelRectsItems[n];
            final float t = labelRectsItems[n + 1];
            final float r = labelRectsItems[n + 2];
            final float b = labelRectsItems[n + 3];

            final int labelGravity = label.getGravity();
            final float labelWidth = label.getTextWidth();

            // place the text inside the label rect according to the label gravity
            final float x;
            // Left and right gravity add the matching margin; any other value centres the text and
            // ignores margins. Example: rect 0..100 with text 40 wide gives x = 30 when centred,
            // and x = 55 for right gravity with margin 5.
            final int hGravity = labelGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            switch (hGravity) {
                case Gravity.LEFT:
                    x = l + label.getMarginLeft();
                    break;
                case Gravity.RIGHT:
                    x = r - labelWidth - label.getMarginRight();
                    break;
                default:
                    x = (l + r - labelWidth) / 2.f;
                    break;
            }

            final float y;
            // Top and bottom gravity use the matching margin; any other value centres the text
            // height, e.g. rect 10..50 with text height 20 gives y = 20.
            final int vGravity = labelGravity & Gravity.VERTICAL_GRAVITY_MASK;
            switch (vGravity) {
                case Gravity.TOP:
                    y = t + label.getMarginTop();
                    break;
                case Gravity.BOTTOM:
                    y = b - label.getTextHeight() - label.getMarginBottom();
                    break;
                default:
                    y = (t + b - label.getTextHeight()) / 2.f;
                    break;
            }

            // The translation is undone in finally, so the next label starts from the untranslated
            // canvas even if a layout draw throws.
            canvas.save();
            try {
                canvas.translate(x, y);
                label.getLayout().draw(canvas);
            } finally {
                canvas.restore();
            }
        }
    }

    @Override
    public void draw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        final int visibleCount = visibleIndices.size();
        if (visibleCount > 0) {
            final int width = renderContext.getWidth();
            final int height = renderContext.getHeight();
            // Looks up a texture of the current render size under textureId. When null comes back,
            // a new canvas texture is created and stored under the same id for later frames.
            ICanvasTexture2D labelsCanvasTexture = (ICanvasTexture2D) AssetManagerUtil.getTextureOfSize(assetManager, textureId, width, height, ICanvasTexture2D.class);
            if (labelsCanvasTexture == null) {
                labelsCanvasTexture = assetManager.createCanvasTexture(width, height);
                assetManager.putResource(textureId, labelsCanvasTexture);
            }

            // drawAction clears and repaints the texture, and then the whole texture is drawn over
            // the render area at 0,0 at its own size.
            renderContext.drawOnTexture(labelsCanvasTexture, (Action1) drawAction);
            renderContext.drawTextureScaled(labelsCanvasTexture, 0, 0, width, height);
        }
    }

    /**
     * Must follow measureLabels, because it lays out the labels that call produced; visibleIndices
     * is rebuilt from scratch on every call.
     */
    public void updateLabelPositions(final int width, final int height, final IAxis axis) {
        visibleIndices.clear();
        final int labelCount = labels.size();

        if (labelCount > 0) {
            calculateCoordinates(width, height, axis);

            if (axis.isCullingEnabled()) {
                final int[] ticks = axis.getTickProvider().getAxisTicks().getTickPrecisions().getItemsArray();
                // Culling receives the cleared visibleIndices together with the label rects, the
                // per-tick precisions and the label count.
                AxisNativeHelpers.performCulling(visibleIndices, labelRects.getItemsArray(), ticks, labelCount);
            } else {
                // Without culling every label is visible, listed as 0, 1, ..., labelCount - 1.
                visibleIndices.setSize(labelCount);
                final int[] visibleItemsArray = visibleIndices.getItemsArray();
                for (int i = 0; i < labelCount; i++) {
                    visibleItemsArray[i] = i;
                }
            }
        }
    }

    @Override
    public void dispose() {
        TickLabel.disposeAll(labels);
        visibleIndices.disposeItems();
        labelRects.disposeItems();
    }

    /**
     * Disposes the current labels, then rebuilds them from the axis label provider. When the axis
     * has no labels or the provider returns an empty list, the desired size is reset to 0 by 0.
     */
    public void measureLabels(final IAxis axis) {
        TickLabel.disposeAll(labels);

        if (axis.hasLabels()) {
            final List<CharSequence> labels = axis.getLabelProvider().getLabels();
            final AxisTickLabelStyle labelStyle = axis.getLabelStyle();
            if (labels.size() > 0) {
                axis.getLabelFontStyle().applyToPaint(textPaint);
                // Metrics are read after the font is applied, so they match the paint used for
                // measuring.
                textPaint.getFontMetricsInt(fontMetrics);
                createLabels(labels, textPaint, fontMetrics, labelStyle);
                return;
            }
        }

        setDesiredSize(0, 0);
    }

    /**
     * Fills labelRects with one rect per label for an axis area of the given size.
     */
    protected abstract void calculateCoordinates(final int width, final int height, final IAxis axis);

    /**
     * Builds the TickLabel entries and sets the desired size from their measurements.
     */
    protected abstract void createLabels(final List<CharSequence> labels, final TextPaint textPaint, final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle style);
}
