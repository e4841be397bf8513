/*
 * Feeds the inner list of a news slider. Each item is mapped by its class to a view type, and the
 * matching large layout is inflated into a news holder or an investor-ad holder. NewsSliderHolder
 * creates a fresh instance on every bind and hands it the slider's items through submitList.
 */
package de.jalnora.boersennews.news.slider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.InvestorAdViewHolder;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.list.NewsViewHolder;
import de.jalnora.boersennews.view.adapter.BaseDiff;

public class NewsSliderAdapter extends RecyclerView.Adapter {

    /**
     * The fragment goes to the base adapter along with BaseDiff. NewsSliderHolder passes in the
     * fragment of its own holder, so the nested holders work under the same fragment.
     */
    public NewsSliderAdapter(Fragment fragment) {
        super(fragment, new BaseDiff());
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class decides the layout: an InvestorAd gives the ad type, a News gives the
        // news type, and anything else gives 0.
        Object item = getItem(position);
        if (item instanceof InvestorAd) {
            return InvestorAdViewHolder.VIEW_TYPE_BIG;
        } else if (item instanceof News) {
            return NewsViewHolder.VIEW_TYPE_BIG;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // viewType is the value from getItemViewType. The two case labels must stay distinct
        // compile-time constants, or the switch does not compile. Views are inflated with
        // attachToRoot false because the list attaches them itself.
        switch (viewType) {
            case NewsViewHolder.VIEW_TYPE_BIG:
                int itemView = R.layout.news_big;
                View view = LayoutInflater.from(parent.getContext()).inflate(itemView, parent, false);
                NewsViewHolder newsViewHolder = new NewsViewHolder(view, this);
                newsViewHolder.setHasFixedSize(true);
                viewHolder = newsViewHolder;
                break;
            case InvestorAdViewHolder.VIEW_TYPE_BIG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.investor_ad_big, parent, false);
                InvestorAdViewHolder investorAdViewHolder = new InvestorAdViewHolder(view, this);
                investorAdViewHolder.setHasFixedSize(true);
                viewHolder = investorAdViewHolder;
                break;
        }

        return viewHolder;
    }

}
