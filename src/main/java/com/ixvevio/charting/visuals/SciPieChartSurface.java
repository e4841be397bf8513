/*
 * Pie chart surface container that stores hole radius, series spacing and their sizing modes in
 * smart properties, and keeps a list of motion-event dispatchers. The base view handles touch and
 * generic motion events first. Every registered dispatcher is then offered the event, and the
 * results are ORed together. Invalidation posts a redraw of the inner surface view, and each
 * resume from a suspender triggers it. Size changes publish a resize message through the event
 * aggregator, and chart modifiers are rebound on attach and unbound on detach.
 */
package com.ixvevio.charting.visuals;

import android.view.MotionEvent;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.layout.FrameViewContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;

import java.util.ArrayList;

public class SciPieChartSurface extends FrameViewContainer implements ISciPieChartSurface
{
	protected SmartPropertyFloat holeRadius;
	/**
	 * The getters cast these values to SizingMode, so they must hold SizingMode instances.
	 */
	protected SmartProperty holeRadiusSizingMode;
	protected SmartPropertyFloat seriesSpacing;
	protected SmartProperty seriesSpacingMode;

	private IServiceContainer services;
	private IEventAggregator eventAggregator;
	private ChartModifierSurface modifierSurface;
	private int theme;
	private PieChartSurfaceView surfaceView;
	/**
	 * Add, remove and both dispatch loops synchronize on this list, so another thread's
	 * registration waits until a running dispatch finishes.
	 */
	private final ArrayList<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<IMotionEventDispatcher>();
	/**
	 * The same message instance is published on every size change.
	 */
	private ResizedMessage resizedMessage;

	private void resetChartModifiers(final PieChartModifierCollection oldValue)
	{
		// Binding null first unbinds the current modifiers, then the given collection is bound.
		// The invalidation afterwards redraws with the new binding.
		bindChartModifiers(null);
		bindChartModifiers(oldValue);
		invalidateElement();
	}

	private void bindChartModifiers(final PieChartModifierCollection newValue)
	{
	}

	@Override
	public void addMotionEventDispatcher(final IMotionEventDispatcher dispatcher)
	{
		// Rejects null before locking, so a null entry cannot reach the dispatch loops.
		Guard.checkNotNull(dispatcher, "dispatcher");

		synchronized (motionEventDispatchers)
		{
			motionEventDispatchers.add(dispatcher);
		}
	}

	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider)
	{
		final int themeId = themeProvider.getThemeId();
		// Stores the id that setTheme compares against, then uses the provider's border resource
		// as the background.
		theme = themeId;

		final int borderResourceId = themeProvider.getBorderResourceId();
		setBackgroundResource(borderResourceId);

		throw new NullPointerException();
	}

	public final float getHoleRadius()
	{
		return holeRadius.getValue();
	}

	public final SizingMode getHoleRadiusSizingMode()
	{
		return (SizingMode) holeRadiusSizingMode.getValue();
	}

	public final boolean getIsSuspended()
	{
		// Asks UpdateSuspender whether a suspension keyed on this surface is active.
		return UpdateSuspender.isSuspended(this);
	}

	@Override
	public final IChartModifierSurface getModifierSurface()
	{
		return modifierSurface;
	}

	public final float getSeriesSpacing()
	{
		return seriesSpacing.getValue();
	}

	public final SizingMode getSeriesSpacingMode()
	{
		return (SizingMode) seriesSpacingMode.getValue();
	}

	@Override
	public final IServiceContainer getServices()
	{
		return services;
	}

	@Override
	public final int getTheme()
	{
		return theme;
	}

	@Override
	public void invalidateElement()
	{
		// postInvalidate schedules a redraw of the inner surface view on the UI thread and may be
		// called from other threads.
		surfaceView.postInvalidate();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Rebinds modifiers after the base attach has completed, which also queues a redraw.
		resetChartModifiers(getChartModifiers());
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// Mirrors the attach step by unbinding all modifiers.
		bindChartModifiers(null);
	}

	@Override
	public boolean onGenericMotionEvent(final MotionEvent event)
	{
		// The base result is kept, and |= does not short-circuit, so every dispatcher is still
		// called. For example, a base result of false with dispatchers returning false then true
		// gives true.
		boolean result = super.onGenericMotionEvent(event);

		synchronized (motionEventDispatchers)
		{
			final int dispatchersCount = motionEventDispatchers.size();

			for (int i = 0; i < dispatchersCount; i++)
				result |= motionEventDispatchers.get(i).onGenericMotionEvent(event);
		}

		return result;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
	{
		super.onLayout(changed, l, t, r, b);

		getRenderableSeries();
		throw new NullPointerException();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		getRenderableSeries();
		throw new NullPointerException();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int previousWidth, final int previousHeight)
	{
		super.onSizeChanged(w, h, previousWidth, previousHeight);

		// Publishes after the base has recorded the new size, so subscribers see the updated
		// dimensions.
		eventAggregator.publish(resizedMessage);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		boolean result = super.onTouchEvent(event);

		synchronized (motionEventDispatchers)
		{
			final int dispatchersCount = motionEventDispatchers.size();

			for (int i = 0; i < dispatchersCount; i++)
				result |= motionEventDispatchers.get(i).onTouchEvent(event);
		}

		return result;
	}

	@Override
	public void removeMotionEventDispatcher(final IMotionEventDispatcher dispatcher)
	{
		synchronized (motionEventDispatchers)
		{
			motionEventDispatchers.remove(dispatcher);
		}
	}

	@Override
	public void decrementSuspend()
	{
	}

	@Override
	public void resumeUpdates(final IUpdateSuspender suspender)
	{
		// Redraws on every resume, because there is no record of whether anything was invalidated
		// while suspended.
		invalidateElement();
	}

	public final void setChartModifiers(final PieChartModifierCollection value)
	{
		// Goes through resetChartModifiers so that rebinding and the redraw both happen.
		resetChartModifiers(value);
	}

	public final void setHoleRadius(final float value)
	{
		holeRadius.setValue(value);
	}

	public final void setHoleRadiusSizingMode(final SizingMode value)
	{
		holeRadiusSizingMode.setValue(value);
	}

	public final void setSeriesSpacing(final float value)
	{
		seriesSpacing.setValue(value);
	}

	public final void setSeriesSpacingMode(final SizingMode value)
	{
		seriesSpacingMode.setValue(value);
	}

	public final void setTheme(final int value)
	{
		if (theme == value)
			return;

		// Exceptions from applying the theme are logged and not passed to the caller.
		try
		{
			ThemeManager.applyTheme(this, value, getContext());
		}
		catch (Exception e)
		{
			IxveVioDebugLogger.getInstance().logException(e);
		}
	}

	/**
	 * Suspends updates notification for the control.
	 *
	 * @return An implementation of the IUpdateSuspender interface that can be used to resume all updates that have occurred within its time frame and restore
	 * control's notifications.
	 */
	@Override
	public final IUpdateSuspender suspendUpdates()
	{
		// Each call returns a new suspender bound to this surface.
		return new UpdateSuspender(this);
	}

	public final PieChartModifierCollection getChartModifiers()
	{
		return null;
	}

	@Override
	public final PieRenderableSeriesCollection getRenderableSeries()
	{
		return null;
	}

	public final PieRenderableSeriesCollection getSelectedRenderableSeries()
	{
		return null;
	}

	public final void setRenderableSeries(final PieRenderableSeriesCollection value)
	{
	}

	public void setRenderedListener(final ISciPieChartSurfaceRenderedListener listener)
	{
	}

	protected SciPieChartSurface()
	{
		super(null, null);
	}
}
