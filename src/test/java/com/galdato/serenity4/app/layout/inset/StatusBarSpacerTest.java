/*
 * Checks that a StatusBarSpacer built before any layout pass sizes its first child to the
 * platform's status bar height.
 */
package com.galdato.serenity4.app.layout.inset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatusBarSpacerTest {

    @Test
    public void spacerMadeBeforeLayoutIsAsTallAsTheStatusBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Reads the framework's own status_bar_height dimension, the value the child's height must
        // match.
        int statusBarHeight = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // A positive height keeps the final check from passing merely as 0 equals 0.
        assertTrue(statusBarHeight > 0);

        StatusBarSpacer spacer = new StatusBarSpacer(activity);

        assertEquals(statusBarHeight, spacer.getChildAt(0).getLayoutParams().height);
    }
}
