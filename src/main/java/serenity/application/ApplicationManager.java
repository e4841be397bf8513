/*
 * Tracks app starts and version changes in a "tracking" preference scope, and offers Play Store,
 * rating, sharing and install-check helpers. getInstance creates one shared instance on its first
 * call, and the constructor runs init. init increments the stored start count and compares the
 * stored version code with the current one, so isAppUpdated and isFirstAppStart describe this
 * process's start. The hasHandled flags live only in memory and start false, so callers can mark
 * once-per-process work as done. clearDefaultCacheOnAppUpdate depends on init's result and clears
 * the default cache at most once per instance.
 */
package serenity.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;
import serenity.navigation.Navigator;

/**
 * application manager
 * handles app updates, rating (playstore), recommending (share intent)...
 */
public class ApplicationManager {
    /* constants */
    public static final String LOG_NAME = "AppManager";

    /* singleton pattern */
    static ApplicationManager instance;

    /**
     * Only the context passed on the first call is used; later arguments are ignored because the
     * instance already exists.
     */
    public static ApplicationManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationManager(context);
        }

        return instance;
    }

    /* members */
    Context context;

    /**
     * Set once in init. It is true when the stored version code differs from the current one.
     */
    boolean isAppUpdated;
    boolean hasClearedDefaultCache;
    boolean hasHandledAppUpdate;
    boolean hasHandledGcmAppUpdate;
    /**
     * Start number for this process, read from the preferences and incremented once in init.
     */
    int startCount;

    boolean hasHandledFirstAppStart;

    /* constructor */
    protected ApplicationManager(Context context) {
        super();
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * init (track app start, version)
     */
    protected void init() {
        // init tracking cache and check version / run count
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        cache.setScope("tracking");

        // check version code
        int currentVersionCode = cache.getInt("appVersion");
        // Writes the new count back immediately. For example, a stored count of 4 makes this start
        // number 5, and the next run of init reads 5.
        startCount = cache.getInt("startCount") + 1;
        cache.putInt("startCount", startCount);

        // get version info
        VersionUtility utility = new VersionUtility(context);
        int newVersionCode = utility.getVersionCode();
        String versionName = utility.getVersionName();

        // check if app was updated
        isAppUpdated = !(newVersionCode == currentVersionCode);

        // update version code
        cache.putInt("appVersion", newVersionCode);

        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": App start #" + startCount + ", Version " + versionName);
    }

    /**
     * clear default cache on app update (version change)
     */
    public void clearDefaultCacheOnAppUpdate() {
        // The flag stops a second call in the same process from clearing the cache again.
        if (!hasClearedDefaultCache && isAppUpdated) {
            SharedPreferenceCache defaultCache = new SharedPreferenceCache(context);
            defaultCache.clear();
            hasClearedDefaultCache = true;
            Log.d(context.getString(R.string.log_tag), LOG_NAME + ": App has been updated, default cache cleared");
        }
    }

    /**
     * indicates if the app was just updated
     */
    public boolean isAppUpdated() {
        return isAppUpdated;
    }

    public void setHasHandledAppUpdate() {
        this.hasHandledAppUpdate = true;
    }

    public boolean hasHandledAppUpdate() {
        return hasHandledAppUpdate;
    }

    public void setHasHandledGcmAppUpdate() {
        this.hasHandledGcmAppUpdate = true;
    }

    public boolean hasHandledGcmAppUpdate() {
        return hasHandledGcmAppUpdate;
    }

    /* first app start */

    public boolean isFirstAppStart() {
        // True only when the stored count was 0 before init incremented it.
        return (this.startCount == 1);
    }

    public void setHasHandledFirstAppStart() {
        this.hasHandledFirstAppStart = true;
    }

    public boolean hasHandledFirstAppStart() {
        return hasHandledFirstAppStart;
    }

    /* start count */

    public int getAppStartCount() {
        return this.startCount;
    }

    /* play store integration */

    public void startPlayStore() {
        startPlayStore(context.getString(R.string.package_name));
    }

    public void startPlayStore(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        Navigator n = new Navigator();
        n.startExternalApp(context, intent);
    }

    /* rating */

    public void rateApp() {
        rateApp(context.getString(R.string.package_name));
    }

    public void rateApp(String mPackage) {
        rateApp(mPackage, context.getString(R.string.rate_app_hint));
    }

    /**
     * The store is launched first, then the hint is scheduled to appear two seconds later.
     */
    public void rateApp(String mPackage, String rateAppHint) {
        startPlayStore(mPackage);
        showDelayedRateAppHint(rateAppHint);
    }

    public void showDelayedRateAppHint() {
        showDelayedRateAppHint(context.getString(R.string.rate_app_hint));
    }

    public void showDelayedRateAppHint(final String rateAppHint) {
        // show the hint after a delay of two seconds
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, rateAppHint, Toast.LENGTH_LONG).show();
            }
        }, 2000);
    }

    /* app recommendation */

    public void recommendApp(String subjectTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectTitle);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        // start chooser (~ share intent)
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.action_recommend_app));
        // Needed because the stored context is the application context, not an activity, and
        // starting an activity from a non-activity context requires a new task.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /* installation */

    /**
     * indicates if a certain app is installed
     */
    public boolean isAppInstalled(String uri) {
        boolean isInstalled;
        PackageManager pm = context.getPackageManager();

        try {
            // The returned info is unused; only whether NameNotFoundException is thrown decides
            // the result.
            pm.getApplicationInfo(uri, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}
