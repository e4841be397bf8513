/*
 * Pairs a NewsItem with the view type the list should use for it. getItem hands back the item and
 * getViewType the number, which NewsViewFactory maps to a cell factory when it is 2 or 3.
 */
package de.jalnora.boersennews.news.list;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.news.NewsItem;

public class NewsType implements ItemType {

    NewsItem newsItem;

    int viewType;

    public NewsType(NewsItem newsItem, int viewType) {
        this.newsItem = newsItem;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return newsItem;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
