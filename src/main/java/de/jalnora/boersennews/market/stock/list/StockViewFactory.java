/*
 * Builds list rows for stocks with a shared market row layout. The factory inflates the cell and
 * wraps it in a ViewBinder, which chooses the second text field and passes clicks on to the
 * hosting screen as profile requests.
 */
package de.jalnora.boersennews.market.stock.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.market.stock.StockItem;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class StockViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 23;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, as a RecyclerView adds row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_market_profilable, parent, false);
        return new StockViewFactory.ViewBinder(view);
    }

    public static class ViewBinder extends MarketRowViewBinder { 

        public ViewBinder(View itemView) {
            super(itemView);
        }
        
        @Override
        protected String getField2(MarketItem item) {
            StockItem stockItem = (StockItem) item;
            if (stockItem.getActQuoteTime() != null && !stockItem.getActQuoteTime().isEmpty()) {
                return TimeConverter.toDateOrTime(getContext(), stockItem.getActQuoteTime());
            }
            
            if(stockItem.getIsin() != null && !stockItem.getIsin().equals("null")) {
                return stockItem.getIsin();
            }
            
            return "";
        }
        
        @Override
        public void onItemClick(Context c, Object item, int position) {
            // The context must implement MarketNewsListListener, or the cast throws
            // ClassCastException.
            super.onItemClick(c, item, position);
            ((MarketNewsListListener) c).onProfileItemClicked(item, 0);
        }
    }
}
