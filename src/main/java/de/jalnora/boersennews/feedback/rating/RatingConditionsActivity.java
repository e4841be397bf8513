/*
 * Hosts the rating conditions screen: the base activity uses the drawer layout from getLayout,
 * onCreate places a fresh RatingConditionsFragment in the master frame, and the app's own
 * navigation drawer provides the menu.
 */
package de.jalnora.boersennews.feedback.rating;

import android.app.FragmentTransaction;
import android.os.Bundle;

import de.jalnora.boersennews.R;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;

public class RatingConditionsActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRatingConditionsFragment();
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    protected void showRatingConditionsFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.master_frame, RatingConditionsFragment.newInstance());
        // Commits even after the state has been saved, so the fragment swap is not refused during
        // restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }
}
