/*
 * Tests SearchToolbar and SearchFragment. The typed query lives in the shared SearchQuery value,
 * so every new toolbar starts from it. The other tests check that a tap in the field keeps the
 * text, that an unknown name offers import by ISIN, that a hit shows its portfolio icon, and that
 * a stopped server brings up the retry layout. searchFor is the shared path from the main
 * activity's search icon to a query typed into the search screen.
 */
package de.jalnora.boersennews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.market.instrument.missing.InstrumentImportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchToolbarTest {

    @Test
    public void typedQueryIsSharedWithEverySearchField() {
        // A plain Activity is enough, since the toolbars are built directly and not through the
        // app's screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SearchToolbar toolbar = new SearchToolbar(activity);
        toolbar.getSearchView().setQuery("Gold");
        // setQuery writes into the SearchQuery singleton, whose value outlives the toolbar.
        assertEquals("Gold", SearchQuery.getInstance().getValue());

        // a search screen opened later starts from the same query
        SearchToolbar next = new SearchToolbar(activity);
        // The second toolbar reads the singleton's value when it is built.
        assertEquals("Gold", next.getSearchView().getQuery());
    }

    /** Taps the toolbar's search icon and types the query into the search screen's field. */
    static View searchFor(MainActivity activity, String query) throws InterruptedException {
        activity.getWindow().getDecorView().findViewById(R.id.search).performClick();
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, SearchFragment.class) != null));
        View search = AppScreens.find(activity, SearchFragment.class).getView();
        ((SearchToolbar) search.findViewById(R.id.toolbar)).getSearchView().setQuery(query);
        return search;
    }

    @Test
    public void tapIntoTheFieldKeepsTheQuery() throws Exception {
        MainActivity activity = AppScreens.start();
        View search = searchFor(activity, "Siemens");

        // a tap on the field just left of its clear icon
        EditText field = search.findViewById(R.id.query);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // Field left edge plus width, minus right padding, minus the end drawable's width, minus
        // 10 px. For left 0, width 300, padding 16 and icon 48 this gives 226, just left of the
        // clear icon. The end drawable must be set, or this throws.
        float x = at[0] + field.getWidth() - field.getPaddingRight() - field.getCompoundDrawables()[2].getBounds().width() - 10;
        // Vertical middle of the field in window coordinates.
        float y = at[1] + field.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        // Dispatched at the decor view so the touch reaches the field by hit-testing at window
        // coordinates; down followed by up makes a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The tap must leave the text as typed.
        assertEquals("Siemens", field.getText().toString());
    }

    @Test
    public void instrumentNotFoundOffersItsImportByIsin() throws Exception {
        MainActivity activity = AppScreens.start();
        View search = searchFor(activity, "Unbekannt AG");

        // This offer appears when the search finds nothing for the name.
        AppScreens.awaitText(activity, SearchFragment.class, "Wert fehlt? Per ISIN melden");
        AppScreens.click(search, "Wert fehlt? Per ISIN melden");
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(activity, InstrumentImportFragment.class) != null));
    }

    @Test
    public void foundInstrumentShowsItsPortfolioIcon() throws Exception {
        MainActivity activity = AppScreens.start();
        View search = searchFor(activity, "Siemens");

        AppScreens.awaitText(activity, SearchFragment.class, "SIE");
        View row = AppScreens.withText(search, "SIE");
        // Climbs from the text view to the RecyclerView's direct child, the whole row. It throws
        // if no ancestor is a RecyclerView.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        View icon = row.findViewById(R.id.portfolio_action_icon);
        // The portfolio action must carry a drawable in its _icon view.
        assertNotNull(((android.widget.ImageView) icon.findViewById(R.id._icon)).getDrawable());
    }

    @Test
    public void failedSearchOffersARetry() throws Exception {
        MainActivity activity = AppScreens.start();
        // the network is gone
        de.jalnora.boersennews.stubserver.StubServer.stop();
        View search = searchFor(activity, "Siemens");

        // shown returns the visible error layout, or null while it is not visible.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.shown(search, R.id.error_layout) != null));
        // The error layout must offer the retry text among its texts.
        assertTrue(AppScreens.texts(AppScreens.shown(search, R.id.error_layout)).contains("Erneut versuchen"));
    }
}
