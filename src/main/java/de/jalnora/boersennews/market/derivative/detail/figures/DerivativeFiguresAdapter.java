/*
 * Creates row binders for the derivative figures list. View types that
 * DerivativeFiguresViewFactory knows get facts or performance binders, and every other type falls
 * back to section-title binders.
 */
package de.jalnora.boersennews.market.derivative.detail.figures;

import android.view.ViewGroup;

import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class DerivativeFiguresAdapter extends RecyclerView.Adapter {

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

		// A new factory is made on every call, and a null result means the type is not a figures
		// type.
		DerivativeFiguresViewFactory derivativeFiguresViewFactory = new DerivativeFiguresViewFactory();
		RecyclerView.ViewBinder viewBinder = derivativeFiguresViewFactory.onCreateViewBinder(parent, viewType);

		if (viewBinder == null) {
			// fall back to section titles
			viewBinder = new SectionTitleViewFactory().onCreateViewBinder(parent, viewType);
		}

		return viewBinder;
	}
}
