/*
 * Shows one chart full screen inside the app's navigation drawer layout. The chart item and title
 * come from the launching intent, a ChartDetailFragment built from that item fills the master
 * frame, and pause, resume and stop are forwarded to the tracking manager.
 */
package de.jalnora.boersennews.market.chart.detail;

import android.app.FragmentTransaction;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.ChartItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;

public class ChartDetailActivity extends ActionBarActivity {

    ChartItem chartItem;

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
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            showChartDetailFragment();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer_fullscreen;
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        // The extras are keyed "chartItem" and "title"; a missing chartItem leaves the field null,
        // and that null is passed on to the fragment.
        chartItem = (ChartItem)getIntent().getSerializableExtra("chartItem");
        setTitle(getIntent().getStringExtra("title"));
    }

    protected void showChartDetailFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.master_frame, ChartDetailFragment.newInstance(chartItem));
        fragmentTransaction.commitAllowingStateLoss();
    }
}
