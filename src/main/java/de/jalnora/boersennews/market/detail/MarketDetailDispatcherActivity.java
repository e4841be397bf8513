/*
 * Turns an incoming web link into a native profile screen. processIntent strips the site prefix
 * from the link and sends it to the API; onSuccess reads the API link from the response's
 * "descriptor" object, builds a Detailable from it and navigates to its detail intent. On a failed
 * request an error dialog offers a retry, which repeats processIntent, or a button whose result
 * code leads to the overview screen.
 */
package de.jalnora.boersennews.market.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.AppRegistrationActivity;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.network.BoersennewsAppRegistration;
import de.jalnora.boersennews.overview.OverviewActivity;
import de.jalnora.boersennews.tracking.TrackingManager;

import org.json.JSONObject;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.dialog.AlertDialog;
import serenity.navigation.Navigator;
import serenity.network.connectivity.ConnectivityManager;

public class MarketDetailDispatcherActivity extends ActionBarActivity implements BoersennewsApiCallbacks {

	/**
	 * Result code attached to the dialog's positive button and checked in onActivityResult.
	 */
	static final int Loading_Profil_ERROR = 1;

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
	protected int getLayout() {
		return R.layout.market_detail_dispatcher;
	}

	@Override
	protected void prepare(final Bundle savedInstanceState) {
		BoersennewsAppRegistration appRegistration = new BoersennewsAppRegistration(this);
		if (!appRegistration.isRegistered()) {
			startRegistrationActivity();
		} else {
			// The dispatch request is sent before init runs, and only when the app is registered.
			processIntent();
			init(savedInstanceState);
		}
	}

	protected void startRegistrationActivity() {
		new Navigator().navigateTo(this, AppRegistrationActivity.class);
	}

	public void processIntent() {
		String weblink = getIntent().getDataString();
		// An intent without data sends no request and the screen stays as it is.
		if (weblink != null) {
			weblink = weblink.replace("http://www.stockportal.example", "");
			sendDispatchRequest(this, weblink);
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// Only the apiLink of the descriptor is used; DetailIntentMarketManager parses it the same
		// way it parses a deep-link path.
		String apiLink = jsonObject.optJSONObject("descriptor").optString("apiLink");
		loadDetailable(apiLink);
	}

	protected void loadDetailable(String apiLink) {
		final DetailIntentMarketManager manager = new DetailIntentMarketManager();
		Detailable detailable = manager.createDetailableFromUrl(apiLink);
		startIntent(detailable);
	}

	private void startIntent(Detailable profilable) {
		Intent profileIntent = profilable.getDetailIntent(this);
		new Navigator().navigateTo(this, profileIntent);
	}

	private void sendDispatchRequest(final Activity context, final String apilink) {
		new BoersennewsApi(context).sendRequestWithWebLink(this, apilink, this);
	}

	@Override
	public void onError(int errorCode, String message) {
		// Error code and message are ignored; every failure shows the same dialog.
		showErrorDialog(createRetryRunnable());
	}

	protected Runnable createRetryRunnable() {
		final Runnable retryRunnable = new Runnable() {

			@Override
			public void run() {
				processIntent();
			}
		};
		return retryRunnable;
	}

	protected void showErrorDialog(final Runnable retryRunnable) {
		AlertDialog dialog = new ConnectivityManager(this).createSolutionDialogOrFallback(
				getString(R.string.connectivity_error),
				getString(R.string.dialog_loading_profil_error), retryRunnable);
		dialog.show(this);
		dialog.setPositiveButton(R.string.start_app, Loading_Profil_ERROR);
		// Not cancelable, so the dialog can only be closed through its buttons.
		dialog.setCancelable(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with this code, whatever the request, opens the overview screen.
		if (resultCode == Loading_Profil_ERROR) {
			new Navigator().navigateTo(this, OverviewActivity.class);
		}
	}
}
