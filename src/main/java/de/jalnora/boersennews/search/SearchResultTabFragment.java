/*
 * Hosts the search results as two tabs built from one query: securities and news. newInstance
 * stores the query and market type in the arguments. loadArguments reads them back, init uses the
 * query in the title, and createPageList passes them to the tab fragments.
 */
package de.jalnora.boersennews.search;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.search.market.MarketSearchResultFragment;
import de.jalnora.boersennews.search.news.NewsSearchResultFragment;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class SearchResultTabFragment extends TabHostFragment {

    String query;
    String type;

    /**
     * Holds the query; the market type is stored under the separate literal "marketType".
     */
    public static String BUNDLE_KEY = "query";

    public static SearchResultTabFragment newInstance(String query, String type) {
        SearchResultTabFragment searchResultFragment = new SearchResultTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY, query);
        bundle.putString("marketType", type);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // The query is put with putSerializable but read with getString. This works as long as the
        // stored value is a String.
        query = getArguments().getString(BUNDLE_KEY);
        type = getArguments().getString("marketType");
    }

    @Override
    protected void init() {
        super.init();
        // For a query "DAX", the title reads as the search_results string followed by ": DAX".
        setTitle(getString(R.string.search_results) + ": " + query);
    }

    @Override
    protected PageList createPageList() {
        PageList pageList = new PageList();
        // Only the securities tab gets the market type; the news tab searches by the query alone.
        pageList.add(new Page(MarketSearchResultFragment.newInstance(query, type), getString(R.string.securities)));
        pageList.add(new Page(NewsSearchResultFragment.newInstance(query), getString(R.string.news)));
        return pageList;
    }

    @Override
    protected int getOffscreenPageLimit(PageList pageList) {
        // Returns 0 no matter how many pages the list holds.
        return 0;
    }
}
