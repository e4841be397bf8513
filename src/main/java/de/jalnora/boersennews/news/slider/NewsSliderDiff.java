/*
 * Decides, while a list is diffed, whether two entries are the same slider and whether the content
 * it shows has changed. Sliders are matched by key and compared through a summed fingerprint of
 * the fields their pages display. Any other pair of items falls back to comparing hashCode.
 */
package de.jalnora.boersennews.news.slider;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.view.slider.ItemSlider;

import java.util.Objects;

public class NewsSliderDiff extends RecyclerView.Diff {

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof ItemSlider && newItem instanceof ItemSlider) {
            ItemSlider oldSlider = (ItemSlider) oldItem;
            ItemSlider newSlider = (ItemSlider) newItem;

            return getHashCode(oldSlider) == getHashCode(newSlider);
        } else {
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof ItemSlider && newItem instanceof ItemSlider) {
            ItemSlider oldSlider = (ItemSlider) oldItem;
            ItemSlider newSlider = (ItemSlider) newItem;

            return newSlider.getKey().equals(oldSlider.getKey());
        } else {
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

    /**
     * Starts from the key's hash and adds one hash for each News (image URL, headline, time) or
     * InvestorAd (image URL, title, teaser, position). Other items add nothing. Because it is a
     * plain int sum, overflow wraps, and swapping two pages alone leaves the value unchanged.
     */
    protected int getHashCode(ItemSlider itemSlider) {
        int hashCode = Objects.hash(itemSlider.getKey());
        for (Object object : itemSlider) {
            if (object instanceof News) {
                News news = (News) object;
                hashCode += Objects.hash(news.getImageUrl(), news.getHeadline(), news.getTime());
            }
            if (object instanceof InvestorAd) {
                InvestorAd investorAd = (InvestorAd) object;
                hashCode += Objects.hash(investorAd.getImageUrl(), investorAd.getTitle(), investorAd.getTeaser(), investorAd.getPosition());
            }
        }

        return hashCode;
    }

}
