/*
 * Binds emission bonds into the market profile row layout. Field 2 shows the emission date, and
 * field 3 shows the actQuote value shortened into a volume with its unit. Field 4 shows the
 * coupon, formatted and coloured like a relative performance. A click is passed to the hosting
 * context as a profile item click.
 */
package de.jalnora.boersennews.market.bond.list.emission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

/**
 * ViewFactory class for the emission bond list.
 * 
 */
public class EmissionBondViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * View type constant for emission rows; onCreateViewBinder inflates the same layout for every
     * view type it is given.
     */
    public static final int VIEW_TYPE = 32;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because the recycler adds the row itself; the parent is passed
        // only for its layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_market_profilable, viewGroup,
                false);

        return new ViewBinder(view);
    }

    /**
     * Basic ViewBinder class for the emission bond list.
     */
    public static class ViewBinder extends MarketRowViewBinder {

        public ViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected String getField2(MarketItem item) {

            BondItem bondItem = (BondItem) item;
            return TimeConverter.toDateOrTime(getContext(), bondItem.getEmissionDatetime());
        }

        @Override
        protected String getField3(MarketItem item) {

            BondItem bondItem = (BondItem) item;
            // Both null and NaN give an empty field; optDouble yields NaN when a value is absent.
            if (bondItem.getActQuote() != null && !Double.isNaN(bondItem.getActQuote())) {

                // The value is shortened, given the matching unit from getVolumeUnit, and
                // formatted with zero decimals.
                Double volume = marketValueFormatter.shortenVolume(bondItem.getActQuote());
                String volumeUnit = marketValueFormatter.getVolumeUnit(bondItem.getActQuote());
                return marketValueFormatter.formatQuote(volume, 0, volumeUnit);
            } else
                return "";
        }

        @Override
        protected String getField4(MarketItem item) {
            BondItem bondItem = (BondItem) item;
            // The coupon goes through the relative performance formatter, and the next method
            // colours it by the same rule.
            return marketValueFormatter.formatPerformanceRelative(bondItem.getCoupon());
        }

        @Override
        protected int getField4TextColor(MarketItem item) {
            BondItem bondItem = (BondItem) item;
            return marketValueFormatter.getPerformanceColor(getContext(), bondItem.getCoupon());
        }

        @Override
        public void onItemClick(Context context, Object item, int groupPosition) {
            // After the superclass handling, the context must implement MarketNewsListListener, or
            // the cast throws ClassCastException.
            super.onItemClick(context, item, groupPosition);
            ((MarketNewsListListener) context).onProfileItemClicked(item, 0);
        }
    }
}
