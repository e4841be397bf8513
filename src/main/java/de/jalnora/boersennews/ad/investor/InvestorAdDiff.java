/*
 * Tells the list when two ads are the same item, meaning equal keys with a non-null old key, and
 * when their shown content is unchanged, meaning the same hash of image URL, title and teaser.
 */
package de.jalnora.boersennews.ad.investor;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class InvestorAdDiff extends RecyclerView.Diff<InvestorAd> {

    protected int getHash(InvestorAd ad) {
        return Objects.hash(ad.getImageUrl(), ad.getTitle(), ad.getTeaser());
    }


    @Override
    public boolean areContentsTheSame(InvestorAd oldItem, InvestorAd newItem) {
        // Changes to colors, labels or target do not count as content changes.
        return getHash(oldItem) == getHash(newItem);
    }


    @Override
    public boolean areItemsTheSame(InvestorAd oldItem, InvestorAd newItem) {
        return oldItem.getKey() != null && oldItem.getKey().equals(newItem.getKey());
    }
}
