/*
 * List type for bookmarked news that is stored in the settings cache; getNewsIdList builds a new
 * id list in the same order.
 */
package de.jalnora.boersennews.news.bookmark;

import de.jalnora.boersennews.news.News;

import java.util.ArrayList;

public class OfflineNewsList extends ArrayList<News> {

    public ArrayList<Integer> getNewsIdList () {
        ArrayList<Integer> list = new ArrayList<Integer>();

        for (News news : this) {
            list.add(news.getId());
        }

        return list;
    }

}
