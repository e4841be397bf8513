/*
 * Loads the trading terms from the backend and shows them as HTML in a web-view fragment inside
 * the drawer layout. A fresh onCreate sends the request with this activity as callback. onSuccess
 * builds a legal item from the JSON, takes its text and puts a TradingTermsWebViewFragment with
 * that HTML into master_frame. Pause, resume and stop are forwarded to TrackingManager.
 */
package de.jalnora.boersennews.trading.terms;

import android.app.FragmentTransaction;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.legal.LegalItemBuilder;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.tracking.TrackingManager;

import org.json.JSONObject;

import serenity.layout.Fragment;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;

@SuppressWarnings("PMD.NotImplementedMethod")
public class TradingTermsActivity extends ActionBarActivity implements BoersennewsApiCallbacks {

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
        // The request is sent only on a fresh start. After recreation the fragment already in
        // master_frame is restored, so the terms are not loaded a second time.
        if (savedInstanceState == null) {
            fetchHtml();
        }
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    protected void fetchHtml() {
        BoersennewsApi api = new BoersennewsApi(this);
        // The activity is passed both as context and as callback, so the response lands in
        // onSuccess or onError here.
        api.sendTradingTermsRequest(this, this);
    }

    protected void createTermsFragment(String html) {
        showTermsFragment(TradingTermsWebViewFragment.createWithHtml(html));
    }

    protected void showTermsFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.master_frame, fragment);
        // The response can arrive after the activity has saved its state. A plain commit would
        // throw at that point, while this variant commits anyway and accepts that the change may
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();

        // close without a transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }

    @Override
    public void onSuccess(JSONObject result) {
        LegalItemBuilder builder = new LegalItemBuilder();
        // The displayed HTML is the text of the item LegalItemBuilder builds from the whole
        // response object.
        String html = builder.buildItem(result).getText();
        createTermsFragment(html);
    }

    @Override
    public void onError(int statusCode, String message) {
    }
}
