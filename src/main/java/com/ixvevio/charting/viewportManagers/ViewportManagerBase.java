/*
 * Base viewport manager that attaches to a parent controller found in the services by type, and
 * forwards invalidation to it only while attached. Axis notifications are ignored while this
 * manager is suspended; otherwise they run under a suspension taken from the axis that does not
 * resume on close, and any exception is logged rather than thrown. Subclasses supply the
 * axis-changed and axis-loaded steps, and range changes may apply auto-ranging.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioController;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;

public abstract class ViewportManagerBase<TParentSurface extends IIxveVioController> implements IViewportManager
{
    /**
     * Null before attachTo and after detach.
     */
    protected IIxveVioController parentSurface;
    private final Class parentType;
    private boolean attached;

    protected ViewportManagerBase(Class parentType) {
        this.parentType = parentType;
    }

    /**
     * Resuming does nothing here, so ending a suspension of this manager starts no update.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {

    }

    @Override
    public void decrementSuspend() {

    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        // Returns a new suspender on each call; isSuspended asks UpdateSuspender about this
        // instance.
        return new UpdateSuspender(this);
    }

    public final boolean isSuspended() {
        return UpdateSuspender.isSuspended(this);
    }

    @Override
    public final void onAxisChanged(IAxisCore axis) {
        if (isSuspended()) {
            return;
        }
        // try-with-resources closes the axis suspender on every path, and
        // setResumeOnDispose(false) keeps closing from resuming the axis.
        try(IUpdateSuspender suspender = axis.suspendUpdates()) {
            suspender.setResumeOnDispose(false);
            applyAxisChanged(axis);
        } catch (Exception e) {
            IxveVioDebugLogger.getInstance().logException(e);
        }
    }

    protected abstract void applyAxisChanged(IAxisCore axis);

    @Override
    public void attachTo(IServiceContainer services) {
        // attached becomes true even if the service lookup returns null.
        this.parentSurface = (IIxveVioController) services.getService(parentType);
        attached = true;
    }

    protected void applyAutoRange(IAxisCore axis) {
        // Other auto-range modes leave the default range untouched.
        if (axis.getAutoRange() == AutoRange.Always || axis.getAutoRange() == AutoRange.Once) {
            IRange range = axis.getRangeSnapshot(true);
            // An undefined or null snapshot is skipped; for example, a defined snapshot from 0 to
            // 10 sets the default range to min 0, max 10.
            if (range != null && range.isDefined()) {
                axis.getDefaultRange().setMinMaxDouble(range.getMinValue(), range.getMaxValue());
            }
        }
    }

    @Override
    public void detach() {
        parentSurface = null;
        attached = false;
    }

    @Override
    public final void invalidateElement() {
        if (attached) {
            // While detached the call is dropped, so invalidateElement never reaches a null
            // parent.
            parentSurface.invalidateElement();
        }
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public final void onAxisRangeChanged(IAxisCore axis) {
        if (isSuspended()) {
            return;
        }

        try(IUpdateSuspender suspender = axis.suspendUpdates()) {
            suspender.setResumeOnDispose(false);

            AutoRange autoRange = axis.getAutoRange();
            // Always re-ranges on every change; Once does so only while the visible range is not
            // valid (isTicksVisible) or is still the default one (isLogarithmic).
            if(autoRange == AutoRange.Always
                    || (autoRange == AutoRange.Once && (!axis.isTicksVisible() || axis.isLogarithmic()))) {

                applyAutoRange(axis);
            }

        } catch (Exception e) {
            IxveVioDebugLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onRangesChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isVisibleRangeChanged) {

    }

    @Override
    public final void onAxisLoaded(IAxisCore axis) {
        // Same pattern as onAxisChanged: skipped while suspended, errors logged.
        if (isSuspended()) {
            return;
        }
        try(IUpdateSuspender suspender = axis.suspendUpdates()) {
            suspender.setResumeOnDispose(false);
            applyAxisLoaded(axis);
        } catch (Exception e) {
            IxveVioDebugLogger.getInstance().logException(e);
        }
    }
    protected abstract void applyAxisLoaded(IAxisCore axis);
}
