/*
 * Master-detail screen for the legal texts. The master pane holds the legal tab host, and the
 * detail pane only ever gets an empty PlaceholderFragment. Pause, resume and stop are forwarded to
 * the shared TrackingManager. In a portrait dual-pane layout, init widens the master because there
 * is nothing to show beside it.
 */
package de.jalnora.boersennews.legal;

import android.app.Fragment;
import android.os.Bundle;

import de.jalnora.boersennews.app.PlaceholderFragment;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.masterdetail.MasterDetailActivity;
import serenity.layout.masterdetail.MasterDetailZoomer;
import serenity.navigation.drawer.NavigationDrawer;

public class LegalActivity extends MasterDetailActivity {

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
        // Sends the pending Agof events each time the screen stops.
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

        if (isPortrait() && getMasterDetailManager().isDualPane()) {
            // the master has fully zoomed out, because we don't have a detail fragment
            MasterDetailZoomer zoomer = new MasterDetailZoomer(this);
            // A factor of 1.0 zooms the master to its full width, which hides the empty
            // placeholder pane.
            zoomer.zoomMaster(1.0f);
        }
	}

    @Override
	public void createMasterFragment() {
        setMasterFragment(LegalTabHostFragment.newInstance());
	}

    @Override
	public void createDetailFragment(boolean hasMasterFragment) {
        setDetailFragment(new PlaceholderFragment(), hasMasterFragment);
	}

	@Override
	public boolean isDetailFragment(Fragment fragment) {
		// Lets the base class recognise the placeholder as this screen's detail fragment.
		return fragment instanceof PlaceholderFragment;
	}

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }
}
