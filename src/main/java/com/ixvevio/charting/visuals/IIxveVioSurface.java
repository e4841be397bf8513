/*
 * Declares the contract of a full chart surface. It joins the controller's invalidation and
 * suspension with the base surface's theming, hit testing and motion events. It exposes the X and
 * Y axis collections, renderable series, annotations with overlay and underlay surfaces, the
 * adorner layer, layout and viewport managers, the render surface and four paddings. Axis modifier
 * surfaces are attached and detached through an add and remove pair. A render callback hands over
 * the 2D render context and asset manager.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;

public interface IIxveVioSurface extends IIxveVioController, IIxveVioSurfaceBase
{
	// Methods
    void addAxisModifierSurface(IAxisModifierSurface axisModifierSurface);

    void onIxveVioRendered(IRenderContext2D renderContext, IAssetManager2D assetManager, int i);

    /**
     * Detaches an axis modifier surface by taking the same instance that was given to
     * addAxisModifierSurface.
     */
    void removeAxisModifierSurface(IAxisModifierSurface axisModifierSurface);

	// Properties
    ILayoutManager getLayoutManager();

    IViewportManager getViewportManager();

    PenStyle getRenderableSeriesAreaBorderStyle();

    BrushStyle getRenderableSeriesAreaFillStyle();

	IAnnotationSurface getAnnotationOverlaySurface();

	IAnnotationSurface getAnnotationUnderlaySurface();

	AnnotationCollection getAnnotations();

    IAdornerLayer getAdornerLayer();

    IRenderSurface getRenderSurface();

    IRenderableSeriesArea getRenderableSeriesArea();

    // Heirarchy
    AxisCollection getXAxes();

    AxisCollection getYAxes();

    RenderableSeriesCollection getRenderableSeries();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}
