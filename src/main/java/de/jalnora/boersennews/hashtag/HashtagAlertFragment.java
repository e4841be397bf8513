/*
 * Shows the hashtag alert list under a toolbar in a recycler list. The view model's live data
 * loads the alerts, and each delivered list is wrapped between an add link and a description
 * before it goes to the adapter. Removing an alert goes through the manager, whose success
 * callback asks the live data to reload with the user-triggered flag, which refreshes the list
 * through the same observer.
 */
package de.jalnora.boersennews.hashtag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class HashtagAlertFragment extends SerenityFragment implements HashtagAlertRemovable {
    HashtagAlertManager hashtagAlertManager;
    RecyclerView recyclerView;
    Toolbar toolbar;
    HashtagAlertViewModel viewModel;

    /**
     * Each call builds a new manager, and the loading dialog is tied to that manager's own loader,
     * so it covers the remove requests made through this instance.
     */
    protected void initManagers() {
        hashtagAlertManager = HashtagAlertManager.get();
        LoadHandling.withDialog(this, hashtagAlertManager.getLoader());
    }

    protected void initObservers() {
        viewModel.getHashtagAlertLiveData().observe(getViewLifecycleOwner(), this::updateList);
        LoadHandling.forFragment(this, viewModel.getHashtagAlertLiveData());
    }

    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);

        recyclerView.with(new BaseAdapter(this))
                .autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        int largeSpace = getResources().getDimensionPixelSize(R.dimen.large_space);

        recyclerView.setPaddingTop(largeSpace);
        recyclerView.setPaddingBottom(space);
    }

    protected void initToolbar() {
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);

        toolbar.register(this)
                .setTitle(R.string.hashtag_alert)
                .hideSearchIcon();
    }

    /**
     * The view model is created here, before onViewCreated, because initObservers reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments()));
        viewModel = viewModelProvider.get(HashtagAlertViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get();
    }

    @Override
    public void onHashtagAlertRemove(int hashtagId) {
        hashtagAlertManager.removeHashtagAlert(hashtagId, () -> viewModel.getHashtagAlertLiveData().needsUpdate(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)));
    }

    /**
     * The observer is registered before the recycler list is assigned; LiveData delivers to a
     * view-lifecycle observer only once that lifecycle is started, which comes after this method
     * returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    /**
     * A null list is ignored, leaving the shown items unchanged. With two alerts the adapter gets
     * six items: link, space, the two alerts, space, description; with none it gets three, as the
     * second space is skipped.
     */
    protected void updateList(List<HashtagAlert> hashtagAlertList) {
        if (hashtagAlertList != null) {
            List items = new ArrayList<>();

            items.add(new Link(R.drawable.plus_circle_black, getString(R.string.add_hashtag_alert),
                    true, false, v -> Navigator.get().openAddHashtagAlert(getTabFragmentManager())));
            items.add(new Space());
            if (!hashtagAlertList.isEmpty()) {
                items.addAll(hashtagAlertList);
                items.add(new Space());
            }
            items.add(new Description(getString(R.string.hashtag_alert_description)));

            recyclerView.getAdapter().submitList(items);
        }
    }
}
