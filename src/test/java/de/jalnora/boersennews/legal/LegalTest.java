/*
 * Checks that a Legal text takes its title from the JSON "headline", and that settings open the
 * imprint and privacy pages with exactly the server's texts. The settings test keeps one root
 * view, the active tab's, and reaches every later screen through it. It relies on three polled
 * helpers: scrolledTo and scrollDown move the shown lists step by step, and shown picks the
 * topmost visible view with an id.
 */
package de.jalnora.boersennews.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.Map;

import de.jalnora.boersennews.network.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalTest {

    @Test
    public void legalTextReadsItsHeadlineAsTitle() throws Exception {
        // The JSON has "headline" but no "title", so getTitle passing shows that the key is
        // mapped.
        Legal legal = Json.get().adapter(Legal.class).fromJson("{\"headline\":\"Impressum\",\"text\":\"<b>Angaben</b>\"}");

        assertEquals("Impressum", legal.getTitle());
        assertEquals("<b>Angaben</b>", legal.getText());
    }

    @Test
    public void settingsOpenTheLegalTextOfEachKey() throws Exception {
        MainActivity activity = AppScreens.start();
        // The view is taken before the profile opens; the later screens lie inside this tab's
        // view, so every lookup starts here.
        View screen = activity.getTabBar().getActiveTab().getView();
        AppScreens.ownProfile(activity);
        // shown returns null until the settings button is visible, which makes it usable as a
        // polled condition.
        assertTrue(AppScreens.idleUntil(() -> shown(screen, R.id.settings) != null));
        shown(screen, R.id.settings).performClick();

        // each page shows the text of the key it asks for
        for (String[] page : new String[][] {{"Impressum", "IMPRINT"}, {"Datenschutzerklärung", "PRIVACY"}}) {
            // page[0] serves as the failure message; each poll scrolls one step further until the
            // page's link text is on the screen.
            assertTrue(page[0], AppScreens.idleUntil(() -> scrolledTo(screen, page[0])));
            AppScreens.click(screen, page[0]);
            @SuppressWarnings("unchecked")
            String text = (String) ((Map<String, Object>) StubServer.getData().legal.get(page[1])).get("text");
            // The HTML is turned into plain text so it can be compared with what the TextView
            // shows; both sides are trimmed so whitespace at the edges does not count.
            String expected = Html.fromHtml(text).toString().trim();
            assertTrue(page[1], AppScreens.idleUntil(() -> shown(screen, R.id.text_view) != null
                    && expected.contentEquals(((TextView) shown(screen, R.id.text_view)).getText().toString().trim())));
            // Goes back to the settings list before the next page link is looked for.
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /** Scrolls the shown lists down a step until the text is on the screen. */
    public static boolean scrolledTo(View screen, String text) {
        // A match ends the polling; otherwise the method scrolls once and returns false so the
        // caller checks again.
        if (AppScreens.texts(screen).contains(text)) {
            return true;
        }
        scrollDown(screen);
        return false;
    }

    static void scrollDown(View view) {
        // Unlike swipe in MarketIntelligenceItemTest, a list that scrolled here is not descended
        // into, so nested lists inside it stay put for this step.
        if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The shown view with that id, the last in the view tree (screens opened later lie on top). */
    static View shown(View view, int id) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree from the
        // search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = shown(((ViewGroup) view).getChildAt(i), id);
                // Later children overwrite earlier matches, and any matching descendant beats the
                // group's own id; the last match in depth-first order wins.
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
