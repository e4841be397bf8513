/*
 * Full axis contract that adds layout, alignment, flipping, culling, label styling, zoom and
 * render-pass hooks to IAxisCore. The tick and label renderers read isFlipped, getOffset,
 * isCullingEnabled, getLabelStyle and getLabelFontStyle while laying out ticks and labels.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IDrawable;

import java.util.Map;

public interface IAxis extends ILayoutable, IAxisCore, IAxisGridLinesDrawable, IRenderSurfaceChangedListener, IUpdatable, IContextProvider, IHitTestable, IDrawable {
    void setVisibleRange(double min, double max);

    void setTicksVisible(boolean ticksVisible);

    void setLabelsVisible(boolean labelsVisible);

    AxisInfo getAxisInfoForValue(Comparable value);

    /**
     * When true, the label renderers shift each label rect so it starts and ends inside the axis
     * area where it fits.
     */
    boolean isFlipped();

    boolean isAutoRange();

    int getTickCount();

    AxisTickLabelStyle getLabelStyle();

    AxisLayoutState getLayoutState();

    int getLabelRotation();

    boolean isTitleVisible();

    int getAxisSize();

    AxisAlignment getAlignment();

    boolean isOverlapped();

    IAxisInteractivityHelper getInteractivityHelper();

    void zoomBy(float zoomFactor, ClipMode clipMode);

    int getPixelOffset();

    int getLabelPadding();

    AxisTitleOrientation getTitleOrientation();

    boolean isLabelVisible();

    /**
     * When true, label visibility is decided by culling instead of showing every label.
     */
    boolean isCullingEnabled();

    IRange calculateRange(final Map resources);

    void invalidateLayout();

    FontStyle getTitleFontStyle();

    boolean isVertical();

    IAxisModifierSurface getModifierSurface();

    /**
     * The tick and label renderers subtract this from every tick coordinate before drawing.
     */
    int getOffset();

    void onRenderPass(RenderPassState renderPassState);

    AxisTitlePlacement getTitlePlacement();

    void setOrientation(int orientation);

    IAxisInfoProvider getAxisInfoProvider();

    FontStyle getLabelFontStyle();
}
