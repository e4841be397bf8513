package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.DisplayMetricsTransformer;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.visuals.layout.LayoutableViewGroup;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.MotionEventManager;

import java.util.ArrayList;

/**
 * Base view for chart surfaces. It owns the service container, the touch dispatchers, the
 * pending-invalidate flag and the theme ID.
 */
public abstract class IxveVioSurfaceBase extends LayoutableViewGroup implements IIxveVioSurfaceBase
{
	/**
	 * Filled in from the constructor through registerServices, so subclasses that override it run
	 * before their own field initialisers.
	 */
	protected final IServiceContainer services = new ServiceContainer();
	/**
	 * Guarded by its own monitor because dispatchers can be added or removed from threads other
	 * than the one delivering touch events.
	 */
	private final ArrayList<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<IMotionEventDispatcher>();
	private IUpdateSuspender updateSuspender;
	private int theme = ThemeManager.defaultThemeId;

	/**
	 * Set on each invalidate request and cleared after a redraw. While updates are suspended it
	 * records that a redraw is still owed.
	 */
	private volatile boolean invalidated = false;

	/**
	 * The flag is cleared in finally, so an exception in the redraw does not leave a stale pending
	 * redraw behind.
	 */
	private void performInvalidate()
	{
		try
		{
			invalidateRenderSurface();
		}
		finally
		{
			invalidated = false;
		}
	}

	/**
	 * Updates are suspended from construction until the view is attached to a window.
	 * Invalidations during setup are only recorded.
	 */
	private void initialize(final Context context)
	{
		updateSuspender = suspendUpdates();

		registerServices(services, context);
	}

	public IxveVioSurfaceBase(final Context context)
	{
		super(context);

		initialize(context);
	}

	public IxveVioSurfaceBase(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		initialize(context);
	}

	public IxveVioSurfaceBase(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);

		initialize(context);
	}

	@Override
	public abstract IChartModifierSurface getModifierSurface();

	/**
	 * Null dispatchers are rejected here, so the dispatch loops never call through null.
	 */
	@Override
	public final void addMotionEventDispatcher(final IMotionEventDispatcher dispatcher)
	{
		Guard.checkNotNull(dispatcher, "dispatcher");

		synchronized (motionEventDispatchers)
		{
			motionEventDispatchers.add(dispatcher);
		}
	}

	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider)
	{
		// The ID is cached so that setTheme can skip applying the current theme again.
		final int themeId = themeProvider.getThemeId();
		theme = themeId;

		final int borderResourceId = themeProvider.getBorderResourceId();
		setBackgroundResource(borderResourceId);
	}

	/**
	 * Populates the passed rectangle with the bounds of the control and returns true if the control is attached to the visual hierarchy and can be located.
	 *
	 * @param bounds            A rectangle to be populated with the bounds of the control. If the control cannot be found, the parameter is not modified.
	 * @param relativeTestable  The element to determine the control's position relative to. This element must be in the same visual hierarchy in order for the
	 *                          operation to succeed.
	 * @return True if the control's bounds are successfully determined, otherwise false.
	 */
	public final boolean getBoundsRelativeTo(final Rect bounds, final IHitTestable relativeTestable)
	{
		return ViewUtil.getRelativeRectTo(this, relativeTestable, bounds);
	}

	/**
	 * Populates the passed rectangle with the bounds of the control and returns true if the control is attached to the visual hierarchy and can be located.
	 *
	 * @param bounds            A rectangle to be populated with the bounds of the control. If the control cannot be found, the parameter is not modified.
	 * @param relativeTestable  The element to determine the control's position relative to. This element must be in the same visual hierarchy in order for the
	 *                          operation to succeed.
	 * @return True if the control's bounds are successfully determined, otherwise false.
	 */
	@Override
	public final boolean getBoundsRelativeTo(final RectF bounds, final IHitTestable relativeTestable)
	{
		return ViewUtil.getRelativeRectFTo(this, relativeTestable, bounds);
	}

	public final boolean getIsSuspended()
	{
		return UpdateSuspender.isSuspended(this);
	}

	/**
	 * Gets the {@link IServiceContainer} which can be used to resolve service interfaces associated with this object.
	 *
	 * @return The service container.
	 */
	@Override
	public final IServiceContainer getServices()
	{
		return services;
	}

	/**
	 * Gets the theme ID that is currently applied to the control.
	 */
	@Override
	public final int getTheme()
	{
		return theme;
	}

	/**
	 * Invalidates the element's current layout state. This generally enqueues an on screen measure/arrange/redraw flow.
	 */
	@Override
	public void invalidateElement()
	{
		// The flag is set before the suspension check, so a request made while suspended is
		// replayed by resumeUpdates.
		invalidated = true;

		if (getIsSuspended())
		{
			IxveVioDebugLogger.getInstance().logTrace(IxveVioSurfaceBase.class.getSimpleName(), "IsSuspended=true. Ignoring InvalidateElement() call");
			return;
		}

		performInvalidate();
	}

	/**
	 * Determines whether the given coordinates are within the element bounds of the current element.
	 *
	 * @param x                The x-coordinate of the point to test relative to the current element.
	 * @param y                The y-coordinate of the point to test relative to the current element.
	 * @param relativeTestable The element to determine if the given coordinates are within relative to. This element must be in the same visual hierarchy in
	 *                         order for the operation to succeed.
	 * @return True if the point is within the bounds of the current element, otherwise false.
	 */
	public final boolean isPointWithinBounds(final float x, final float y, final IHitTestable relativeTestable)
	{
		return ViewUtil.isPointInsideRelativeToTestable(this, x, y, relativeTestable);
	}

	/**
	 * Determines whether the given coordinates are within the element bounds of the current element.
	 *
	 * @param x    The x-coordinate of the point to test relative to the current element.
	 * @param y    The y-coordinate of the point to test relative to the current element.
	 * @return True if the point is within the bounds of the current element, otherwise false.
	 */
	public final boolean isPointWithinBounds(final float x, final float y)
	{
		return ViewUtil.isPointInside(this, x, y);
	}

	/**
	 * Ends the suspension taken in initialize. This runs only once, because the suspender is then
	 * cleared.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (updateSuspender != null)
		{
			updateSuspender.dispose();
			updateSuspender = null;
		}
	}

	/**
	 * Every dispatcher receives the event even after one has handled it. The result is true if the
	 * superclass or any dispatcher handled it.
	 */
	@Override
	public boolean onGenericMotionEvent(final MotionEvent event)
	{
		boolean result = super.onGenericMotionEvent(event);

		synchronized (motionEventDispatchers)
		{
			final int dispatchersCount = motionEventDispatchers.size();

			for (int i = 0; i < dispatchersCount; i++)
				result |= motionEventDispatchers.get(i).onGenericMotionEvent(event);
		}

		return result;
	}

	/**
	 * Same fan-out as onGenericMotionEvent: all dispatchers are called and the results are ORed.
	 */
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

	protected abstract void invalidateRenderSurface();

	/**
	 * Registers this surface and creates a fresh aggregator, motion manager and metrics
	 * transformer for it. Subclasses that override this should call super so these services stay
	 * available.
	 */
	protected void registerServices(final IServiceContainer container, final Context context)
	{
		container.registerService(IIxveVioSurfaceBase.class, this);

		container.registerService(IEventAggregator.class, new EventAggregator());
		container.registerService(IMotionEventManager.class, new MotionEventManager());

		container.registerService(IDisplayMetricsTransformer.class, new DisplayMetricsTransformer(context));
	}

	@Override
	public final void removeMotionEventDispatcher(final IMotionEventDispatcher dispatcher)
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
	public final View getView()
	{
		return this;
	}

	/**
	 * Redraws only if an invalidate happened during the suspension. Otherwise, resuming costs
	 * nothing.
	 */
	@Override
	public void resumeUpdates(final IUpdateSuspender suspender)
	{
		if (invalidated)
			performInvalidate();
	}

	/**
	 * Sets the theme ID applied to the control.
	 *
	 * @param id The theme ID.
	 */
	public final void setTheme(final int id)
	{
		// Checks the cached ID, so reapplying the current theme does nothing.
		if (theme == id)
			return;

        // The theme is applied inside a suspension, so all property changes cause one redraw when
        // the suspender closes. Exceptions are logged rather than thrown.
        try (IUpdateSuspender ignored = this.suspendUpdates())
        {
            ThemeManager.applyTheme(this, id, getContext());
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
		// Every call returns a new suspender, and each one must be closed before updates resume.
		return new UpdateSuspender(this);
	}

	/**
	 * Offsets the given point coordinates, which are relative to the current element, so they become relative to the passed element.
	 *
	 * @param point    The given point coordinates which are relative to the current element. After method invocation this parameter will contain an update point
	 *                 coordinates relative to the passed element in case of success. If the passed element was invalid or not in the same visual hierarchy, the
	 *                 parameter will not be modified.
	 * @param relativeTestable The element to determine the point's coordinates relative to. This element must be in the same visual hierarchy in order for the
	 *                         operation to succeed.
	 * @return True if the coordinates were successfully offset, otherwise false.
	 */
	@Override
	public final boolean translatePoint(final PointF point, final IHitTestable relativeTestable)
	{
		return ViewUtil.offsetPointRelativeToTestable(this, point, relativeTestable);
	}
}
