/*
 * Creates list rows for currencies. Every row inflates the same profilable market cell and binds
 * it with a MarketRowViewBinder subclass. That subclass fills the second field with the quote time
 * or the ISIN. A click notifies the hosting context, which must implement MarketNewsListListener.
 */
package de.jalnora.boersennews.market.currency.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.currency.CurrencyItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

/**
 * CurrencyViewFactory is a ViewFactory for inserting currencies into the list.
 */
public class CurrencyViewFactory implements RecyclerView.ViewBinderFactory {
	/**
	 * Public view-type constant for this row kind; the factory itself never checks viewType
	 * against it.
	 */
	public final static int VIEW_TYPE = 22;

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		ViewBinder viewBinder;
		View view;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		view = inflater.inflate(R.layout.cell_market_profilable, parent, false);
		viewBinder = new ViewBinder(view);
		return viewBinder;
	}

	public static class ViewBinder extends MarketRowViewBinder {

		public ViewBinder(View itemView) {
			super(itemView);
		}

		@Override
		protected String getField2(MarketItem marketListItem) {
			CurrencyItem currencyItem = (CurrencyItem) marketListItem;
			// Precedence: a non-empty quote time is shown as date or time. Otherwise the ISIN is
			// shown, unless it is null or the literal text "null". Otherwise the field is an empty
			// string. For example, an empty time with an ISIN gives that ISIN.
			if (currencyItem.getActQuoteTime() == null || currencyItem.getActQuoteTime().isEmpty()) {
				if (currencyItem.getIsin() != null && !currencyItem.getIsin().equals("null")) {
					return currencyItem.getIsin();
				}
				return "";
			} else {
				return TimeConverter.toDateOrTime(getContext(), currencyItem.getActQuoteTime());
			}
		}

		@Override
		public void onItemClick(Context context, Object model, int position) {
			// The base click handling runs first, then the context is cast to
			// MarketNewsListListener and told about the clicked model with 0 as the second
			// argument.
			super.onItemClick(context, model, position);
			MarketNewsListListener marketNewsActivity = (MarketNewsListListener) context;
			marketNewsActivity.onProfileItemClicked(model, 0);
		}
	}
}
