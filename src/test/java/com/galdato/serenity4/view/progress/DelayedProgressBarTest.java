/*
 * Checks that a DelayedProgressBar takes a rising progress value when the device reports an API
 * level below 24.
 */
package com.galdato.serenity4.view.progress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DelayedProgressBarTest {

    @Test
    public void barShownBelowApi24FollowsRisingProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DelayedProgressBar bar = new DelayedProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field; ReflectionHelpers overwrites it so the bar sees API 23
        // (M) during setProgress.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            bar.setProgress(30);
        } finally {
            // Restored in finally so the faked level does not leak into later tests running in the
            // same JVM.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        assertEquals(30, bar.getProgress());
    }
}
