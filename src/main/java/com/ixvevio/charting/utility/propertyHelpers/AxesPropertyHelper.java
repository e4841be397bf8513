/*
 * Routes the axes of a surface's axis collection to its layout manager instead of attaching them
 * to services. The layout manager is fetched at the start of replaceCollections and
 * onCollectionChanged, kept in a field while the base class runs, then cleared. The attach and
 * detach hooks therefore work only when they are reached through those two methods.
 */
package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;

public class AxesPropertyHelper extends AttachableCollectionPropertyHelper<IAxis>
{
    /**
     * Non-null only while replaceCollections or onCollectionChanged is running.
     */
    private ILayoutManager layoutManager;

    /**
     * Passed to addAxis for every axis added, so one helper adds all of its axes the same way.
     */
    private final boolean attachFirst;

    public AxesPropertyHelper(IIxveVioSurfaceBase holder, int listenerId, boolean attachFirst) {
        super(holder, listenerId);
        this.attachFirst = attachFirst;
    }

    @Override
    public void replaceCollections(ObservableCollection oldCollection, ObservableCollection newCollection) {
        // The holder must actually be an IIxveVioSurface, or this cast throws ClassCastException.
        layoutManager = ((IIxveVioSurface) holder).getLayoutManager();
        super.replaceCollections(oldCollection, newCollection);
        layoutManager = null;
    }

    @Override
    public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs args) {
        layoutManager = ((IIxveVioSurface) holder).getLayoutManager();
        super.onCollectionChanged(collection, args);
        layoutManager = null;
    }

    @Override
    protected void attachElement(IAxis element, IServiceContainer parentServices) {
        // Relies on layoutManager set by the calling method; called from anywhere else it is null.
        layoutManager.addAxis(element, attachFirst);
    }

    @Override
    protected void detachElement(IAxis element) {
        layoutManager.removeAxis(element);
    }
}
