package de.jalnora.boersennews.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchToolbarTest {

    @Test
    public void typedQueryIsSharedWithEverySearchField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SearchToolbar toolbar = new SearchToolbar(activity);
        toolbar.getSearchView().setQuery("Gold");
        assertEquals("Gold", SearchQuery.getInstance().getValue());

        // a search screen opened later starts from the same query
        SearchToolbar next = new SearchToolbar(activity);
        assertEquals("Gold", next.getSearchView().getQuery());
    }
}
