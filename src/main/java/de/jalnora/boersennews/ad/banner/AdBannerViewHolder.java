/*
 * Binds AdBanner list items by handing each one to the AdBannerView used as the row's item view.
 */
package de.jalnora.boersennews.ad.banner;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

/**
 * A view holder class for advertising banners.
 */
public class AdBannerViewHolder extends RecyclerView.ViewHolder<AdBanner> {
    public static final int VIEW_TYPE = 1091;

    public AdBannerViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(AdBanner banner) {
        // The cast requires the adapter to create an AdBannerView for this view type, otherwise a
        // ClassCastException follows.
        AdBannerView adBannerView = (AdBannerView) itemView;
        adBannerView.update(banner);
    }
}
