/*
 * Starts activities and external apps on behalf of screens that use a navigation drawer. Every
 * overload funnels into one of two paths: navigateTo replaces the current task with the target
 * screen, and navigateForward pushes the target on top of the back stack. The helpers attach the
 * extras "tabPosition", "navigationId" and "isTaskRoot", which the target screen reads back.
 * startExternalApp and openBrowser hand intents to other apps in a new task.
 */
package serenity.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;

public class Navigator {

    public static final String LOG_NAME = "Navigator";

    /**
     * Builds an explicit intent for the target class and takes the task-replacing path without a
     * navigation id.
     */
    public void navigateTo(Activity source, Class<?> target) {
        Intent intent = new Intent(source, target);
        Log.d(source.getString(R.string.log_tag), LOG_NAME + ": Navigate to " + target.getSimpleName());
        navigateTo(source, intent);
    }

    public void navigateTo(Activity source, Class<?> target, String id) {
        Intent intent = new Intent(source, target);
        Log.d(source.getString(R.string.log_tag), LOG_NAME + ": Navigate to " + target.getSimpleName() + " with navigationId " + id);
        navigateTo(source, intent, id);
    }

    /**
     * Puts the tab extra first, then adds the id and replaces the task through the String
     * overload.
     */
    public void navigateTo(Activity source, Intent intent, int tab, String id) {
        intent.putExtra("tabPosition", tab);
        navigateTo(source, intent, id);
    }

    public void navigateTo(Activity source, Intent intent, String id) {
        intent.putExtra("navigationId", id);
        Log.d(source.getString(R.string.log_tag), LOG_NAME + ": Navigate to ID " + id);
        navigateTo(source, intent);
    }

    public void navigateTo(Activity source, Intent intent, int tab) {
        intent.putExtra("tabPosition", tab);
        navigateTo(source, intent);
    }

    /**
     * The "isTaskRoot" extra lets the target drawer treat the screen as a top-level screen,
     * showing the drawer icon instead of a back arrow. On Jelly Bean and later, finishAffinity
     * runs after startActivity, so the new screen is already launched when the old activities of
     * the task are finished. Older versions rely on CLEAR_TOP instead.
     */
    public void navigateTo(Activity source, Intent intent) {
        intent.putExtra("isTaskRoot", true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        source.startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            source.finishAffinity();
        // A (0, 0) transition, together with NO_ANIMATION, makes the switch instant.
        source.overridePendingTransition(0, 0);
    }

    public void navigateForward(Activity source, Class<?> target, boolean animate) {
        Intent intent = new Intent(source, target);
        Log.d(source.getString(R.string.log_tag), LOG_NAME + ": Navigate forward to " + target.getSimpleName());
        navigateForward(source, intent, animate);
    }

    public void navigateForward(Activity source, Intent intent, int tab, boolean animate) {
        intent.putExtra("tabPosition", tab);
        navigateForward(source, intent, animate);
    }

    /**
     * An id the caller already set is kept. Otherwise the current screen's id is carried over, so
     * the same drawer item stays highlighted on the pushed screen.
     */
    public void navigateForward(Activity source, Intent intent, boolean animate) {
        if (!intent.hasExtra("navigationId")) {
            String id = source.getIntent().getStringExtra("navigationId");
            // When the current screen has no id, the drawer default is used. This can still be
            // null, and the target drawer then falls back to its own default id.
            if (id == null)
                id = getDefaultNavigationId(source);
            intent.putExtra("navigationId", id);
        }
        source.startActivity(intent);
        if (!animate)
            source.overridePendingTransition(0, 0);
    }

    /**
     * Returns null when the activity is not an ActionBarActivity or has no drawer.
     */
    public String getDefaultNavigationId(Activity source) {
        if (source instanceof ActionBarActivity) {
            NavigationDrawer drawer = ((ActionBarActivity) source).getNavigationDrawer();
            if (drawer != null)
                return drawer.getDefaultNavigationId();
        }
        return null;
    }

    public void startExternalApp(Context source, Intent intent) {
        // setFlags replaces any flags the caller set with NEW_TASK alone, which lets a plain
        // non-activity Context start the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        source.startActivity(intent);
    }

    public void openBrowser(Context source, String url) {
        openBrowser(source, url, null);
    }

    /**
     * A non-null referrer is passed to the browser as a "referer" request header through
     * Browser.EXTRA_HEADERS.
     */
    public void openBrowser(Context source, String url, String referrer) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (referrer != null) {
                Bundle headers = new Bundle();
                headers.putString("referer", referrer);
                intent.putExtra(Browser.EXTRA_HEADERS, headers);
            }
            startExternalApp(source, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
