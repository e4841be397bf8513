/*
 * Maps a base-data view type to its binder: core-data and emission types each get their own
 * factory. Any other type yields null, which the adapter reads as a signal to try the
 * section-title factory.
 */
package de.jalnora.boersennews.market.bond.detail.basedata;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.bond.detail.basedata.coredata.BondCoreDataViewFactory;
import de.jalnora.boersennews.market.bond.detail.basedata.emission.BondEmissionViewFactory;

import serenity.layout.view.list.RecyclerView;

public class BondBaseDataViewFactory {

	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		RecyclerView.ViewBinderFactory viewBinderFactory = null;
		RecyclerView.ViewBinder viewBinder = null;
		switch (viewType) {
		case BondCoreDataViewFactory.VIEW_TYPE:
			viewBinderFactory = new BondCoreDataViewFactory();
			break;
		case BondEmissionViewFactory.VIEW_TYPE:
			viewBinderFactory = new BondEmissionViewFactory();
			break;
		}

		// No factory is chosen for unknown view types, so the method returns null instead of
		// throwing.
		if (viewBinderFactory != null) {
			viewBinder = viewBinderFactory.onCreateViewBinder(parent, viewType);
		}

		return viewBinder;
	}

}
