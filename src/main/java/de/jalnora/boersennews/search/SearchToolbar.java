/*
 * A toolbar view holding a back button and the search field, bound both ways to SearchQuery. On
 * creation it is filled with the current query, and every edit is written back, where
 * SearchPagerAdapter picks it up to start the searches. The back button uses the fragment, which
 * is set only through register; SearchFragment calls register in initToolbar.
 */
package de.jalnora.boersennews.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.search.SearchView;

import de.jalnora.boersennews.R;

public class SearchToolbar extends FrameLayout {

    View backIcon;
    SerenityFragment fragment;
    SearchView searchView;

    public SearchToolbar(Context context) {
        super(context);
        // Every constructor runs the same init; the layout must be inflated before the search view
        // and back icon can be looked up.
        init();
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchView getSearchView() {
        return searchView;
    }

    protected void init() {
        initLayout();
        initSearchView();
        initClickListeners();
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(view -> onBackClick());
    }

    protected void initLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.search_toolbar, this, true);
        backIcon = findViewById(R.id.back);
        searchView = findViewById(R.id.search_view);
    }

    protected void initSearchView() {
        searchView.setHint(getContext().getString(R.string.search_hint), false);
        searchView.setQuery(SearchQuery.getInstance().getValue());
        // Each edit replaces the shared query value, which the pager adapter's observer turns into
        // three new searches.
        searchView.setOnQueryChangeListener(query -> SearchQuery.getInstance().setValue(query));
    }

    protected void onBackClick() {
        Keyboard.hide(fragment);
        fragment.popBackStack();
    }

    public SearchToolbar register(SerenityFragment fragment) {
        this.fragment = fragment;
        return this;
    }
}
