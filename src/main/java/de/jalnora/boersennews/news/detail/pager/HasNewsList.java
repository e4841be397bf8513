/*
 * Contract for components that can supply their current list of news items.
 */
package de.jalnora.boersennews.news.detail.pager;

import de.jalnora.boersennews.news.News;

import java.util.List;

public interface HasNewsList {

    List<News> getNewsList();

}
