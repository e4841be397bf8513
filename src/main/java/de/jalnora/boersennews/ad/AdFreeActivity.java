/*
 * An activity for buying the ad-free version. On first creation it asks AdManager whether ads are
 * already off and shows either the purchase landing fragment or the info fragment. A billing
 * result that names one of the two ad-free products is tracked and stored as purchased through
 * AdManager, then a toast is shown and the app navigates to the overview.
 */
package de.jalnora.boersennews.ad;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.Fragment;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;
import serenity.payment.inappbilling.InAppBillingManager;
import serenity.payment.product.PaymentProductItem;

/**
 * Provides an activity for purchasing the ad-free version and showing its status.
 * 
 */
public class AdFreeActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the fragment manager restores the existing fragment, so a new one is
        // created only on first launch.
        if (savedInstanceState == null) {
            createFragment();
        }
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    protected void createFragment() {
        final AdManager adManager = new AdManager();
        final boolean isAdFree = adManager.isAdFree(this);
        // Users without ad-free status see the landing fragment; those who have it see the info
        // fragment.
        if (!isAdFree) {
            showFragment(AdFreeLandingFragment.newInstance());
        } else {
            showFragment(AdFreeInfoFragment.newInstance());
        }
    }

    protected void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.master_frame, fragment);
        // The commit is allowed to lose state, so it does not throw when it runs after the
        // activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
        final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The product item is read from the result Intent whatever the request or result code. An
        // item without an id is ignored.
        final InAppBillingManager manager = new InAppBillingManager(this);
        final PaymentProductItem item = manager.getProductItemFromResult(data);
        if (item.getId() != null) {
            checkProductItem(item);
        }
    }

    protected void checkProductItem(PaymentProductItem item) {
        // Only the yearly and monthly ad-free ids count; any other product id does nothing.
        if (item.getId().equals("ad_free_yearly") || item.getId().equals("ad_free_monthly")) {
            TrackingManager.getInstance(this).trackEvent("in_app_purchase", "ad_free", item.getId());

            // The purchase is saved before navigating away, so later ad checks can see it.
            setAdFree();
            showAdFreePurchasedToast();
            navigateToOverviewActivity();
        }
    }

    protected void setAdFree() {
        AdManager adManager = new AdManager();
        adManager.setIsAdFreePurchased(this, true);
    }

    protected void showAdFreePurchasedToast() {
        Toast.makeText(getApplicationContext(), R.string.ad_free_purchased_toast, Toast.LENGTH_LONG).show();
    }

    protected void navigateToOverviewActivity() {
        Navigator navigator = new Navigator();
        navigator.navigateToOverview(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition when this activity closes.
        overridePendingTransition(0, 0);
    }
}
