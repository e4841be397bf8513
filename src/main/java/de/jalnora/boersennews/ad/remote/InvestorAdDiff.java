/*
 * Tells the list diff that two ads are the same item only when the old key is non-null and equal
 * to the new key. Contents count as unchanged when a hash of the image URL, title and teaser
 * matches, so changes to colors or labels alone are not detected.
 */
package de.jalnora.boersennews.ad.remote;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class InvestorAdDiff extends RecyclerView.Diff<InvestorAd> {

    protected int getHash(InvestorAd ad) {
        return Objects.hash(ad.getImageUrl(), ad.getTitle(), ad.getTeaser());
    }

    @Override
    public boolean areContentsTheSame(InvestorAd oldItem, InvestorAd newItem) {
        return getHash(oldItem) == getHash(newItem);
    }

    @Override
    public boolean areItemsTheSame(InvestorAd oldItem, InvestorAd newItem) {
        return oldItem.getKey() != null && oldItem.getKey().equals(newItem.getKey());
    }
}
