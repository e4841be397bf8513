/*
 * Shows one full-data screen for a market item that arrives in the intent as a serialized
 * FullDataItem. loadIntentData reads the item, and onCreate adds the matching fragment only on
 * first creation and then sets the title. The lifecycle hooks forward pause, resume and stop to
 * the tracking manager. Only stock items with the base-data or figures property get a fragment;
 * any other combination leaves the frame empty.
 */
package de.jalnora.boersennews.market.fulldata;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.stock.detail.basedata.StockBaseDataFragment;
import de.jalnora.boersennews.market.stock.detail.figures.StockFiguresFragment;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;

public class FullDataActivity extends ActionBarActivity {

    FullDataItem fullDataItem;

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance(this).onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending tracking events are sent once the screen is no longer visible.
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * The following if-clause is to avoid for example double fragments on rotation
         */
        if (savedInstanceState == null) {
            showFragment();
        }
        // Relies on fullDataItem having been set by loadIntentData; the title is set on every
        // creation, even when the fragment is not re-added.
        setTitle(fullDataItem.getTitle());
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        // Key "fullDataItem" must match the key the caller put into the intent.
        fullDataItem = (FullDataItem) getIntent().getSerializableExtra("fullDataItem");
    }

    protected void showFragment() {
        Fragment fragment = createFragment();
        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // replace rather than add, so any fragment already in master_frame is swapped out.
            transaction.replace(R.id.master_frame, fragment);
            // Lets the commit go through even after state has been saved, at the cost that the
            // transaction may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    protected Fragment createFragment() {
        // Cast to Detailable because both fragments take that type.
        Detailable marketItem = ((Detailable) fullDataItem.getMarketItem());
        // Only "stock" has fragments; other types and properties fall through to null, which
        // showFragment skips.
        switch (fullDataItem.getMarketItem().getInstrumentType()) {
            case "stock":
                switch (fullDataItem.getMarketTypeProperty()) {
                    case FullDataItem.MARKET_TYPE_PROPERTY_BASEDATA:
                        return StockBaseDataFragment.newInstance(marketItem,true);

                    case FullDataItem.MARKET_TYPE_PROPERTY_FIGURES:
                        return StockFiguresFragment.newInstance(marketItem,true);

                    default:
                        break;
                }
                break;

            default:
                break;

        }
        return null;
    }
}
