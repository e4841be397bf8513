/*
 * Opens an external ad page by hosting an ExternalAdFragment in the master frame of the drawer
 * layout. The page's title and URL come from the WebViewItem passed as the "webViewItem" intent
 * extra. createFragment reads webViewItem, so it depends on loadIntentData having stored it first.
 */
package de.jalnora.boersennews.ad;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.webview.WebViewItem;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;

/**
 * Display the external ads into WebView
 * 
 */
public class ExternalAdActivity extends ActionBarActivity {
    WebViewItem webViewItem;

    /**
     * on creation
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the existing fragment. Building a new one
        // here would replace it and reload the page.
        if (savedInstanceState == null) {
            createFragment();
        }
    }

    /**
     * Navigation Drawer Instance
     */
    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    /**
     * Load the Intent data.
     */
    @Override
    protected void loadIntentData() {
        super.loadIntentData();

        // getSerializableExtra returns null when the extra is absent, and createFragment would
        // then fail on webViewItem.
        webViewItem = (WebViewItem) getIntent().getSerializableExtra("webViewItem");
    }

    /**
     * Display the webViewFragment
     */
    protected void createFragment() {
        // The false argument creates the fragment as a non-detail fragment.
        Fragment fragment = ExternalAdFragment.createWithUrl(webViewItem.getTitle(), webViewItem.getUrl(), false);
        showFragment(fragment);
    }


    protected void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.master_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * custom finish that disables the activity closing animation
     * 
     */
    @Override
    public void finish() {
        super.finish();
        // Zero for both animation ids suppresses the transition that would otherwise play when the
        // activity closes.
        overridePendingTransition(0, 0);
    }

    /**
     * defines the layout
     */
    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }
}
