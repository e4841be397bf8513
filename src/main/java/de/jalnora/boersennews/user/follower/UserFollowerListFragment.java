/*
 * Screen that shows the followers of one user as an infinitely scrolling list. The arguments from
 * newInstance reach the view model, which hands out a cached UserFollowerLiveData. onViewCreated
 * then wires observers, toolbar and list, and each new value reaches the adapter as a plain User
 * list. The protected hooks let UserFollowingListFragment reuse this flow with another data
 * source.
 */
package de.jalnora.boersennews.user.follower;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

public class UserFollowerListFragment extends SerenityFragment implements TrackableScreen {

    protected RecyclerView recyclerView;
    protected Toolbar toolbar;

    UserFollowerListViewModel viewModel;

    public static UserFollowerListFragment newInstance(int userId, String username) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putString("username", username);
        UserFollowerListFragment instance = new UserFollowerListFragment();
        instance.setArguments(args);
        return instance;
    }

    protected void createViewModel() {
        // Runs from onCreate so viewModel exists before onViewCreated reads it. The factory passes
        // the fragment arguments into the view model's createWithArguments.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(UserFollowerListViewModel.class);
    }

    protected Pageable getPageable() {
        return viewModel.getUserFollowerLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String username = getArguments().getString("username");
        // A null username drops the suffix: "trader1" gives "Follower Liste von trader1", and null
        // gives "Follower Liste".
        String screenName = "Follower Liste" + (username != null ? " von " + username : "");
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    protected void initObservers() {
        // Observing with the view lifecycle owner ties the observer to this view, so a recreated
        // view registers afresh.
        viewModel.getUserFollowerLiveData().observe(getViewLifecycleOwner(), this::onFollowerListChanged);
        LoadHandling.forFragment(this, viewModel.getUserFollowerLiveData())
                .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_followers));
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        // Unlike getScreenConfig, this needs a non-null username, because String.replace rejects a
        // null replacement.
        toolbar.register(this).setTitle(getString(R.string.user_follower_list_with_name)
                .replace("%username%", getArguments().getString("username")));
    }

    protected void initViews() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // getPageable is called instead of reading the field, so a subclass pages its own data.
        recyclerView.with(new BaseAdapter(this)).infinityScroll(getPageable()).autoScrollToTop();

        int paddingValue = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(paddingValue);
        recyclerView.setPaddingBottom(paddingValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                .handlerLayouts().get();
    }

    protected void onFollowerListChanged(UserFollowerList followerList) {
        // Only the users reach the adapter; the since times stay in the live data value.
        recyclerView.getAdapter().submitList(followerList.getUserList());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three steps call getView(), which returns the layout only after onCreateView has
        // returned it.
        initObservers();
        initToolbar();
        initViews();
    }
}
