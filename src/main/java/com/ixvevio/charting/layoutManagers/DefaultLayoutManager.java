/*
 * Places the chart's axes and plot surfaces inside the padded surface using eight strategies: one
 * per side for outer bands and one per side for bands inside the plot area. Each added axis goes
 * to one strategy, chosen by its orientation, its alignment and a flag. layoutChart lets all eight
 * strategies measure into one shared ChartLayoutState. It then sizes the plot rectangle from the
 * outer sizes, lays the surfaces onto it, and has each strategy arrange its axes around or inside
 * that rectangle.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;

public class DefaultLayoutManager extends LayoutManagerBase {
    /**
     * Scratch state that all eight strategies write into during one layoutChart call; it is
     * cleared at the end of every call.
     */
    private final ChartLayoutState layoutState;

    public final IAxisLayoutStrategy outerLeft;
    public final IAxisLayoutStrategy outerRight;
    public final IAxisLayoutStrategy outerTop;
    public final IAxisLayoutStrategy outerBottom;

    public final IAxisLayoutStrategy innerLeft;
    public final IAxisLayoutStrategy innerRight;
    public final IAxisLayoutStrategy innerTop;
    public final IAxisLayoutStrategy innerBottom;

    public DefaultLayoutManager(IAxisLayoutStrategy outerLeft,
                                IAxisLayoutStrategy outerRight,
                                IAxisLayoutStrategy outerTop,
                                IAxisLayoutStrategy outerBottom,
                                IAxisLayoutStrategy innerLeft,
                                IAxisLayoutStrategy innerRight,
                                IAxisLayoutStrategy innerTop,
                                IAxisLayoutStrategy innerBottom) {
        this.layoutState = new ChartLayoutState();
        this.outerLeft = outerLeft;
        this.outerRight = outerRight;
        this.outerTop = outerTop;
        this.outerBottom = outerBottom;
        this.innerLeft = innerLeft;
        this.innerRight = innerRight;
        this.innerTop = innerTop;
        this.innerBottom = innerBottom;
    }

    /**
     * Needs an attached surface; before attachTo or after detach this returns null, and the caller
     * then skips the axis.
     */
    private IAxisLayoutStrategy selectStrategy(AxisAlignment alignment, boolean vertical, boolean autorange) {
        if (null == surface) {
            return null;
        }

        IAxisLayoutStrategy strategy = null;

        // Vertical axes map to the inner strategies and all others to the outer ones; the
        // alignment only picks the side.
        if (vertical) {
            switch (alignment) {
                case Left:
                    strategy = innerLeft;
                    break;
                case Right:
                    strategy = innerRight;
                    break;
                case Top:
                    strategy = innerTop;
                    break;
                case Bottom:
                    strategy = innerBottom;
                    break;
                // Auto goes to the bottom strategy when the flag is true and to the right one when
                // it is false; the outer set below follows the same rule.
                case Auto:
                    strategy = autorange ? innerBottom : innerRight;
                    break;
            }
        } else {
            switch (alignment) {
                case Left:
                    strategy = outerLeft;
                    break;
                case Right:
                    strategy = outerRight;
                    break;
                case Top:
                    strategy = outerTop;
                    break;
                case Bottom:
                    strategy = outerBottom;
                    break;
                case Auto:
                    strategy = autorange ? outerBottom : outerRight;
                    break;
            }
        }

        return strategy;
    }

    private void attachAxis(IAxis axis, AxisAlignment alignment, boolean vertical, boolean autorange) {
        IAxisLayoutStrategy layoutStrategy = selectStrategy(alignment, vertical, autorange);
        if (null != layoutStrategy) {
            layoutStrategy.addAxis(axis);
        }
    }

    private void detachAxis(IAxis axis, AxisAlignment alignment, boolean vertical, boolean autorange) {
        IAxisLayoutStrategy layoutStrategy = selectStrategy(alignment, vertical, autorange);
        if (null != layoutStrategy) {
            layoutStrategy.removeAxis(axis);
        }
    }

    @Override
    public Size layoutChart(int width, int height) {
        if (!isAttached()) {
            return Size.ZERO;
        }

        final int pr = surface.getPaddingRight();
        final int pl = surface.getPaddingLeft();
        final int pt = surface.getPaddingTop();
        final int pb = surface.getPaddingBottom();

        // Space inside the padding, e.g. width 500 with padding 10 on each side gives 480.
        final int totalH = width - pl - pr;
        final int totalV = height - pt - pb;

        // Every measure call only raises fields with Math.max, and nothing is read until all eight
        // have run, so their order does not change the result.
        try {
            outerTop.measure(totalH, totalV, layoutState);
            outerBottom.measure(totalH, totalV, layoutState);
            outerLeft.measure(totalH, totalV, layoutState);
            outerRight.measure(totalH, totalV, layoutState);
            innerLeft.measure(totalH, totalV, layoutState);
            innerRight.measure(totalH, totalV, layoutState);
            innerTop.measure(totalH, totalV, layoutState);
            innerBottom.measure(totalH, totalV, layoutState);

            // The plot area is never narrower than both inner bands together, and never below 10.
            final int minDrawWidth = Math.max(layoutState.leftInnerAreaSize + layoutState.rightInnerAreaSize, 10);
            final int minDrawHeight = Math.max(layoutState.topInnerAreaSize + layoutState.bottomInnerAreaSize, 10);

            // outer widths
            final int leftWidth = layoutState.leftOuterAreaSize;
            final int rightWidth = layoutState.rightOuterAreaSize;

            // What is left after the outer bands, e.g. 480 - 40 - 30 = 410.
            final int middleWidth = totalH - leftWidth - rightWidth;

            // outer heights
            final int topHeight = layoutState.topOuterAreaSize;
            final int bottomHeight = layoutState.bottomOuterAreaSize;

            final int middleHeight = totalV - topHeight - bottomHeight;

            final int left = pl + leftWidth;
            // Uses the middle width unless it is below the minimum; then the plot is widened to
            // the minimum and can run past the right padding. With left = 10 + 40 = 50 and 410 ≥
            // 20, rght is 460.
            final int rght = left + (middleWidth >= minDrawWidth ? middleWidth : minDrawWidth);
            final int top = pt + topHeight;
            final int btm = top + (middleHeight >= minDrawHeight ? middleHeight : minDrawHeight);

            // arrange axis area and its underlay, overlay and drawing surfaces.

            layoutSurfaces(left, top, rght, btm);

            // axis rects
            outerLeft.arrange(pl, top, left, btm);
            // Outer bands share the plot's edges, so the corner squares go to no band. In the
            // example the right band spans 460 to 490.
            outerRight.arrange(rght, top, rght + rightWidth, btm);
            outerTop.arrange(left, pt, rght, top);
            outerBottom.arrange(left, btm, rght, btm + bottomHeight);

            // inner axis rects
            int ileft = left + layoutState.leftInnerAreaSize;
            int irght = rght - layoutState.rightInnerAreaSize;
            int itop = top + layoutState.topInnerAreaSize;
            int ibtm = btm - layoutState.bottomInnerAreaSize;

            // Inner left and right bands span the full plot height, and inner top and bottom the
            // full plot width, so they overlap at the corners.
            innerLeft.arrange(left, top, ileft, btm);
            innerRight.arrange(irght, top, rght, btm);
            innerTop.arrange(left, top, rght, itop);
            innerBottom.arrange(left, ibtm, rght, btm);
            
            return new Size(rght - left, btm - top);
        } finally {
            // Runs even when a measure or arrange call throws. Since strategies only ever raise
            // fields, leftover values would carry into the next pass.
            layoutState.clear();
        }
    }

    @Override
    public void addAxis(IAxis axis, boolean inSurfaceArea) {
        AxisAlignment alignment = axis.getAlignment();
        boolean vertical = axis.isVertical();

        // The axis is attached to the service container even when no strategy was found for it.
        attachAxis(axis, alignment, vertical, inSurfaceArea);
        axis.attachTo(serviceContainer);
        axis.setTicksVisible(inSurfaceArea);
    }

    @Override
    public void removeAxis(IAxis axis) {
        // For Auto alignment the strategy is picked by isAutoRange here, while addAxis picked it
        // by inSurfaceArea.
        detachAxis(axis, axis.getAlignment(), axis.isVertical(), axis.isAutoRange());
        axis.detach();
    }

    /**
     * Creates the default strategy for each of the eight slots; build passes them to a new
     * manager.
     */
    public static final class Builder {
        private IAxisLayoutStrategy outerLeft;
        private IAxisLayoutStrategy outerRight;
        private IAxisLayoutStrategy outerTop;
        private IAxisLayoutStrategy outerBottom;
        private IAxisLayoutStrategy innerLeft;
        private IAxisLayoutStrategy innerRight;
        private IAxisLayoutStrategy innerTop;
        private IAxisLayoutStrategy innerBottom;

        public Builder() {
            outerLeft = new LeftAlignmentOuterAxisLayoutStrategy();
            outerRight = new RightAlignmentOuterAxisLayoutStrategy();
            outerTop = new TopAlignmentOuterAxisLayoutStrategy();
            outerBottom = new BottomAlignmentOuterAxisLayoutStrategy();
            innerLeft = new LeftAlignmentInnerAxisLayoutStrategy();
            innerRight = new RightAlignmentInnerAxisLayoutStrategy();
            innerTop = new TopAlignmentInnerAxisLayoutStrategy();
            innerBottom = new BottomAlignmentInnerAxisLayoutStrategy();
        }

        public DefaultLayoutManager build() {
            return new DefaultLayoutManager(outerLeft, outerRight, outerTop, outerBottom,
                    innerLeft, innerRight, innerTop, innerBottom);
        }
    }
}
