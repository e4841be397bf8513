/*
 * Opens URLs outside the app, either as a plain ACTION_VIEW intent passed to AppManager or as a
 * Custom Tab. The Custom Tab has a colored toolbar, a visible title, a share action and a URL bar
 * that stays shown. Every path prints and swallows exceptions, so callers get no sign that nothing
 * opened.
 */
package com.galdato.serenity4.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.AppManager;

public class BrowserManager {

    /**
     * Holds no state, so each call just builds a new instance.
     */
    public static BrowserManager get() {
        return new BrowserManager();
    }

    public void openBrowser(Context context, String url) {
        openBrowser(context, url, null);
    }

    public void openChromeCustomTab(Context context, String url) {
        openChromeCustomTab(context, url, R.color.chrome_custom_tab_toolbar_background);
    }

    public void openBrowser(Context context, String url, String referrer) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The referrer travels as a Referer request header in the Browser.EXTRA_HEADERS
            // bundle; with null, no headers are attached.
            if (referrer != null) {
                Bundle bundle = new Bundle();
                bundle.putString("Referer", referrer);
                intent.putExtra(Browser.EXTRA_HEADERS, bundle);
            }
            AppManager.with(context).startApp(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openChromeCustomTab(Context context, String url, int toolbarColorId) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // toolbarColorId is a color resource id, resolved against the given context.
            builder.setToolbarColor(ContextCompat.getColor(context, toolbarColorId));
            builder.setShowTitle(true);
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
            builder.setUrlBarHidingEnabled(false);
            CustomTabsIntent customTabsIntent = builder.build();
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            customTabsIntent.launchUrl(context, Uri.parse(url));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
