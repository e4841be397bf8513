/*
 * Defines the news categories and the display text for each. getTitle gives the full label from
 * string resources. getShortTitle gives a shorter label for some categories and falls back to the
 * full one for the rest.
 */
package de.jalnora.boersennews.news;

import android.content.Context;

import de.jalnora.boersennews.R;

/**
 * Class for news category, which consists of a title to display
 */
public class NewsCategory {

    public enum Name {
        OVERVIEW, BOOKMARKED_NEWS, PERSONAL_NEWS, TRADING_TIP, TOP_NEWS, STOCK_NEWS, FEEDS, BOND_NEWS,
        COMMODITY_NEWS, CURRENCY_NEWS, FUND_NEWS;

        /**
         * Six categories have their own short string. The others, for example TOP_NEWS, reuse
         * getTitle.
         */
        public String getShortTitle(Context context) {
            switch (this) {
                case BOOKMARKED_NEWS:
                    return context.getString(R.string.news_bookmarks_short);
                case STOCK_NEWS:
                    return context.getString(R.string.stock_news_short);
                case BOND_NEWS:
                    return context.getString(R.string.bond_news_short);
                case COMMODITY_NEWS:
                    return context.getString(R.string.commodity_news_short);
                case CURRENCY_NEWS:
                    return context.getString(R.string.currency_news_short);
                case FUND_NEWS:
                    return context.getString(R.string.fund_news_short);
                default:
                    return getTitle(context);
            }
        }

        /**
         * Each of the eleven constants has a case, so every current category gets a resource
         * string.
         */
        public String getTitle(Context context) {
            switch (this) {
                case OVERVIEW:
                    return context.getString(R.string.overview);
                case BOOKMARKED_NEWS:
                    return context.getString(R.string.news_bookmarks);
                case PERSONAL_NEWS:
                    return context.getString(R.string.personal_news);
                case TRADING_TIP:
                    return context.getString(R.string.trading_tip);
                case TOP_NEWS:
                    return context.getString(R.string.top_news);
                case STOCK_NEWS:
                    return context.getString(R.string.stock_news);
                case FEEDS:
                    return context.getString(R.string.feeds);
                case BOND_NEWS:
                    return context.getString(R.string.bond_news);
                case COMMODITY_NEWS:
                    return context.getString(R.string.commodity_news);
                case CURRENCY_NEWS:
                    return context.getString(R.string.currency_news);
                case FUND_NEWS:
                    return context.getString(R.string.fund_news);
                // Reached only by a constant with no case above, which then gets null as its
                // title.
                default:
                    return null;
            }
        }
    }
}
