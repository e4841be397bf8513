/*
 * Manages the tooltip overlay for a chart modifier. On attach it inflates a tooltip container from
 * a layout resource, adds a full-size TooltipLayout to the modifier surface, and registers the
 * container as a service for tooltips to use. A projection collection of tooltips over the source
 * series is observed, so removed tooltips leave the container and are detached, and added ones are
 * attached and placed. showTooltips asks the callback to update each tooltip for a point and
 * positions the container next to that point. The container view sits in the layout only while at
 * least one tooltip succeeded.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltipCore;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.Guard;

import java.util.List;

public class TooltipLayoutHelper<TRenderableSeries extends IRenderableSeriesCore, TSeriesTooltip extends ISeriesTooltipCore>
    implements IThemeable, IAttachable {

    private final int layoutId;
    private final ProjectionCollection<TSeriesTooltip,TRenderableSeries> tooltips;
    /**
     * These wrap-content params belong to the container and are changed on every show to carry the
     * point offsets. The full-size params are used for the layout that fills the modifier surface.
     */
    private CanvasLayout.LayoutParams tooltipLayoutParams = new CanvasLayout.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
    private CanvasLayout.LayoutParams fullSizeLayoutParams = new CanvasLayout.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT, android.view.WindowManager.LayoutParams.FILL_PARENT);

    private TooltipPosition position =  TooltipPosition.TopRight;

    /**
     * This container is attached to the caller's services in attachTo and then provides
     * ITooltipContainer to the tooltips attached to it. Its attached state is what isAttached
     * reports.
     */
    protected final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();

    private TooltipLayout tooltipLayout;
    private ITooltipContainer tooltipContainer;
    private IIxveVioSurfaceBase surface;
    private IChartModifierCore modifier;

    private final SeriesTooltipCallback<TSeriesTooltip> callback;

    private void updateLayoutPosition(PointF point) {
        // alignment values of the tooltip container relative to the point, passed to its layout params
        int yGravity;
        int xGravity;
        // Each position maps to a fixed pair of alignment values, for example BottomRight gives 0
        // and 0, and TopLeft gives 2 and 8. Any position not listed falls back to the TopLeft
        // pair.
        switch (position) {
            case BottomLeft:
                xGravity = 2;
                yGravity = 0;
                break;
            case BottomRight:
                xGravity = 0;
                yGravity = 0;
                break;
            case TopRight:
                xGravity = 0;
                yGravity = 8;
                break;
            case TopLeft:
            default:
                xGravity = 2;
                yGravity = 8;
                break;
        }

        // The cast truncates toward zero, so a point.x of 12.9 becomes an offset of 12.
        tooltipLayoutParams.setOffsetXWithAlignment((int) point.x, xGravity);
        tooltipLayoutParams.setOffsetYWithAlignment((int) point.y, yGravity);
    }

    private void removeTooltipLayout() {
        tooltipLayout.removeTooltipView(tooltipContainer.getView());
        // postInvalidate schedules the redraw through the view's message queue rather than drawing
        // straight away.
        tooltipLayout.postInvalidate();
    }

    public TooltipLayoutHelper(int layoutId, ProjectionCollection<TSeriesTooltip,TRenderableSeries> tooltips, SeriesTooltipCallback<TSeriesTooltip> callback) {
        this.layoutId = layoutId;
        this.tooltips = tooltips;
        this.callback = callback;

        // Keeps the container in step with the tooltip collection. Old items are removed and
        // detached before new ones are attached and placed, and then the container is laid out and
        // redrawn once. This uses tooltipContainer, which is set only between attachTo and detach.
        tooltips.addObserver(new ICollectionObserver<TSeriesTooltip>() {
            @Override
            public void onCollectionChanged(ObservableCollection<TSeriesTooltip> sender, CollectionChangedEventArgs args) {
                for (TSeriesTooltip toRemove : (List<TSeriesTooltip>) args.getOldItems()) {
                    toRemove.removeFrom(tooltipContainer);
                    toRemove.detach();
                }

                for (TSeriesTooltip toAdd : (List<TSeriesTooltip>) args.getNewItems()) {
                    toAdd.attachTo(serviceContainer);
                    toAdd.placeInto(tooltipContainer);
                }

                tooltipContainer.requestLayout();
                tooltipContainer.invalidate();
            }
        });
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        if(isAttached()) {
            tooltipContainer.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        // The service container is attached first, which makes isAttached true; tooltips that
        // attach later can then look up ITooltipContainer, registered just below.
        serviceContainer.attachTo(services);

        surface = (IIxveVioSurfaceBase) services.getService(IIxveVioSurfaceBase.class);
        modifier = (IChartModifierCore) services.getService(IChartModifierCore.class);

        final Context context = surface.getContext();
        final IViewContainer viewContainer = surface.getModifierSurface();

        tooltipLayout = createTooltipLayout(context);
        tooltipContainer = createTooltipContainer(context);
        serviceContainer.registerService(ITooltipContainer.class, tooltipContainer);

        // Only the full-size layout joins the modifier surface here. The container view is added
        // to that layout later, by addTooltipLayout, once some tooltip has content.
        viewContainer.safeAdd(tooltipLayout, fullSizeLayoutParams);
        tooltipContainer.setLayoutParams(tooltipLayoutParams);
    }

    @Override
    public void detach() {
        // Tears down in the reverse order of attachTo, and the service container is detached last.
        // The layout is removed through the modifier's surface, not through the stored chart
        // surface.
        removeTooltipLayout();
        serviceContainer.deregisterService(ITooltipContainer.class);

        modifier.getModifierSurface().safeRemove(tooltipLayout);

        tooltipLayout = null;
        tooltipContainer = null;
        surface = null;
        modifier = null;

        serviceContainer.detach();
    }

    protected ITooltipContainer createTooltipContainer(Context context) {
        // The view is inflated with no parent, so it has no layout params from a parent; attachTo
        // sets them afterwards.
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View inflated = layoutInflater.inflate(layoutId, null);
        // The inflated root view has to implement ITooltipContainer; Guard.checkInstanceOf enforces this.
        return (ITooltipContainer) Guard.checkInstanceOf(inflated, ITooltipContainer.class);
    }

    /**
     * Clears the content of each tooltip and takes the container view out of the layout. The
     * tooltips themselves stay in the collection.
     */
    public void clearTooltips() {
        if(isAttached()) {
            for (TSeriesTooltip tooltip : this.tooltips) {
                tooltip.clear();
            }
            removeTooltipLayout();
        }
    }

    public void showTooltips(PointF point) {
        if(isAttached()) {
            // Tooltips are updated before the position is set, and only then is the container laid
            // out and redrawn.
            updateTooltips(point.x, point.y, callback);
            updateLayoutPosition(point);

            tooltipContainer.requestLayout();
            tooltipContainer.invalidate();
        }
    }

    /**
     * The container is emptied first, then only the tooltips whose callback returns true are
     * placed back; the rest are removed and cleared. For example, with three series where only the
     * second is hit, one tooltip is placed, anySet becomes true, and the view is added. An empty
     * collection removes the view.
     */
    protected void updateTooltips(float x, float y, SeriesTooltipCallback<TSeriesTooltip> callback) {
        if (!tooltips.isEmpty()) {
            tooltipContainer.clear();
            boolean anySet = false;

            final int count = this.tooltips.size();
            for (int i = 0; i < count; i++) {
                TSeriesTooltip tooltip = this.tooltips.get(i);

                if (callback.updateTooltip(tooltip, x, y)) {
                    tooltip.placeInto(tooltipContainer);
                    tooltip.requestLayout();
                    tooltip.invalidate();
                    anySet = true;
                } else {
                    tooltip.removeFrom(tooltipContainer);
                    tooltip.clear();
                }
            }

            if (anySet) {
                addTooltipLayout();
            } else {
                removeTooltipLayout();
            }
        } else {
            removeTooltipLayout();
        }
    }

    private void addTooltipLayout() {
        tooltipLayout.addTooltipView(tooltipContainer.getView());
    }

    protected TooltipLayout createTooltipLayout(Context context) {
        return new TooltipLayout(context);
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    public final void setSeries(ObservableCollection<TRenderableSeries> observableCollection) {
        tooltips.setSource(observableCollection);
    }

    /**
     * TooltipBehavior implements this callback. Returning true keeps the tooltip placed in the
     * container, and false removes and clears it.
     */
    public interface SeriesTooltipCallback<T extends ISeriesTooltipCore> {
        boolean updateTooltip(T tooltip, float x, float y);
    }
}
