package de.jalnora.boersennews.ad.sourcepoint;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void consentRowShowsTheConsentViewWhichClosesWithTheConsentKept() throws Exception {
        MainActivity activity = AppScreens.start();
        View screen = activity.getTabBar().getActiveTab().getView();
        AppScreens.ownProfile(activity);
        assertTrue(AppScreens.idleUntil(() -> AppScreens.shown(screen, R.id.settings) != null));
        AppScreens.tap(AppScreens.shown(screen, R.id.settings));
        String row = activity.getString(R.string.gdpr_consent);
        assertTrue(AppScreens.idleUntil(() -> scrolledTo(screen, row)));
        AppScreens.click(screen, row);

        // the consent view lies over the whole window
        View window = activity.getWindow().getDecorView();
        View[] line = new View[1];
        assertTrue(AppScreens.idleUntil(() -> (line[0] = AppScreens.withText(window, "Einwilligung für Werbung und Statistik")) != null));
        View consentView = (View) line[0].getParent();
        AppScreens.click(consentView, "Speichern");
        assertTrue(AppScreens.idleUntil(() -> consentView.getParent() == null && ConsentManager.get().getConsent() != null));
    }

    /** Scrolls the shown lists down a step until the text is on the screen. */
    static boolean scrolledTo(View screen, String text) {
        if (AppScreens.texts(screen).contains(text)) {
            return true;
        }
        scrollDown(screen);
        return false;
    }

    static void scrollDown(View view) {
        if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
