/*
 * Shows the signed-in user's own profile and the entry points to their content and settings. When
 * the view is created, onViewCreated wires observers on the shared UserLiveData, then the toolbar,
 * then the child views. Each user value refreshes every section through updateViews, while a null
 * user or a finished logout pops the fragment off the back stack. Buttons and actions hand
 * navigation to the Navigator, and logout runs through a UserActionManager whose loader is shown
 * with a dialog.
 */
package de.jalnora.boersennews.user.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.actionbar.ActionBar;
import com.galdato.serenity4.view.navigation.NavigationButtonList;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.portfolio.PortfolioManager;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.rating.UserRatingView;

public class OwnUserProfileFragment extends SerenityFragment implements TrackableScreen {

    ActionBar actionBar;

    NavigationButtonList navigationButtons;

    UserProfileBioView bioView;

    UserProfilePhotoView photoView;

    Toolbar toolbar;

    /**
     * Created in initObservers; the logout confirmation calls it, and it is set before any
     * navigation button exists.
     */
    UserActionManager userActionManager;

    UserRatingView userRatingView;

    TextView usernameView;

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Tracking setup for this screen: panel category, user creator and a fixed German screen
        // name.
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER,
                "Eigenes Nutzerprofil");
    }

    protected void initObservers() {
        // Bound to the view lifecycle, so the observer goes away with the view and is added again
        // when a new view is built.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);

        LoadHandling.forFragment(this, UserLiveData.getInstance());

        // A fresh manager for each view, whose loader is handed to LoadHandling's dialog handling
        // so the logout request's loading goes through it.
        userActionManager = new UserActionManager();
        LoadHandling.withDialog(this, userActionManager.getLoader());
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

    protected void onAlertListClick() {
        Navigator.get().openAlertList(getFragmentManager());
    }

    protected void onBlogsClick() {
        Navigator.get().openOwnBlogList(getContext(), getFragmentManager());
    }

    protected void onCommentsClick() {
        Navigator.get().openOwnCommentList(getContext(), getFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {
        // Stacks the profile layout inside the outer layout and makes it scrollable.
        return Layout.forFragment(getContext())
                .resources(
                        R.layout.outer_layout,
                        R.layout.user_profile_fragment
                )
                .scrollable()
                .handlerLayouts()
                .get();
    }

    protected void onEditCredentialsClick(User user) {
        // A user without a password is sent to request one before credentials can be edited.
        if (!user.hasPassword()) {
            Navigator.get().openUserPasswordRequest(getFragmentManager());
        } else {
            Navigator.get().openEditUserCredentials(getFragmentManager());
        }
    }

    protected void onEditProfileClick() {
        Navigator.get().openEditUserProfile(getFragmentManager());
    }

    protected void onFollowerClick() {
        // Reads the latest user from UserLiveData at click time rather than the user the buttons
        // were built with.
        User user = UserLiveData.getInstance().getValue();
        Navigator.get().openUserFollowerList(getFragmentManager(), user.getId(), user.getName());
    }

    protected void onFollowingClick() {
        User user = UserLiveData.getInstance().getValue();
        Navigator.get().openUserFollowingList(getFragmentManager(), user.getId(), user.getName());
    }

    protected void onInstrumentNotesClick() {
        Navigator.get().openInstrumentNotesList(getFragmentManager());
    }

    protected void onLoggedOut() {
        // Reached both after a successful logout and when UserLiveData turns null.
        popBackStack();
    }

    protected void onLogoutClick(User user) {
        // As with editing credentials, a user without a password is led to request one instead of
        // logging out.
        if (!user.hasPassword()) {
            Navigator.get().openUserPasswordRequest(getFragmentManager());
        } else {
            // Logout runs only after the user confirms, and its success callback shows a toast and
            // then leaves the screen.
            ConfirmDialog.show(getContext(),
                    R.string.nav_button_logout,
                    R.string.confirm_logout,
                    () -> userActionManager.logout(() -> {
                        Toast.success(getContext(), R.string.logout_success);
                        onLoggedOut();
                    })
            );
        }
    }

    protected void onPortfolioClick() {
        Navigator.get().openOwnPortfolio(getFragmentManager());
    }

    protected void onTopicsClick() {
        Navigator.get().openOwnTopicList(getContext(), getFragmentManager());
    }

    protected void onUserChanged(User user) {
        // A null user is treated as logged out.
        if (user != null) {
            updateViews(user);
            toolbar.showShareIcon(user);
        } else {
            onLoggedOut();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onUserChanged uses the toolbar and views set by initToolbar and initViews, so a user
        // must not be delivered before these two calls finish.
        initObservers();
        initToolbar();
        initViews();
    }

    protected void onWatchlistClick() {
        Navigator.get().openOwnWatchlist(getFragmentManager());
    }

    protected void updateActionBar(User user) {
        // Cleared first because updateViews runs on every user value; without it, actions would
        // pile up. The lambdas capture the newest user.
        actionBar.clear();
        actionBar.addAction(R.drawable.access_black, R.string.action_edit_credentials,
                view -> onEditCredentialsClick(user));
        actionBar.addAction(R.drawable.edit_profile_black, R.string.action_edit_profile,
                view -> onEditProfileClick());
    }

    protected void updateBio(User user) {
        bioView.update(user);
    }

    protected void updateNavigationButtons(User user) {
        // Rebuilt from scratch for each user value. The first four counts come from the user's
        // statistic, the watchlist and portfolio counts come from their managers, and the last
        // four buttons carry no count.
        navigationButtons.clear();
        navigationButtons.addButton(R.string.nav_button_follower,
                user.getStatistic().getFollowerCount(),
                view -> onFollowerClick());
        navigationButtons.addButton(R.string.nav_button_following_self,
                user.getStatistic().getFollowingCount(),
                view -> onFollowingClick());
        navigationButtons.addButton(R.string.nav_button_topics,
                user.getStatistic().getTopicCount(),
                view -> onTopicsClick());
        navigationButtons.addButton(R.string.nav_button_blogs,
                user.getStatistic().getBlogCount(),
                view -> onBlogsClick());
        navigationButtons.addButton(R.string.nav_button_watchlist,
                WatchlistManager.getInstance().getWatchlistSize(),
                view -> onWatchlistClick());
        navigationButtons.addButton(R.string.nav_button_portfolio,
                PortfolioManager.getInstance().getPortfolioSize(),
                view -> onPortfolioClick());
        navigationButtons.addButton(
                R.string.nav_button_alert_list,
                view -> onAlertListClick()
        );
        navigationButtons.addButton(
                R.string.nav_button_instrument_notes,
                view -> onInstrumentNotesClick()
        );
        navigationButtons.addButton(R.string.nav_button_comments, view -> onCommentsClick());
        // The logout button captures the user from this update to check its password.
        navigationButtons.addButton(R.string.nav_button_logout, view -> onLogoutClick(user));
    }

    protected void updatePhoto(User user) {
        photoView.update(user);
    }

    protected void updateRating(User user) {
        userRatingView.update(user);
        // The listener is reset on each update, so the rating screen opens for the current user.
        userRatingView.setOnClickListener(view -> Navigator.get()
                .openUserRating(getFragmentManager(), user)
        );
    }

    protected void updateToolbar(User user) {
        // The title is fixed and ignores the user.
        toolbar.setTitle(getString(R.string.my_profile));
    }

    protected void updateUsername(User user) {
        usernameView.setText(user.getName());
    }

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
