/*
 * Drives the app from the own profile into Settings and checks that the view opened by the GDPR
 * consent row closes both on a back press and on its save button. consentView scrolls Settings
 * until the row shows, taps it, and takes the parent of a known heading found anywhere in the
 * window as the consent view. Between opening the view and pressing back, the test forces garbage
 * collection, so closing must not depend on objects that only weak references keep alive.
 */
package de.jalnora.boersennews.ad.sourcepoint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.legal.LegalTest;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void consentRowShowsTheConsentViewWhichBackOrSavingCloses() throws Exception {
        MainActivity activity = AppScreens.start();
        View screen = activity.getTabBar().getActiveTab().getView();
        AppScreens.ownProfile(activity);
        assertTrue(AppScreens.idleUntil(() -> AppScreens.shown(screen, R.id.settings) != null));
        AppScreens.tap(AppScreens.shown(screen, R.id.settings));
        String row = activity.getString(R.string.gdpr_consent);

        // back closes the consent view and keeps Settings, also after a garbage collection
        View shown = consentView(activity, screen, row);
        // A weak reference to a fresh, otherwise unreferenced object clears only once a collection
        // has really run; up to 100 System.gc() calls are tried, because one call is only a
        // request.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        for (int i = 0; i < 100 && probe.get() != null; i++) {
            System.gc();
        }
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // A closed consent view is detached from its parent, while the Settings row is still found
        // under the screen.
        assertNull(shown.getParent());
        assertNotNull(AppScreens.withText(screen, row));

        View consentView = consentView(activity, screen, row);
        AppScreens.click(consentView, "Speichern");
        // Closing and storing the consent may both happen in posted work, so the test waits for
        // them together.
        assertTrue(AppScreens.idleUntil(() -> consentView.getParent() == null && ConsentManager.get().getConsent() != null));
    }

    /** Taps the row in Settings; the consent view then lies over the whole window. */
    static View consentView(MainActivity activity, View screen, String row) throws InterruptedException {
        assertTrue(AppScreens.idleUntil(() -> LegalTest.scrolledTo(screen, row)));
        AppScreens.click(screen, row);
        View window = activity.getWindow().getDecorView();
        // A one-element array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] line = new View[1];
        assertTrue(AppScreens.idleUntil(() -> (line[0] = AppScreens.withText(window, "Einwilligung für Werbung und Statistik")) != null));
        // The heading's parent is returned as the consent view, so the heading must be a direct
        // child of it.
        return (View) line[0].getParent();
    }
}
