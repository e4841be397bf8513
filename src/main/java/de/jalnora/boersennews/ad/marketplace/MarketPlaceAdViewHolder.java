/*
 * Shows a market place ad's teaser in a list row. Tapping anywhere on the row tracks the click and
 * opens the target through MarketPlaceAdHelper. Unlike MarketPlaceAdView, binding reports no view.
 */
package de.jalnora.boersennews.ad.marketplace;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class MarketPlaceAdViewHolder extends RecyclerView.ViewHolder<MarketPlaceAd> {

    public static final int VIEW_TYPE = 1004;

    TextView teaserView;

    public MarketPlaceAdViewHolder(View v, RecyclerView.Adapter adapter) {
        super(v, adapter);
        teaserView = v.findViewById(R.id.teaser);
    }

    @Override
    public void bind(MarketPlaceAd ad) {
        MarketPlaceAdHelper helper = MarketPlaceAdHelper.with(getContext(), ad);
        teaserView.setText(ad.getTeaser());
        itemView.setOnClickListener(view -> helper.performClick());
    }

}
