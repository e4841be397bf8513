/*
 * Fills one list row from a News item: image, headline, an optional teaser, a relative time and
 * the bookmark state. It also sets what a click on the row opens. bind runs again each time a
 * recycled row shows another item, so every view it touches is set on every call, including the
 * click listener. Clicks send trading tips to the tip or its subscription page. Other news opens
 * with either the hosting fragment's full list or the clicked item alone.
 */
package de.jalnora.boersennews.news.list;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.tradingtip.TradingTip;
import de.jalnora.boersennews.market.tradingtip.TradingTipManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkView;
import de.jalnora.boersennews.news.detail.pager.HasNewsList;

import java.util.List;

public class NewsViewHolder extends RecyclerView.ViewHolder<News> {
    public static final int VIEW_TYPE_BIG = 2002;
    public static final int VIEW_TYPE_MEDIUM = 2003;
    public static final int VIEW_TYPE_ALERT_MEDIUM = 20031;

    /**
     * When true the headline is capped at two lines, otherwise three. It must be set through
     * setHasFixedSize before bind to take effect for that row.
     */
    boolean hasFixedSize;
    TimeConverter timeConverter;

    ImageView imageView;
    TextView headlineView;
    TextView teaserView;
    TextView timeView;
    NewsBookmarkView bookmarkView;

    public NewsViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        timeConverter = new TimeConverter();

        imageView = itemView.findViewById(R.id.image);
        headlineView = itemView.findViewById(R.id.headline);
        teaserView = itemView.findViewById(R.id.teaser);
        timeView = itemView.findViewById(R.id.time);
        bookmarkView = itemView.findViewById(R.id.news_bookmark);
    }

    /**
     * Hides the keyboard before navigating. A trading tip opens directly only with an active
     * subscription; without one the user lands on the trading tip page instead.
     */
    protected void onNewsClick(News news) {
        Keyboard.hide(getFragment());

        if (news instanceof TradingTip) {
            if (TradingTipManager.with(getContext()).getSettings().hasSubscription()) {
                Navigator.get().openTradingTip(getTabFragmentManager(), news.getId(), news.getHeadline());
            } else {
                Navigator.get().openTradingTipPage(getTabFragmentManager());
            }
        } else if (getFragment() instanceof HasNewsList) {
            // Passes the host's whole list along with the clicked id, so the detail screen
            // receives the neighbouring items too, not only this one.
            List<News> list = ((HasNewsList)getFragment()).getNewsList();
            Navigator.get().openNews(getTabFragmentManager(), list, news.getId());
        } else {
            Navigator.get().openNews(getTabFragmentManager(), news.getId(), news.getHeadline());
        }
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    @Override
    public void bind(News news) {
        // Layouts without a teaser view get the full image, and layouts with one get the
        // thumbnail. For example, a big row with no teaser loads getImageUrl.
        String imageUrl = teaserView == null ? news.getImageUrl() : news.getThumbnailImageUrl();
        if (imageUrl != null) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.news)
                    .fit()
                    .centerCrop().into(imageView);
        } else {
            // A null URL loads the placeholder drawable itself, so a recycled row never keeps the
            // previous item's picture.
            Picasso.get()
                    .load(R.drawable.news)
                    .fit()
                    .centerCrop().into(imageView);
        }

        headlineView.setText(Html.fromHtml(news.getHeadline()));
        headlineView.setMaxLines(hasFixedSize ? 2 : 3);
        if (teaserView != null) {
            teaserView.setText(Html.fromHtml(news.getTeaser()));
        }
        // The item's time string is parsed first, then formatted relative to now, for example as
        // today, yesterday or a weekday with a time.
        timeView.setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(news.getTime())));

        // Non-bookmarkable news hides the bookmark view so a recycled view shows no state from an
        // earlier bound item.
        if (news.isBookmarkable()) {
            bookmarkView.setVisibility(View.VISIBLE);
            bookmarkView.update(news.getId());
        } else {
            bookmarkView.setVisibility(View.INVISIBLE);
        }

        // The lambda captures this bind's item, so a recycled row opens the item it currently
        // shows.
        itemView.setOnClickListener(v -> onNewsClick(news));
    }
}
