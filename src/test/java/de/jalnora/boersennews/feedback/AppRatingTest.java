/*
 * Drives the rating prompt on app start. The stored settings are set so the prompt is due, and the
 * dialog that holds a rating bar is picked from the shown dialogs. Five stars are then confirmed,
 * and the test waits for the activity to start a view intent for the app's store page.
 */
package de.jalnora.boersennews.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

    @Test
    public void highRatingLeadsToTheStorePage() throws Exception {
        // a later start, the days the app waits before it asks for a rating gone by
        SystemSettingsCache cache = new SystemSettingsCache(RuntimeEnvironment.getApplication());
        // Written before the activity starts, so the start finds the prompt pending and no longer
        // waiting.
        cache.putString("RatingDialog.state", "PENDING");
        cache.putBoolean("RatingDialog.isWaiting", false);
        MainActivity activity = AppScreens.start();
        AlertDialog rating = null;
        // Other dialogs may be shown as well; the one holding the rating bar is the prompt, and
        // the last match wins.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.rating_bar) != null) {
                rating = (AlertDialog) dialog;
            }
        }
        // the prompt says what it asks
        assertTrue(AppScreens.texts(rating.getWindow().getDecorView()).contains("Wie gefällt dir die App?"));
        ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(5);
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The intent is not checked at once; the test idles until a started activity is queued,
        // then takes it.
        AppScreens.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A high rating leads to the store's market URI for this package, not to a web page.
        assertEquals("market://details?id=de.jalnora.boersennews", store.getDataString());
    }
}
