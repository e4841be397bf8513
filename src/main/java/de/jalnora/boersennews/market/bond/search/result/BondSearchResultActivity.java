/*
 * Shows bond search results in a master drawer layout. It reads a serialized NetworkRequest from
 * the launching intent and hands it to a new BondSearchResultFragment as the master fragment. A
 * new intent replaces the stored one, reloads the request and resets the master-detail manager.
 * The ad is shown at the bond position.
 */
package de.jalnora.boersennews.market.bond.search.result;

import android.content.Intent;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

import serenity.network.NetworkRequest;

/**
 * Activity for bond search result list.
 */
public class BondSearchResultActivity extends MarketNewsActivity {

    protected NetworkRequest request;

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        // createMasterFragment passes this field to the fragment, so it has to be set before that
        // call; a missing extra leaves it null.
        this.request = (NetworkRequest) getIntent().getSerializableExtra("request");
    }

    @Override
    public void createMasterFragment() {
        super.createMasterFragment();
        getMasterDetailManager().setMasterFragment(BondSearchResultFragment.newInstance(request), "masterFragment");
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //disable page transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so loadIntentData reads the new extras rather than those of
        // the original intent.
        setIntent(intent);
        loadIntentData();
        getMasterDetailManager().reset();
    }

    @Override
    protected void showAdFragment() {
        AdManager adManager = new AdManager();
        adManager.showMasterAdFragment(this, AdFragment.POSITION_BONDS);
    }

}
