/*
 * Keeps the app version reported as available in the version preference scope and offers an update
 * dialog when that version starts with AVAILABLE_VERSION_PREFIX. Callers store the version first,
 * then call showUpdateDialog. The host activity must forward dialog results to onActivityResult,
 * where the download button's request code opens the store page for the app's package name.
 */
package de.jalnora.boersennews.version;

import android.app.Activity;
import android.content.Context;

import de.jalnora.boersennews.R;

import serenity.application.ApplicationManager;
import serenity.data.cache.SharedPreferenceCache;
import serenity.layout.view.dialog.AlertDialog;

public class VersionUtil {

    private static final String SCOPE = "version";
    private static final String KEY_AVAILABLE_VERSION = "availableVersion";
    private static final String AVAILABLE_VERSION_PREFIX = "2019";

    private static final int REQUEST_CODE_GOTO_PLAY_STORE = 900;
    private static final int REQUEST_CODE_CANCEL = 901;

    Context context;
    SharedPreferenceCache cache;

    /**
     * Each call builds a new instance. The version lives in the preferences, so separate instances
     * see the same value.
     */
    public static VersionUtil with(Context applicationContext) {
        return new VersionUtil(applicationContext);
    }

    public VersionUtil(Context context) {
        // Only the application context is kept, so the instance does not hold on to a passed
        // Activity.
        this.context = context.getApplicationContext();
        this.cache = new SharedPreferenceCache(context);
        this.cache.setScope(SCOPE);
    }

    public void setAvailableVersion(String version) {
        cache.putString(KEY_AVAILABLE_VERSION, version);
    }

    public String getAvailableVersion() {
        return cache.getString(KEY_AVAILABLE_VERSION);
    }

    public boolean is2019UpdateAvailable() {
        // True only when the stored version starts with AVAILABLE_VERSION_PREFIX. The test is
        // case-sensitive and looks at the beginning of the string only.
        return getAvailableVersion().startsWith(AVAILABLE_VERSION_PREFIX);
    }

    /**
     * Returns true only when the dialog was actually shown.
     */
    public boolean showUpdateDialog(Activity activity) {
        if(is2019UpdateAvailable()) {
            AlertDialog dialog = AlertDialog.create(context.getString(R.string.v2019_dialog_title), context.getString(R.string.v2019_dialog_message));
            // The buttons carry request codes 900 and 901, which come back through
            // onActivityResult when the user chooses.
            dialog.setPositiveButton(R.string.v2019_dialog_download_button, REQUEST_CODE_GOTO_PLAY_STORE);
            dialog.setNegativeButton(R.string.cancel, REQUEST_CODE_CANCEL);
            dialog.show(activity);
            return true;
        } else {
            return false;
        }
    }

    public void onActivityResult(int requestCode) {
        // Only the download button acts. Cancel (901) and any other code do nothing.
        if(requestCode == REQUEST_CODE_GOTO_PLAY_STORE) {
            ApplicationManager.getInstance(context).startPlayStore(context.getString(R.string.package_name));
        }
    }
}
