/*
 * Recycler adapter that turns each view type into a row binder by picking a factory and passing it
 * the adapter's display flags. News discussion rows get the nickname and text-selection flags,
 * market discussion rows get the nickname and title flags, and ad rows get a small layout. The
 * flags are read only when a binder is created, so they must be set before rows are built.
 */
package de.jalnora.boersennews.discussion.article;

import android.view.ViewGroup;

import de.jalnora.boersennews.ad.plista.list.PlistaViewFactory;
import de.jalnora.boersennews.market.discussion.MarketDiscussionViewFactory;
import de.jalnora.boersennews.news.NewsItem;

import serenity.layout.view.list.RecyclerView;

public class DiscussionListAdapter extends RecyclerView.Adapter {

    NewsItem newsItem;
    boolean isTextSelectable;
    boolean isNicknameAvailable;
    boolean isTitle;

    public DiscussionListAdapter() {
    }

    public void setNewsItem(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    public void setIsTextSelectable(boolean isTextSelectable) {
        this.isTextSelectable = isTextSelectable;
    }

    public void setIsNicknameAvailable(boolean isNicknameAvailable) {
        this.isNicknameAvailable = isNicknameAvailable;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

		RecyclerView.ViewBinderFactory viewFactory =  null;

        // Cases match the VIEW_TYPE constants of the three factories; any other view type leaves
        // the factory null.
        switch (viewType){
			case NewsDiscussionViewFactory.VIEW_TYPE:
                NewsDiscussionViewFactory newsViewFactory = new NewsDiscussionViewFactory();
                newsViewFactory.setIsNicknameAvailable(isNicknameAvailable);
                newsViewFactory.setIsTextSelectable(isTextSelectable);
				viewFactory = newsViewFactory;
				break;

			// market discussion
			case MarketDiscussionViewFactory.VIEW_TYPE:
                MarketDiscussionViewFactory marketDiscussionViewFactory = new MarketDiscussionViewFactory();
                marketDiscussionViewFactory.setIsNicknameAvailable(isNicknameAvailable);
				marketDiscussionViewFactory.setIsTitle(isTitle);
				viewFactory = marketDiscussionViewFactory;
				break;

			// plista ad
			case PlistaViewFactory.VIEW_TYPE:
                PlistaViewFactory plistaViewFactory = new PlistaViewFactory();
                plistaViewFactory.setIsSmall(true);
				viewFactory = plistaViewFactory;
				break;

		}
		if (viewFactory == null) {
			// Unknown view types yield null instead of a binder.
			return null;
		}
		else {
			return viewFactory.onCreateViewBinder(parent, viewType);
		}
    }
}
