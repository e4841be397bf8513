/*
 * Starts the Presage ad SDK with the fixed asset key, posting the start call to the given
 * activity's UI thread; get() returns a new instance each time.
 */
package de.jalnora.boersennews.ad.ogury;

import android.app.Activity;

import io.presage.Presage;

public class OguryManager {
    public static final String OGURY_ASSET_KEY = "YOUR_OGURY_ASSET_KEY";

    public static OguryManager get() {
        return new OguryManager();
    }

    public void init(Activity activity) {
        activity.runOnUiThread(() -> Presage.getInstance().start(OGURY_ASSET_KEY, activity));
    }
}
