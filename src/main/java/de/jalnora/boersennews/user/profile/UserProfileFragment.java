/*
 * Shows another user's profile page. A user ID and an optional username go into the fragment
 * arguments, which build a view model whose user LiveData drives all rendering; each emission
 * refreshes the toolbar, photo, name, rating, bio, action bar and navigation buttons. Action bar
 * buttons route follow, ignore and moderation requests through manager objects whose loaders show
 * a dialog while busy. Navigation buttons open sub pages through the Navigator. Watching the
 * logged-in user closes the page once the shown profile turns out to be the logged-in user's own.
 */
package de.jalnora.boersennews.user.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.actionbar.ActionBar;
import com.galdato.serenity4.view.navigation.NavigationButtonList;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;
import de.jalnora.boersennews.user.moderation.UserModerationManager;
import de.jalnora.boersennews.user.rating.UserRatingView;

/**
 * The user profile page.
 *
 * <b>Localization:</b>
 * <ul>
 * <li><b>action_*</b>: Actions that can be performed on a user.
 * <li><b>confirm_user_*</b>: Confirm questions for several actions.
 * <li><b>nav_button_*</b>: Navigation buttons for sub pages.
 * </ul>
 */
public class UserProfileFragment extends SerenityFragment implements TrackableScreen {

    /**
     * Bundle keys written by newInstance; the username is read back in getScreenConfig for the
     * tracking title.
     */
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_USERNAME = "username";

    /**
     * View references bound in initViews; they stay null until onViewCreated has run.
     */
    ActionBar actionBar;
    UserProfileBioView bioView;
    NavigationButtonList navigationButtons;
    TextView usernameView;
    UserRatingView userRatingView;
    UserProfilePhotoView photoView;
    Toolbar toolbar;

    /**
     * The three managers are created in initObservers, so every click handler using them relies on
     * the view having been created first.
     */
    UserActionManager userActionManager;
    UserIgnoreManager userIgnoreManager;
    UserModerationManager moderationManager;
    UserProfileViewModel viewModel;

    /**
     * Creates a fragment instance.
     *
     * @param userId   The ID of the user to show.
     * @param username An optional username for tracking purposes.
     * @return A UserProfileFragment instance.
     */
    public static UserProfileFragment newInstance(int userId, String username) {
        // The username may be null; getScreenConfig then drops the name from the screen title.
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_USER_ID, userId);
        arguments.putString(ARG_USERNAME, username);

        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String username = getArguments().getString(ARG_USERNAME);
        // For the username "trader1" the title becomes "Nutzerprofil von trader1"; for null it
        // stays "Nutzerprofil".
        String usernameSuffix = username != null ? " von " + username : "";
        return ScreenConfig.create(
                AgofConfig.Category.PANEL,
                AgofConfig.Creator.USER,
                "Nutzerprofil" + usernameSuffix
        );
    }

    protected void initObservers() {
        // Observers use the view lifecycle owner, so they are removed when the view is destroyed
        // and are not stacked when the view is created again.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onLoggedInUserChanged);
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserProfileChanged);

        // The profile LiveData is handled as the page's main load, while each manager's loader
        // only shows a dialog for its own request.
        LoadHandling.forFragment(this, viewModel.getUserLiveData());
        // Each assignment inside the call creates a fresh manager per created view, and its loader
        // is hooked up before any click can use it.
        LoadHandling.withDialog(this, (moderationManager = new UserModerationManager()).getLoader());
        LoadHandling.withDialog(this, (userActionManager = new UserActionManager()).getLoader());
        LoadHandling.withDialog(this, (userIgnoreManager = new UserIgnoreManager()).getLoader());
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
    }

    protected void initViews() {
        usernameView = getView().findViewById(R.id.username);
        userRatingView = getView().findViewById(R.id.user_rating);
        photoView = getView().findViewById(R.id.photo);
        bioView = getView().findViewById(R.id.bio_view);
        actionBar = getView().findViewById(R.id.action_bar);
        navigationButtons = getView().findViewById(R.id.navigation_buttons);
    }

    /**
     * There is no login check here because the block and unblock actions are only added to the
     * action bar for a logged-in global moderator.
     */
    protected void onBlockClick() {
        ConfirmDialog.show(getContext(), R.string.action_block, R.string.confirm_user_block, () ->
        moderationManager.block(viewModel.getUserLiveData(), () -> {
            Toast.success(getContext(), R.string.action_block_success);
        })
        );
    }

    protected void onBlogsClick() {
        // These navigation handlers read the current LiveData value without a null check. Their
        // buttons only exist after updateNavigationButtons has run from a profile emission.
        User user = viewModel.getUserLiveData().getValue();
        Navigator.get().openBlogList(getContext(), getFragmentManager(), user.getId(), user.getName());
    }

    protected void onChatClick() {
        Navigator.get().openChat(getFragmentManager(), viewModel.getUserLiveData().getValue().getId(), null);
    }

    protected void onCommentsClick() {
        User user = viewModel.getUserLiveData().getValue();
        Navigator.get().openCommentList(getContext(), getFragmentManager(), user.getId(), user.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to the fragment rather than its view, so it outlives a
        // recreated view and keeps the loaded profile.
        ViewModelFactory viewModelFactory = ViewModelFactory.withArguments(getArguments());
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout is placed inside the shared outer layout and made scrollable.
        // handlerLayouts is part of the load handling set up in initObservers.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.user_profile_fragment)
                .scrollable()
                .handlerLayouts()
                .get();
    }

    protected void onFollowClick() {
        // The follow request is passed as the callback of requireLogin. The manager receives the
        // profile LiveData itself rather than a bare ID.
        UserLiveData.getInstance().requireLogin(getFragmentManager(), () ->
        userActionManager.follow(viewModel.getUserLiveData(), () -> {
            Toast.success(getContext(), R.string.action_follow_success);
        })
        );
    }

    protected void onFollowerClick() {
        User user = viewModel.getUserLiveData().getValue();
        Navigator.get().openUserFollowerList(getFragmentManager(), user.getId(), user.getName());
    }

    protected void onFollowingClick() {
        User user = viewModel.getUserLiveData().getValue();
        Navigator.get().openUserFollowingList(getFragmentManager(), user.getId(), user.getName());
    }

    /**
     * The user is captured when the action bar is built. After success, updateActionBar re-queries
     * the ignore state, so the toggle flips to its opposite action.
     */
    protected void onIgnoreClick(User user) {
        UserLiveData.getInstance().requireLogin(getFragmentManager(), () ->
        ConfirmDialog.show(getContext(), R.string.action_ignore, R.string.confirm_user_ignore, () ->
        userIgnoreManager.ignoreUser(user.getId(), () -> {
            Toast.success(getContext(), R.string.action_ignore_success);
            updateActionBar(user);
        })
        )
        );
    }

    protected void onLoggedInUserChanged(User loggedInUser) {
        // Leave the page when the logged-in user is the user of this profile
        if (UserLiveData.getInstance().isLoggedInUser(viewModel.getUserId())) {
            popBackStack();
        }
    }

    protected void onNotesClick() {
        Navigator.get().openUserNotes(getFragmentManager(), viewModel.getUserLiveData().getValue().getId());
    }

    protected void onPortfolioClick(User user) {
        Navigator.get().openPortfolio(getFragmentManager(), user.getId(), user.getName());
    }

    protected void onReportClick(User user) {
        Navigator.get().openReportUser(getFragmentManager(), user);
    }

    protected void onTopicsClick() {
        User user = viewModel.getUserLiveData().getValue();
        Navigator.get().openTopicList(getContext(), getFragmentManager(), user.getId(), user.getName());
    }

    protected void onUnblockClick() {
        ConfirmDialog.show(getContext(), R.string.action_unblock, R.string.confirm_user_unblock, () ->
        moderationManager.unblock(viewModel.getUserLiveData(), () -> {
            Toast.success(getContext(), R.string.action_unblock_success);
        })
        );
    }

    protected void onUnfollowClick() {
        UserLiveData.getInstance().requireLogin(getFragmentManager(), () ->
        userActionManager.unfollow(viewModel.getUserLiveData(), () -> {
            Toast.success(getContext(), R.string.action_unfollow_success);
        })
        );
    }

    /**
     * Mirrors onIgnoreClick: first login, then confirmation, then the request, then the action bar
     * is rebuilt.
     */
    protected void onUnignoreClick(User user) {
        UserLiveData.getInstance().requireLogin(getFragmentManager(), () ->
        ConfirmDialog.show(getContext(), R.string.action_unignore, R.string.confirm_user_unignore, () ->
        userIgnoreManager.unignoreUser(user.getId(), () -> {
            Toast.success(getContext(), R.string.action_unignore_success);
            updateActionBar(user);
        })
        )
        );
    }

    /**
     * Runs on every profile emission, including reloads after follow or moderation requests.
     */
    protected void onUserProfileChanged(User user) {
        updateViews(user);
        toolbar.showShareIcon(user);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are registered before the toolbar and views are bound. This is fine because
        // LiveData only delivers values once the owner is started, which happens after
        // onViewCreated returns.
        initObservers();
        initToolbar();
        initViews();
    }

    protected void onWatchlistClick(User user) {
        Navigator.get().openWatchlist(getFragmentManager(), user.getId(), user.getName());
    }

    /**
     * Clearing first keeps repeated updates from adding duplicate actions. The order is follow
     * toggle, chat, ignore toggle, report, and then, for moderators only, the block toggle and
     * notes.
     */
    protected void updateActionBar(User user) {
        actionBar.clear();

        if (user.isFollowing()) {
            actionBar.addAction(R.drawable.unfollow_black, R.string.action_follow,
                    view -> onUnfollowClick());
        } else {
            actionBar.addAction(R.drawable.follow_black, R.string.action_follow,
                    view -> onFollowClick());
        }

        actionBar.addAction(R.drawable.chat_black, R.string.action_chat,
                view -> onChatClick());

        // The ignore state comes from the shared UserIgnoreManager instance rather than from the
        // User object.
        if (UserIgnoreManager.getInstance().isUserIgnored(user.getId())) {
            actionBar.addAction(R.drawable.eye_black, R.string.action_unignore,
                    view -> onUnignoreClick(user));
        } else {
            actionBar.addAction(R.drawable.eye_off_black, R.string.action_ignore,
                    view -> onIgnoreClick(user));
        }

        actionBar.addAction(R.drawable.report_black, R.string.action_report,
                view -> onReportClick(user));

        if (UserLiveData.getInstance().isGlobalModeratorLoggedIn()) {
            if (user.isBlocked()) {
                actionBar.addAction(R.drawable.unlock_black, R.string.action_unblock,
                        view -> onUnblockClick());
            } else {
                actionBar.addAction(R.drawable.lock_black, R.string.action_block,
                        view -> onBlockClick());
            }

            actionBar.addAction(R.drawable.notes_black, R.string.action_notes,
                    view -> onNotesClick());
        }
    }

    protected void updateBio(User user) {
        bioView.update(user);
    }

    protected void updateNavigationButtons(User user) {
        // The label template's "%username%" placeholder is replaced with the profile name. For a
        // name of "trader1", "…%username%" becomes "…trader1".
        String followingLabel = getString(R.string.nav_button_following).replace("%username%", user.getName());

        // The buttons are rebuilt from scratch on each update. The four statistic buttons are
        // always present, and watchlist, portfolio and comments depend on the user's visibility
        // flags or the logged-in moderator role.
        navigationButtons.clear();
        navigationButtons.addButton(R.string.nav_button_follower, user.getStatistic().getFollowerCount(), v -> onFollowerClick());
        navigationButtons.addButton(followingLabel, user.getStatistic().getFollowingCount(), v -> onFollowingClick());
        navigationButtons.addButton(R.string.nav_button_topics, user.getStatistic().getTopicCount(), false, v -> onTopicsClick());
        navigationButtons.addButton(R.string.nav_button_blogs, user.getStatistic().getBlogCount(), false, v -> onBlogsClick());

        if (user.isWatchlistVisible()) {
            navigationButtons.addButton(R.string.nav_button_watchlist, v -> onWatchlistClick(user));
        }

        if (user.isPortfolioVisible()) {
            navigationButtons.addButton(R.string.nav_button_portfolio, v -> onPortfolioClick(user));
        }

        if (UserLiveData.getInstance().isGlobalModeratorLoggedIn()) {
            navigationButtons.addButton(R.string.nav_button_comments, v -> onCommentsClick());
        }
    }

    protected void updatePhoto(User user) {
        photoView.update(user);
    }

    protected void updateRating(User user) {
        userRatingView.update(user);
        // The listener is replaced on each update, so the rating page always opens with the latest
        // user object.
        userRatingView.setOnClickListener(view ->
                Navigator.get().openUserRating(getFragmentManager(), user)
        );
    }

    protected void updateToolbar(User user) {
        toolbar.setTitle(user.getName());
    }

    protected void updateUsername(User user) {
        usernameView.setText(user.getName());
    }

    /**
     * All views are refreshed from the same user object. The toolbar and views must already be
     * bound, which initToolbar and initViews ensure before any emission arrives.
     */
    protected void updateViews(User user) {
        updateToolbar(user);
        updatePhoto(user);
        updateUsername(user);
        updateRating(user);
        updateBio(user);
        updateActionBar(user);
        updateNavigationButtons(user);
    }

}
