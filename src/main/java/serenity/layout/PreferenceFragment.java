/*
 * Preference screen with a white background that calls overridable hooks. Once its view exists it
 * runs updateViews and then loadSettings, and each time it pauses it runs saveSettings, logging
 * both steps under the app's log tag.
 */
package serenity.layout;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import serenity.R;

/*
 * Preference Fragment
 * 
 * Extend it from your own class and override some callbacks 
 */
public class PreferenceFragment extends android.preference.PreferenceFragment {

    public static final String LOG_NAME = "Preferences";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(android.R.color.white));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateViews();
        loadSettings();
        log("Load settings");
    }

    @Override
    public void onPause() {
        super.onPause();
        saveSettings();
        log("Save settings");
    }

    protected void log(String message) {
        // The tag comes from a string resource; for example, log("Save settings") writes
        // "Preferences: Save settings".
        Log.d(getString(R.string.log_tag), LOG_NAME + ": " + message);
    }

    protected void updateViews() {
    }

    protected void loadSettings() {
    }

    protected void saveSettings() {
    }
}
