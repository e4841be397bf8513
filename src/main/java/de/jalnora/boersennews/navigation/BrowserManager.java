/*
 * Opens URLs as ACTION_VIEW intents, either in any app that handles them or as a Chrome custom tab
 * styled through raw custom-tab extras. Every URL first passes through prepareUrl, which turns
 * relative paths into addresses on the configured www host. Each launcher catches and prints every
 * exception, so a URL with no handling app fails without reaching the caller. The custom-tab
 * overloads fill in defaults: no referrer and the material_primary_dark colour.
 */
package de.jalnora.boersennews.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

/**
 * Opens URLs and intents in external apps, the browser or a Chrome custom tab.
 *
 *
 */
public class BrowserManager {

	public BrowserManager() {
		;
	}
	
	public void startApp(Context context, String url) {
		final String urlWithDefaultHost = this.prepareUrl(context, url);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(urlWithDefaultHost));
		
		startApp(context, intent);
	}

	public void startApp(Context context, Intent intent) {
		try {
			// setFlags replaces any flags the caller put on the intent; NEW_TASK is needed when
			// the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void openBrowser(Context context, String url) {
		this.openBrowser(context, url, null);
	}

	public void openBrowser(Context context, String url, String referrer) {
		try {
			final String urlWithDefaultHost = this.prepareUrl(context, url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlWithDefaultHost));
			
			// A referrer is passed as a "Referer" HTTP header through Browser.EXTRA_HEADERS;
			// without one the intent carries no extra headers.
			if (referrer != null) {
				Bundle bundle = new Bundle();
				bundle.putString("Referer", referrer);
				intent.putExtra(Browser.EXTRA_HEADERS, bundle);
			}
			
			this.startApp(context, intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void openChromeCustomTab(Context context, String url) {
		this.openChromeCustomTab(context, url, null);
	}

	public void openChromeCustomTab(Context context, String url, String referrer) {
		this.openChromeCustomTab(context, url, referrer, R.color.material_primary_dark);
	}

	public void openChromeCustomTab(Context context, String url, String referrer, int colorResourceId) {
		try {
			final String urlWithDefaultHost = this.prepareUrl(context, url);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWithDefaultHost));
			
			if (referrer != null) {
				Bundle bundle = new Bundle();
				bundle.putString("Referer", referrer);
				intent.putExtra(Browser.EXTRA_HEADERS, bundle);
			}

			Bundle extras = new Bundle();
			// The SESSION extra must be present, even with a null value, for Chrome to treat the
			// intent as a custom tab rather than a normal browser view.
			extras.putString("android.support.customtabs.extra.SESSION", null);

			intent.putExtras(extras);
			intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, colorResourceId));
			intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
			// A value of 1 asks the custom tab to show the page title in its toolbar.
			intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);

			// An Activity context can start the tab in its own task; any other context needs
			// NEW_TASK or startActivity throws.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected String prepareUrl(Context context, String url) {
		String urlWithDefaultHost = "";

		if (!url.startsWith("http")) {
			urlWithDefaultHost += context.getString(R.string.www_url_host) + "/";
		}

		urlWithDefaultHost += url;

		return urlWithDefaultHost;
	}

}
