/*
 * Creates the row binders that show commodity entries in the recycler list. Each row inflates the
 * shared market profile cell, whatever the view type. Its second text field shows the formatted
 * quote time, or the ISIN when there is no time, or nothing. A click is forwarded to the hosting
 * activity as a profile click.
 */
package de.jalnora.boersennews.market.commodity.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.commodity.CommodityItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class CommodityViewFactory implements RecyclerView.ViewBinderFactory {
	
	public static final int VIEW_TYPE = 25;
	
	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
		
		// attachToRoot is false because the recycler view adds the row itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_market_profilable, viewGroup, false);
        return new ViewBinder(view);
	}

	public static class ViewBinder extends MarketRowViewBinder {

		public ViewBinder(View view) {
			super(view);
		}
		
		@Override
		protected String getField2(MarketItem item) {
			CommodityItem commodityItem = (CommodityItem) item;
			
			// An empty quote time counts as missing, and so does the literal string "null" for the
			// ISIN. For example, time "" with ISIN "null" gives "", and time "" with a real ISIN
			// shows that ISIN.
			if (commodityItem.getActQuoteTime() != null && !commodityItem.getActQuoteTime().isEmpty()) {
				return TimeConverter.toDateOrTime(getContext(), commodityItem.getActQuoteTime());
			} else if (commodityItem.getIsin() != null && !commodityItem.getIsin().equals("null")) {
				return commodityItem.getIsin();
			} else {
				return "";
			}
		}

		@Override
		public void onItemClick(Context activity, Object item, int position) {
			super.onItemClick(activity, item, position);
			((MarketNewsListListener)activity).onProfileItemClicked(item, 0);
		}
	}

}
