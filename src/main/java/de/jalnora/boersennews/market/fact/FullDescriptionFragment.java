/*
 * Shows one long description as a single text fact in a list under a toolbar titled from the
 * arguments. newInstance stores the description and title in the arguments bundle. onViewCreated
 * then creates the ad manager, registers the ad-settings observer and sets up the toolbar and the
 * list before filling it. The list is rebuilt each time the ad settings observable reports a
 * change.
 */
package de.jalnora.boersennews.market.fact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullDescriptionFragment extends SerenityFragment {

    AdBannerManager adBannerManager;
    RecyclerView    recyclerView;

    /**
     * Both strings are read back by key later, so these keys must match those used in initToolbar
     * and updateList.
     */
    public static FullDescriptionFragment newInstance(String fullDescription, String title) {
        FullDescriptionFragment fragment = new FullDescriptionFragment();
        Bundle                  args     = new Bundle();
        args.putString("fullDescription", fullDescription);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initManagers() {
        this.adBannerManager = AdBannerManager.with(this.getContext());
    }

    protected void initObservers() {
        // Bound to the view's lifecycle owner, so the observer stops with the view rather than
        // with the fragment.
        AdSettingsObservable.observe(this.getViewLifecycleOwner(), this::updateList);
    }

    protected void initRecyclerList() {
        this.recyclerView = this.getView().findViewById(R.id.recycler_list);
        this.recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
        int space = this.getResources().getDimensionPixelSize(R.dimen.space);
        this.recyclerView.setPaddingTop(space);
        this.recyclerView.setPaddingBottom(space);
    }

    protected void initToolbar() {
        Toolbar toolbar = this.getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(this.getArguments().getString("title"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Combines the outer toolbar layout with the list layout; R.id.toolbar and
        // R.id.recycler_list are looked up in this view afterwards.
        return Layout.forFragment(this.getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initManagers();
        this.initObservers();
        this.initToolbar();
        // Must run before updateList, which submits through recyclerView and would find the field
        // still null otherwise.
        this.initRecyclerList();
        this.updateList();
    }

    /**
     * Always submits a fresh one-item list. A null description gives a fact without text, which
     * the view holder shows as a key/value row with value "-".
     */
    protected void updateList() {
        List<Object> items = new ArrayList<>();
        items.add(Fact.withText(this.getArguments().getString("fullDescription")));
        this.recyclerView.getAdapter().submitList(items);
    }
}
