/*
 * Maps a view type to the core data or description factory and returns that factory's binder. Any
 * other view type leaves the factory null and the method returns null. DerivativeBaseDataAdapter
 * treats that null as the cue to try the section title factory.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.derivative.detail.basedata.coredata.DerivativeCoreDataViewFactory;
import de.jalnora.boersennews.market.derivative.detail.basedata.description.DerivativeDescriptionViewFactory;

import serenity.layout.view.list.RecyclerView;

public class DerivativeBaseDataViewFactory {

    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        RecyclerView.ViewBinderFactory viewBinderFactory = null;

        switch (viewType){
            case DerivativeCoreDataViewFactory.VIEW_TYPE:
                viewBinderFactory = new DerivativeCoreDataViewFactory();
                break;
            case DerivativeDescriptionViewFactory.VIEW_TYPE:
                viewBinderFactory = new DerivativeDescriptionViewFactory();
                break;
        }

        // Stays null for unknown types so the caller can fall back.
        RecyclerView.ViewBinder viewBinder = null;
        if (viewBinderFactory != null){
            viewBinder = viewBinderFactory.onCreateViewBinder(parent, viewType);
        }

        return viewBinder;
    }
}
