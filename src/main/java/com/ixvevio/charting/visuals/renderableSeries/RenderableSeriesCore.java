/*
 * Holds the state every renderable series shares: opacity, visibility and selection kept in smart
 * properties, two listener lists, a service container the series registers itself in, and update
 * suspension. Changing visibility notifies the visible-change listeners and then invalidates,
 * while changing selection invalidates and then notifies the general change listeners. attachTo
 * and detach pass straight through to the service container, so isAttached reports exactly what
 * the container reports.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.InvalidatableElementCallback;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;

public abstract class RenderableSeriesCore implements IRenderableSeriesCore
{
    protected final InvalidatableElementCallback callback = new InvalidatableElementCallback(this);
    /**
     * Starts fully opaque at 1, and unlike visible and selected it gets only the invalidation
     * callback, not a listener that notifies a list.
     */
    protected final SmartPropertyFloat opacity = new SmartPropertyFloat(callback, 1f);
    /**
     * Starts true. The anonymous listener reads visibleChangeListeners through the outer instance
     * when it fires, so that field being declared further down does no harm.
     */
    protected final SmartPropertyBoolean visible = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue)
        {
            notifyListeners(visibleChangeListeners);
            invalidateElement();
        }
    }, true);

    protected final SmartPropertyBoolean selected = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue)
        {
            getStyle();

            invalidateElement();
            notifyListeners(changeListeners);
        }
    }, false);


    /**
     * Raw lists whose entries notifyListeners casts to RenderableSeriesChangeListener, so nothing
     * else may be put in them.
     */
    private final ArrayList visibleChangeListeners = new ArrayList();
    private final ArrayList changeListeners = new ArrayList();

    /**
     * Synchronized on this, the same monitor used by add and remove. The loop runs over a copy,
     * so a listener may remove itself from its callback. Listeners are called while the lock is held.
     */
    private synchronized void notifyListeners(ArrayList listeners)
    {
        final ArrayList snapshot = new ArrayList(listeners);
        for (int i = 0, size = snapshot.size(); i < size; i++)
        {
            ((RenderableSeriesChangeListener)snapshot.get(i)).onRenderableSeriesChanged(this);
        }
    }

    @Override
    public final synchronized void removeChangeListener(RenderableSeriesChangeListener listener)
    {
        changeListeners.remove(listener);
    }

    @Override
    public final void addChangeListener(RenderableSeriesChangeListener listener)
    {
        Guard.checkNotNull(listener, "listener");
        // The check and the add happen under the monitor that remove and notify also use, so two
        // threads adding an equal listener cannot both pass the contains test.
        synchronized (this)
        {
            if (!changeListeners.contains(listener))
            {
                changeListeners.add(listener);
            }
        }
    }

    @Override
    public final boolean isVisible()
    {
        return visible.getValue();
    }

    @Override
    public final boolean isSelected()
    {
        return selected.getValue();
    }

    /**
     * Field initializers, including services declared below, run before this body, so the
     * container already exists when the series registers itself under IRenderableSeriesCore.
     */
    protected RenderableSeriesCore()
    {
        this.services.registerService(IRenderableSeriesCore.class, this);
    }

    protected final AttachableServiceContainer services = new AttachableServiceContainer();

    @Override
    public void attachTo(IServiceContainer parentServices)
    {
        services.attachTo(parentServices);
    }

    @Override
    public void detach()
    {
        services.detach();
    }

    @Override
    public final IServiceContainer getServices()
    {
        return services;
    }

    @Override
    public final boolean isAttached()
    {
        return services.isAttached();
    }

    public final boolean isSuspended()
    {
        return UpdateSuspender.isSuspended(this);
    }

    public final float getOpacity()
    {
        return opacity.getValue();
    }

    public final IStyle getStyle()
    {
        return null;
    }

    public final void setSelected(boolean selected)
    {
        this.selected.setValue(selected);
    }

    /**
     * Readiness here is just the visible flag.
     */
    @Override
    public final boolean isReady()
    {
        return visible.getValue();
    }

    @Override
    public void decrementSuspend()
    {

    }

    /**
     * Ending a suspension invalidates, so changes made while suspended are picked up by one
     * invalidation.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender updateSuspender)
    {
        invalidateElement();
    }

    /**
     * Each call returns a new UpdateSuspender bound to this series, and isSuspended asks
     * UpdateSuspender about this same instance.
     */
    @Override
    public final IUpdateSuspender suspendUpdates()
    {
        return new UpdateSuspender(this);
    }
}
