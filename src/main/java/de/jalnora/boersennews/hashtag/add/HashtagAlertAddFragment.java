/*
 * Screen where the user types a hashtag query, sees matching hashtags and taps one to create an
 * alert for it. Each text change in the query field goes to the view model's
 * HashtagAutocompleteLiveData, which loads results from the network once the query has at least
 * two characters and resets to null otherwise. The fragment observes that live data and swaps the
 * list between the results and a single hint row. Tapping a hashtag asks HashtagAlertManager to
 * add the alert and hands it popBackStack as the callback.
 */
package de.jalnora.boersennews.hashtag.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.hashtag.OnHashtagClickListener;
import de.jalnora.boersennews.hashtag.HashtagAlertManager;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.text.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that represents the screen to add a new hashtag alert
 */
public class HashtagAlertAddFragment extends SerenityFragment implements WithoutTabBar,
        TextWatcher, OnHashtagClickListener {

    HashtagAlertAddViewModel viewModel;
    HashtagAlertManager hashtagAlertManager;
    EditText queryEditText;
    RecyclerView recyclerView;

    Toolbar toolbar;

    /**
     * Appends the hint to the given list and returns that same list, so it can be used inline when
     * building the initial list or the null-result list.
     */
    protected List addHint(List list) {
        list.add(new Description(getString(R.string.search_hashtag_for_alert_description)));
        return list;
    }

    protected void initManagers() {
        hashtagAlertManager = HashtagAlertManager.get();
        LoadHandling.withDialog(this, hashtagAlertManager.getLoader());
    }

    protected void initObservers() {
        // updateList reads recyclerView, which is only set in initRecyclerList. This works because
        // the view lifecycle owner delivers values only once it is started, and that happens after
        // onViewCreated has finished.
        viewModel.getHashtagAutocompleteLiveData().observe(getViewLifecycleOwner(), this::updateList);
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The list starts with only the hint row, so the screen is not empty before the first
        // query.
        recyclerView.with(new BaseAdapter(this).removeHashtagPrefix()).autoScrollToTop();
        recyclerView.getAdapter().submitList(addHint(new ArrayList()));
        int smallPadding = getResources().getDimensionPixelSize(R.dimen.space);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.large_space);
        recyclerView.setPaddingTop(topPadding);
        recyclerView.setPaddingBottom(smallPadding);
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar
                .register(this)
                .setTitle(R.string.add_hashtag_alert)
                .hideSearchIcon();
    }

    protected void initViews() {
        queryEditText = getView().findViewById(R.id.query);
        queryEditText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HashtagAlertAddViewModel creates its live data only in createWithArguments. Obtaining
        // the view model through any other factory would leave getHashtagAutocompleteLiveData
        // returning null.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).
                get(HashtagAlertAddViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout
                .forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.hashtag_alert_add_fragment)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onHashtagClick(Hashtag hashtag) {
        hashtagAlertManager.addHashtagAlert(hashtag.getId(), this::popBackStack);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Queries of zero or one character clear the search and show the hint. For example, typing
        // "a" calls finishSearch, and typing "ab" calls search("ab").
        if (s.length() <= 1) {
            viewModel.getHashtagAutocompleteLiveData().finishSearch();
        } else {
            viewModel.getHashtagAutocompleteLiveData().search(s.toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before Keyboard.show, because that call needs queryEditText.
        initManagers();
        initObservers();
        initToolbar();
        initViews();
        initRecyclerList();
        Keyboard.show(queryEditText);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void updateList(List<Hashtag> hashtagList) {
        // A null value means there is no active search and shows the hint. A non-null list, even
        // an empty one, replaces the hint with the results.
        List finalList = new ArrayList();
        if (hashtagList != null) {
            finalList.addAll(hashtagList);
        } else {
            addHint(finalList);
        }
        recyclerView.getAdapter().submitList(finalList);
    }
}
