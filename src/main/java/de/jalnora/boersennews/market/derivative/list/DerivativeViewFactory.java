/*
 * Creates list rows for derivatives: the factory inflates the shared market row layout and wraps
 * it in a ViewBinder, which relies on MarketRowViewBinder for most fields and supplies only the
 * second text field and the click handling.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

/**
 * A {@link RecyclerView.ViewBinderFactory} for displaying a DerivativeItem in a list.
 * 
 */
public class DerivativeViewFactory implements RecyclerView.ViewBinderFactory {

	public static final int VIEW_TYPE = 181;

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(final ViewGroup parent, final int viewType) {
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_market_profilable, parent, false);
		return new ViewBinder(itemView);
	}

	public static class ViewBinder extends MarketRowViewBinder {
		/**
		 * Constructor that caches all sub-views which are used by this binder.
		 * 
		 * @param itemView The associated item view.
		 */
		public ViewBinder(View itemView) {
			super(itemView);
		}

		@Override
		protected String getField2(final MarketItem marketItem) {
			final DerivativeItem derivativeItem = (DerivativeItem) marketItem;
			if (derivativeItem.getActQuoteTime() != null && !derivativeItem.getActQuoteTime().isEmpty()) {
				return TimeConverter.toDateOrTime(getContext(), derivativeItem.getActQuoteTime());
			} else if (derivativeItem.getIsin() != null && !("null").equals(derivativeItem.getIsin())) {
				return derivativeItem.getIsin();
			} else {
				return "";
			}
		}

		@Override
		public void onItemClick(final Context context, final Object data, final int position) {
			super.onItemClick(context, data, position);
			((MarketNewsListListener) context).onProfileItemClicked(data, 0);
		}
	}
}
