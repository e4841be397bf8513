/*
 * Builds the chart's stack of layers and keeps the collections a Cartesian chart is made of.
 * Construction creates the annotation, adorner and modifier layers, attaches a default layout
 * manager and viewport manager, links each collection to the surface through property helpers and
 * registers the strategy manager. A theme change goes to the surface first and then to each
 * themeable item. A render surface set later draws through the shared renderer, and after each
 * completed pass the layers above the series are redrawn.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.strategyManager.DefaultStrategyManager;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.propertyHelpers.AttachableCollectionPropertyHelper;
import com.ixvevio.charting.utility.propertyHelpers.AxesPropertyHelper;
import com.ixvevio.charting.utility.propertyHelpers.RenderableSeriesPropertyHelper;
import com.ixvevio.charting.viewportManagers.DefaultViewportManager;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.charting.visuals.rendering.RenderSurfaceRenderer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

/**
 * Cartesian chart surface: X and Y axes, renderable series, annotations and chart modifiers drawn
 * onto a render surface. Drawing needs a valid licence; without one the surface still lays out
 * and takes its data, but the render surface stays empty.
 */
public class IxveVioSurface extends IxveVioSurfaceBase implements IIxveVioSurface
{
	/**
	 * Integer keys passed to the property helpers in init, one for each collection.
	 */
	public static final int X_AXES = 0;
	public static final int Y_AXES = 1;
	public static final int RENDERABLE_SERIES = 2;
	public static final int VISIBLE_RENDERABLE_SERIES = 3;
	public static final int ANNOTATIONS = 4;
	public static final int CHART_MODIFIERS = 5;

	private final AxisCollection xAxes = new AxisCollection();
	private final AxisCollection yAxes = new AxisCollection();
	private final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection();
	/**
	 * Handed to the renderable series helper together with its own key, and not themed directly in
	 * applyThemeProvider.
	 */
	private final RenderableSeriesCollection visibleRenderableSeries = new RenderableSeriesCollection();
	private final AnnotationCollection annotations = new AnnotationCollection();
	private final ChartModifierCollection chartModifiers = new ChartModifierCollection();

	/**
	 * Not a view: it only stores the series-area rectangle and is never added as a child.
	 */
	private final RenderableSeriesArea renderableSeriesArea = new RenderableSeriesArea();
	/**
	 * Created with this surface and kept for its whole life; it is the renderer handed to
	 * whichever render surface is set.
	 */
	private final RenderSurfaceRenderer renderer = new RenderSurfaceRenderer(this);

	private ILayoutManager layoutManager;
	private IViewportManager viewportManager;

	private ChartModifierSurface modifierSurface;
	private AnnotationSurface annotationUnderlaySurface;
	private AnnotationSurface annotationOverlaySurface;
	private AdornerLayer adornerLayer;
	private IRenderSurface renderSurface;

	/**
	 * Both styles stay null until a theme provider has been applied.
	 */
	private PenStyle renderableSeriesAreaBorderStyle;
	private BrushStyle renderableSeriesAreaFillStyle;

	public IxveVioSurface(final Context context)
	{
		super(context);
		// All three constructors call init after the base constructor, so every surface gets the
		// same layers and collections.
		init(context);
	}

	public IxveVioSurface(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public IxveVioSurface(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Passes the runtime licence key to the licence check. A key that the check does not accept
	 * leaves every surface unlicensed.
	 */
	public static void setRuntimeLicenseKey(final String runtimeKey) throws Exception
	{
		// Static, so one key applies to all surfaces rather than to one instance. Any exception
		// from the check is passed on to the caller.
		Credentials.validateRuntimeKey(runtimeKey);
	}

	/**
	 * The layers are added bottom to top: annotations under the series, the series area, annotations
	 * over it, the adorners and the modifiers; the render surface goes below all of them.
	 */
	private void init(final Context context)
	{
		annotationUnderlaySurface = new AnnotationSurface(context);
		annotationOverlaySurface = new AnnotationSurface(context);
		adornerLayer = new AdornerLayer(context);
		modifierSurface = new ChartModifierSurface(context);

		// Child order is drawing order, so this sequence puts the underlay lowest and the modifier
		// surface on top.
		addView(annotationUnderlaySurface);
		addView(annotationOverlaySurface);
		addView(adornerLayer);
		addView(modifierSurface);

		// The managers are attached through the setters, so the same detach-then-attach steps
		// apply later when one is replaced.
		setLayoutManager(new DefaultLayoutManager.Builder().build());
		setViewportManager(new DefaultViewportManager());

		final IServiceContainer services = getServices();
		// There is no previous collection at construction, so null is passed as the old one and
		// only the new collection is linked.
		new AxesPropertyHelper(this, X_AXES, true).replaceCollections(null, xAxes);
		new AxesPropertyHelper(this, Y_AXES, false).replaceCollections(null, yAxes);
		// The series helper also gets the visible-series collection and its key, so one helper
		// handles both lists.
		new RenderableSeriesPropertyHelper(this, RENDERABLE_SERIES, visibleRenderableSeries, VISIBLE_RENDERABLE_SERIES).replaceCollections(null, renderableSeries);
		new AttachableCollectionPropertyHelper(this, ANNOTATIONS).replaceCollections(null, annotations);
		new AttachableCollectionPropertyHelper(this, CHART_MODIFIERS).replaceCollections(null, chartModifiers);

		// Registered last, once the collections are linked, in the same container the managers
		// were attached to.
		services.registerService(IStrategyManager.class, new DefaultStrategyManager(this));
	}

	@Override
	protected void registerServices(final IServiceContainer container, final Context context)
	{
		// Base services are registered first. Then this surface is registered as IIxveVioSurface,
		// and a new chart change service is created for it.
		super.registerServices(container, context);

		container.registerService(IIxveVioSurface.class, this);
		container.registerService(IChartListenerService.class, new DefaultChartChangeService());
	}

	@Override
	protected void invalidateRenderSurface()
	{
		// The field is read into a local once, so the null check and the call use the same
		// reference even if the field changes in between.
		final IRenderSurface renderSurface = this.renderSurface;
		if (renderSurface != null)
			renderSurface.invalidateElement();
	}

	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider)
	{
		// The base surface is themed first, then the series-area styles are read, then each
		// collection's items are themed, and a single redraw follows.
		super.applyThemeProvider(themeProvider);

		renderableSeriesAreaBorderStyle = themeProvider.getRenderableSeriesAreaBorderStyle();
		renderableSeriesAreaFillStyle = themeProvider.getRenderableSeriesAreaFillStyle();

		applyThemeProvider(xAxes, themeProvider);
		applyThemeProvider(yAxes, themeProvider);
		applyThemeProvider(renderableSeries, themeProvider);
		applyThemeProvider(annotations, themeProvider);
		applyThemeProvider(chartModifiers, themeProvider);

		invalidateElement();
	}

	private static void applyThemeProvider(final List<?> themeables, final IThemeProvider themeProvider)
	{
		// Items that are not IThemeable are skipped. The index loop avoids creating an iterator
		// for each collection.
		for (int i = 0, size = themeables.size(); i < size; i++)
		{
			final Object themeable = themeables.get(i);
			if (themeable instanceof IThemeable)
				((IThemeable) themeable).applyThemeProvider(themeProvider);
		}
	}

	@Override
	public void addAxisModifierSurface(final IAxisModifierSurface axisModifierSurface)
	{
		final View view = axisModifierSurface.getView();
		// Added only when the view has no parent, because ViewGroup.addView throws for a view that
		// already has one. A view owned by another parent is left where it is.
		if (view.getParent() == null)
			addView(view);
	}

	@Override
	public void removeAxisModifierSurface(final IAxisModifierSurface axisModifierSurface)
	{
		// Removing a view that is not a child does nothing in ViewGroup.
		removeView(axisModifierSurface.getView());
	}

	/**
	 * After the last stage of a pass the layers over the series are redrawn, so they match the new
	 * frame.
	 */
	@Override
	public void onIxveVioRendered(final IRenderContext2D renderContext, final IAssetManager2D assetManager, final int stage)
	{
		if (stage == 3)
		{
			// postInvalidate queues the redraws on the UI thread, whatever thread this callback
			// runs on.
			annotationOverlaySurface.postInvalidate();
			adornerLayer.postInvalidate();
			modifierSurface.postInvalidate();
		}
	}

	/**
	 * The render surface is added below all other layers and draws the chart through this
	 * surface's renderer; the previous one gives up the renderer and is removed.
	 */
	public void setRenderSurface(final IRenderSurface renderSurface)
	{
		final IRenderSurface oldRenderSurface = this.renderSurface;
		// Setting the same surface again, including null twice, changes nothing and skips the
		// redraw.
		if (oldRenderSurface == renderSurface)
			return;

		if (oldRenderSurface != null)
		{
			// The old surface gives up the renderer before its view is removed, so it stops
			// drawing this chart.
			oldRenderSurface.setRenderer(null);
			removeView(oldRenderSurface.getView());
		}

		this.renderSurface = renderSurface;

		if (renderSurface != null)
		{
			// Index 0 places the render surface below every layer added in init.
			addView(renderSurface.getView(), 0);
			renderSurface.setRenderer(renderer);
		}

		invalidateElement();
	}

	public void setLayoutManager(final ILayoutManager layoutManager)
	{
		// The previous manager is detached before the new one is attached, so this method never
		// leaves two attached at once.
		if (this.layoutManager != null)
			this.layoutManager.detach();

		this.layoutManager = layoutManager;

		// A null manager is allowed. It leaves no manager attached, and getLayoutManager then
		// returns null.
		if (layoutManager != null)
			layoutManager.attachTo(getServices());

		invalidateElement();
	}

	public void setViewportManager(final IViewportManager viewportManager)
	{
		if (this.viewportManager != null)
			this.viewportManager.detach();

		this.viewportManager = viewportManager;

		if (viewportManager != null)
			viewportManager.attachTo(getServices());

		invalidateElement();
	}

	@Override
	public final IChartModifierSurface getModifierSurface()
	{
		return modifierSurface;
	}

	@Override
	public final ILayoutManager getLayoutManager()
	{
		return layoutManager;
	}

	@Override
	public final IViewportManager getViewportManager()
	{
		return viewportManager;
	}

	@Override
	public final PenStyle getRenderableSeriesAreaBorderStyle()
	{
		return renderableSeriesAreaBorderStyle;
	}

	@Override
	public final BrushStyle getRenderableSeriesAreaFillStyle()
	{
		return renderableSeriesAreaFillStyle;
	}

	@Override
	public final IAnnotationSurface getAnnotationOverlaySurface()
	{
		return annotationOverlaySurface;
	}

	@Override
	public final IAnnotationSurface getAnnotationUnderlaySurface()
	{
		return annotationUnderlaySurface;
	}

	@Override
	public final AnnotationCollection getAnnotations()
	{
		return annotations;
	}

	@Override
	public final IAdornerLayer getAdornerLayer()
	{
		return adornerLayer;
	}

	@Override
	public final IRenderSurface getRenderSurface()
	{
		return renderSurface;
	}

	@Override
	public final IRenderableSeriesArea getRenderableSeriesArea()
	{
		return renderableSeriesArea;
	}

	@Override
	public final AxisCollection getXAxes()
	{
		return xAxes;
	}

	@Override
	public final AxisCollection getYAxes()
	{
		return yAxes;
	}

	@Override
	public final RenderableSeriesCollection getRenderableSeries()
	{
		return renderableSeries;
	}

	public final ChartModifierCollection getChartModifiers()
	{
		return chartModifiers;
	}
}
