/*
 * Chooses the binder factory for a view type. The facts and performance types each get a new
 * factory, and every other type yields null, which DerivativeFiguresAdapter treats as the signal
 * to use section titles.
 */
package de.jalnora.boersennews.market.derivative.detail.figures;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.derivative.detail.figures.facts.DerivativeFactsViewFactory;
import de.jalnora.boersennews.market.derivative.detail.figures.performance.DerivativePerformanceViewFactory;

import serenity.layout.view.list.RecyclerView;

public class DerivativeFiguresViewFactory {

	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

		RecyclerView.ViewBinderFactory viewFactory = null;

		switch (viewType) {
			case DerivativeFactsViewFactory.VIEW_TYPE:
				viewFactory = new DerivativeFactsViewFactory();
				break;

			case DerivativePerformanceViewFactory.VIEW_TYPE:
				viewFactory = new DerivativePerformanceViewFactory();
				break;
		}

		// The switch has no default, so unknown types leave viewFactory null and this returns
		// null.
		return (viewFactory != null ? viewFactory.onCreateViewBinder(parent, viewType) : null);
	}
}
