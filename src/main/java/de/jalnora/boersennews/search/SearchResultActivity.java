/*
 * Shows search results as the master fragment of the market news screen and refreshes in place
 * when a new search intent arrives.
 */
package de.jalnora.boersennews.search;

import android.content.Intent;

import de.jalnora.boersennews.market.news.MarketNewsActivity;

public class SearchResultActivity extends MarketNewsActivity {

    String query;
    String type;

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        Intent intent = getIntent();
        query = intent.getStringExtra(SearchManager.INTENT_KEY_QUERY);
        type = intent.getStringExtra("marketType");

    }

    @Override
    public void createMasterFragment() {
        super.createMasterFragment();
        // Relies on query and type having already been read from the intent by loadIntentData.
        getMasterDetailManager().setMasterFragment(SearchResultTabFragment.newInstance(query, type), "masterFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing 0 and 0 turns off the transition animation each time the screen resumes,
        // including when it is reordered to the front.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent would otherwise keep returning the first intent, and loadIntentData would then
        // reread the old query.
        setIntent(intent);
        loadIntentData();
        // Resets the master/detail state after the new query is loaded, so the results are rebuilt
        // for it.
        getMasterDetailManager().reset();
    }
}
