/*
 * Adapter for the news detail list that maps each item class to a view type and inflates the
 * matching holder. It also tracks scroll state for the list it belongs to. A scroll listener added
 * at construction sums the vertical scroll deltas into scrollY and refreshes newsHeight from the
 * first item's view. It reaches the RecyclerView through NewsDetailFragment, so that fragment must
 * create it after the fragment's recyclerView field is set.
 */
package de.jalnora.boersennews.news.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.space.SpaceViewHolder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBanner;
import de.jalnora.boersennews.ad.banner.AdBannerViewHolder;
import de.jalnora.boersennews.ad.dianomi.DianomiAd;
import de.jalnora.boersennews.ad.dianomi.DianomiAdViewHolder;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.InstrumentViewHolder;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.list.NewsViewHolder;
import de.jalnora.boersennews.view.adapter.BaseDiff;
import de.jalnora.boersennews.view.section.SectionHeader;
import de.jalnora.boersennews.view.section.SectionHeaderViewHolder;

public class NewsDetailAdapter extends RecyclerView.Adapter {

    /**
     * Running total of vertical scroll in pixels since the listener was added. For example,
     * scrolling 30 down and then 10 up leaves 20.
     */
    int scrollY;

    /**
     * Last measured height of the item at position 0, which NewsDetailFragment.updateList always
     * fills with the news itself.
     */
    int newsHeight;

    public NewsDetailAdapter(Fragment fragment) {
        super(fragment, new BaseDiff());
        init();
    }

    public NewsDetailAdapter(Fragment fragment, RecyclerView.Diff diff) {
        super(fragment, diff);
        init();
    }

    public int calculateNewsHeight() {

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // findViewByPosition gives null when position 0 is not laid out, such as after it
            // scrolls off screen. In that case the last stored height is kept instead of dropping
            // to 0. The cast assumes the list uses a LinearLayoutManager.
            View view = layoutManager.findViewByPosition(0);
            return view != null ? view.getHeight() : newsHeight;
        }

        return newsHeight;
    }

    @Override
    public int getItemViewType(int position) {

        Object item = getItem(position);

        if (item instanceof SectionHeader) {
            return SectionHeaderViewHolder.VIEW_TYPE;
        } else if (item instanceof News) {
            News news = (News) item;
            // News with body text gets the full article holder, and news without it falls back to
            // the big list cell.
            return news.hasText() ? FullNewsViewHolder.VIEW_TYPE : NewsViewHolder.VIEW_TYPE_BIG;
        } else if (item instanceof Instrument) {
            return InstrumentViewHolder.VIEW_TYPE;
        } else if (item instanceof AdBanner) {
            return AdBannerViewHolder.VIEW_TYPE;
        } else if (item instanceof DianomiAd) {
            // Only HIGH importance uses the big ad layout; every other importance uses the medium
            // one.
            return ((DianomiAd) item).getImportance() == DianomiAd.Importance.HIGH ? DianomiAdViewHolder.VIEW_TYPE_BIG : DianomiAdViewHolder.VIEW_TYPE_MEDIUM;
        } else if (item instanceof Space) {
            return SpaceViewHolder.VIEW_TYPE;
        } else {
            return 0;
        }
    }

    public int getNewsHeight() {

        return newsHeight;
    }

    protected RecyclerView getRecyclerView() {

        // The cast ties this adapter to NewsDetailFragment, and a null fragment yields a null
        // list.
        NewsDetailFragment fragment = (NewsDetailFragment) getFragment();
        if (fragment != null) return fragment.getRecyclerView();
        return null;
    }

    public int getScrollY() {

        return scrollY;
    }

    protected void init() {

        // This runs from the constructor, so getRecyclerView must already return the list. The
        // fragment assigns its recyclerView before it creates this adapter.
        getRecyclerView().addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {

                NewsDetailAdapter.this.scrollY += dy;
                // Recomputed on every scroll event, so the stored height follows the news view for
                // as long as it is laid out.
                NewsDetailAdapter.this.newsHeight = calculateNewsHeight();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Each case inflates the layout chosen by the view type. The two Dianomi types share one
        // holder class and differ only in using the big or the medium layout.
        switch (viewType) {
            case SectionHeaderViewHolder.VIEW_TYPE:
                viewHolder = new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.non_clickable_section_header, parent, false), this);
                break;
            case NewsViewHolder.VIEW_TYPE_BIG:
                viewHolder = new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_big, parent, false), this);
                break;
            case InstrumentViewHolder.VIEW_TYPE:
                viewHolder = new InstrumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instrument_cell, parent, false), this);
                break;
            case AdBannerViewHolder.VIEW_TYPE:
                viewHolder = new AdBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner, parent, false), this);
                break;
            case DianomiAdViewHolder.VIEW_TYPE_BIG:
                viewHolder = new DianomiAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dianomi_ad_big, parent, false), this);
                break;
            case DianomiAdViewHolder.VIEW_TYPE_MEDIUM:
                viewHolder = new DianomiAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dianomi_ad_medium, parent, false), this);
                break;
            case SpaceViewHolder.VIEW_TYPE:
                viewHolder = new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.space, parent, false), this);
                break;
            case FullNewsViewHolder.VIEW_TYPE:
                viewHolder = new FullNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.full_news, parent, false), this);
                break;
        }

        return viewHolder;
    }
}
