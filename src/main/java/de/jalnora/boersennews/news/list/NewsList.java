package de.jalnora.boersennews.news.list;

import de.jalnora.boersennews.news.NewsItem;

import java.util.ArrayList;

/**
 * A list of news items.
 */
public class NewsList extends ArrayList<NewsItem> {

}
