/*
 * Launches other apps and system screens through intents for a wrapped context. It checks whether
 * a package is installed, opens the notification settings or a Play Store page, and for rating
 * opens the store page and then shows a success toast one second later. The no-argument overloads
 * fill in the app's own package name and hint text from resources, and launch failures are only
 * printed.
 */
package com.galdato.serenity4.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.StringRes;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.toast.Toast;

public class AppManager {

    Context context;

    //region Constructor

    public AppManager(Context context) {
        this.context = context;
    }

    public static AppManager with(Context context) {
        return new AppManager(context);
    }

    //endregion



    //region Public methods

    public boolean isAppInstalled(String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for an unknown package, which is the
            // only case mapped to false.
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // The package comes from a string resource, not from context.getPackageName(), so the
            // resource must match the installed package.
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getString(R.string.package_name));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPlayStore() {
        openPlayStore(context.getString(R.string.package_name));
    }

    public void rateAppInStore() {
        rateAppInStore(context.getString(R.string.package_name));
    }

    public void showDelayedRateAppHint() {
        showDelayedRateAppHint(R.string.rate_app_hint);
    }

    public void startApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startApp(intent);
    }

    public void openPlayStore(String packageName) {
        startApp("market://details?id=" + packageName);
    }

    public void rateAppInStore(String packageName) {
        rateAppInStore(packageName, R.string.rate_app_hint);
    }

    public void showDelayedRateAppHint(@StringRes int stringResourceId) {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // with a looper, usually the main thread. The toast is posted even if the store did not
        // open.
        new Handler().postDelayed(() -> Toast.success(context, stringResourceId), 1000L);
    }

    public void rateAppInStore(String packageName, @StringRes int stringResourceId) {
        openPlayStore(packageName);
        showDelayedRateAppHint(stringResourceId);
    }

    public void startApp(Intent intent) {
        try {
            // NEW_TASK is required when the context is not an activity. setFlags replaces any
            // flags the caller set on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion
}
