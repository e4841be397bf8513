/*
 * Variant of the follower screen that lists the users a given user follows. It overrides each base
 * hook that reads viewModel (createViewModel, getPageable and initObservers) and works through
 * followingViewModel, so the inherited viewModel field stays null here. Layout, list setup and
 * onFollowerListChanged are inherited.
 */
package de.jalnora.boersennews.user.follower;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;

public class UserFollowingListFragment extends UserFollowerListFragment {

    UserFollowingListViewModel followingViewModel;

    public static UserFollowingListFragment newInstance(int userId, String username) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putString("username", username);
        UserFollowingListFragment instance = new UserFollowingListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void createViewModel() {
        followingViewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(UserFollowingListViewModel.class);
    }

    @Override
    protected Pageable getPageable() {
        return followingViewModel.getUserFollowingLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String username = getArguments().getString("username");
        // Follows the base pattern: "trader1" gives "Nutzer folgt Liste von trader1".
        String screenName = "Nutzer folgt Liste" + (username != null ? " von " + username : "");
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, screenName);
    }

    @Override
    protected void initObservers() {
        // Following data shares the UserFollowerList model, so the inherited onFollowerListChanged
        // converts it to users unchanged.
        followingViewModel.getUserFollowingLiveData().observe(getViewLifecycleOwner(), this::onFollowerListChanged);
        LoadHandling.forFragment(this, followingViewModel.getUserFollowingLiveData())
                .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_following));
    }

    @Override
    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        // As in the base class, the username argument must be non-null for replace.
        toolbar.register(this).setTitle(getString(R.string.user_following_list_with_name)
                .replace("%username%", getArguments().getString("username")));
    }
}
