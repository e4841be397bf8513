/*
 * Adapter for the quote slider that renders Quote items with quote_slider_cell and MarketPlaceAd
 * items with market_place_ad_cell. Items arrive through submitList and are diffed with BaseDiff.
 */
package de.jalnora.boersennews.market.quote.slider;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.marketplace.MarketPlaceAd;
import de.jalnora.boersennews.ad.marketplace.MarketPlaceAdViewHolder;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.market.quote.QuoteViewHolder;
import de.jalnora.boersennews.view.adapter.BaseDiff;

public class QuoteSliderAdapter extends RecyclerView.Adapter {

    public QuoteSliderAdapter(Fragment fragment) {
        super(fragment, new BaseDiff());
    }

    /**
     * The type is chosen by the item's class; anything that is neither a Quote nor a MarketPlaceAd
     * maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof Quote) {
            return QuoteViewHolder.VIEW_TYPE;
        }
        else if (item instanceof MarketPlaceAd) {
            return MarketPlaceAdViewHolder.VIEW_TYPE;
        }
        else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are inflated without attaching to the parent, since RecyclerView adds them itself;
        // each holder gets this adapter.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            // The case labels use the same constants that getItemViewType returns, so both methods
            // must change together when a new item type is added.
            case QuoteViewHolder.VIEW_TYPE:
                viewHolder = new QuoteViewHolder(LayoutInflater.from(parent.getContext())
                                                         .inflate(R.layout.quote_slider_cell, parent, false), this);
                break;
            case MarketPlaceAdViewHolder.VIEW_TYPE:
                viewHolder = new MarketPlaceAdViewHolder(LayoutInflater.from(parent.getContext())
                                                                 .inflate(R.layout.market_place_ad_cell, parent, false), this);
                break;
        }

        return viewHolder;
    }

}
