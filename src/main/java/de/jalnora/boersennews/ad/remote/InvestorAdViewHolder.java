/*
 * Binds an InvestorAd to a list row, choosing the medium or big ad view by the row's view type,
 * and records an impression with both trackers on every bind. The fixed-size flag is read during
 * bind, so setHasFixedSize must be called before it, and only the big view receives it.
 */
package de.jalnora.boersennews.ad.remote;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.tracking.FirebaseTracker;
import de.jalnora.boersennews.tracking.GoogleAnalyticsTracker;

public class InvestorAdViewHolder extends RecyclerView.ViewHolder<InvestorAd> {
    public static final int VIEW_TYPE_MEDIUM = 1086;
    public static final int VIEW_TYPE_BIG = 1092;

    boolean hasFixedSize;

    public InvestorAdViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    @Override
    public void bind(InvestorAd ad) {
        if (getItemViewType() == VIEW_TYPE_MEDIUM) {
            MediumInvestorAdView adView = (MediumInvestorAdView) itemView;
            adView.update(getTabFragmentManager(), ad);
        }
        else {
            BigInvestorAdView adView = (BigInvestorAdView) itemView;
            adView.setHasFixedSize(hasFixedSize);
            adView.update(getTabFragmentManager(), ad);
        }

        trackView(ad);
    }

    protected void trackView(InvestorAd ad) {
        GoogleAnalyticsTracker.getInstance(getContext()).trackInvestorAdView(ad.getUrl());
        FirebaseTracker.with(getContext()).trackInvestorAdView(ad.getUrl());
    }
}
