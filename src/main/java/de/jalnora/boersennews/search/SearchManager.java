/*
 * Wires the toolbar search box and opens the search result screen. bindMenuItem sets up the
 * SearchView from the menu item and attaches autocomplete, and a submitted query goes to
 * startSearch. startSearch builds an ACTION_SEARCH intent that carries the query and an optional
 * market type, then hands it to the Navigator.
 */
package de.jalnora.boersennews.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.autocomplete.AutoCompleteAdapter;

import serenity.navigation.Navigator;

public class SearchManager {

    public static String INTENT_KEY_QUERY = "query";

    public void bindMenuItem(final Activity activity, final MenuItem menuItem, String searchText) {
        final SearchView searchView = (SearchView) menuItem.getActionView();

        registerAutoComplete(activity, searchView, menuItem);
        // With the submit button hidden, a search is sent only through the keyboard's search
        // action.
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(searchText);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                menuItem.collapseActionView();
                startSearch(activity, query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // False leaves the SearchView's default handling, such as showing suggestions, in
                // place while the user types.
                return false;
            }
        });

    }

    public void registerAutoComplete(Activity activity, SearchView searchView, MenuItem menuItem) {
        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(activity, searchView,
                R.layout.cell_auto_complete);
        autoCompleteAdapter.setSearchMenuItem(menuItem);
    }

    /**
     * A free-text search from the search box, with no market type.
     */
    public void startSearch(Activity activity, String query) {
        startSearch(activity, query, null);
    }

    public void startSearch(Activity activity, String query, String type) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        // Without a type, REORDER_TO_FRONT brings an open result screen to the front and passes it
        // the new intent through onNewIntent, so one screen is reused. A typed search from a
        // market result click stacks a new screen.
        if (type == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(INTENT_KEY_QUERY, query);
        // SearchResultActivity reads this key as the literal "marketType", so the two strings must
        // match.
        intent.putExtra("marketType", type);

        Navigator navigator = new Navigator();
        navigator.navigateForward(activity, intent,false);
    }

}
