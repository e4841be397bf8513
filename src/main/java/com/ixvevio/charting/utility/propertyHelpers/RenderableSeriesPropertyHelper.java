/*
 * Mirrors the visible members of the observed series collection into a second collection,
 * seriesCollection. Attaching a series also registers a change listener and adds the series to
 * seriesCollection when visible; the listener then adds or removes it as its visibility changes.
 * Detaching undoes both. Every change to seriesCollection is forwarded to the chart listener
 * service under listenerId2, separate from the listenerId1 used by the base class.
 */
package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesChangeListener;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

public class RenderableSeriesPropertyHelper<E extends IRenderableSeriesCore> extends AttachableCollectionPropertyHelper<E>
{
    private final ObservableCollection seriesCollection;
    private final int listenerId2;
    /**
     * A series reported visible is added and a hidden one removed, keeping seriesCollection in
     * step with visibility after attach.
     */
    private final RenderableSeriesChangeListener changeListener = new RenderableSeriesChangeListener() {
        @Override
        public void onRenderableSeriesChanged(IRenderableSeriesCore element) {
            if (element.isVisible()) {
                seriesCollection.add(element);
            }
            else {
                seriesCollection.remove(element);
            }
        }
    };
    /**
     * Unlike the base class, this looks the listener service up on every change.
     */
    private final ICollectionObserver collectionObserver = new ICollectionObserver<E>() {
        @Override
        public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs eventArgs) {
            IChartListenerService chartListener = (IChartListenerService) holder.getServices().getService(IChartListenerService.class);
            chartListener.onCollectionChanged(listenerId2, eventArgs);
        }
    };

    public RenderableSeriesPropertyHelper(IIxveVioSurfaceBase holder, int listenerId1, ObservableCollection seriesCollection, int listenerId2) {
        super(holder, listenerId1);
        this.seriesCollection = seriesCollection;
        this.listenerId2 = listenerId2;
        // Registered once here, so changes are forwarded for the whole life of the helper.
        seriesCollection.addObserver(collectionObserver);
    }

    @Override
    protected void attachElement(IRenderableSeriesCore element, IServiceContainer parentServices) {
        super.attachElement(element, parentServices);
        // Removing before adding keeps repeated attaches from registering the listener twice.
        element.removeChangeListener(changeListener);
        element.addChangeListener(changeListener);

        // The contains check prevents duplicate entries; a hidden series is left out until the
        // listener reports it visible.
        if (element.isVisible() && !seriesCollection.contains(element)) {
            seriesCollection.add(element);
        }
    }

    @Override
    protected void detachElement(IRenderableSeriesCore element) {
        // The listener is removed first so a late visibility change cannot re-add a series already
        // being detached.
        element.removeChangeListener(changeListener);
        seriesCollection.remove(element);
        super.detachElement(element);
    }
}
