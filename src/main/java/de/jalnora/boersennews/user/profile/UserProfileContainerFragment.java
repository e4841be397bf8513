/*
 * Shows a user's profile: a header with photo, name, bio, join time, follower and following
 * counters and action buttons, plus chip tabs whose list fragments are created on demand. onCreate
 * builds the view model from the arguments that newInstance stores, onViewCreated binds the header
 * views, and initObservers subscribes onUserChanged to the user live data and creates the action
 * managers. A null user is treated as a visitor who is not logged in and gets welcome texts and
 * register and login buttons. Follow, ignore, block and logout go through login checks or confirm
 * dialogs before reaching a manager, then end in a toast.
 */
package de.jalnora.boersennews.user.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.navigation.chip.ChipList;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.blog.list.BlogListFragment;
import de.jalnora.boersennews.discussion.message.list.MessageListFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.discussion.topic.list.TopicListFragment;
import de.jalnora.boersennews.market.alert.list.AlertListFragment;
import de.jalnora.boersennews.market.notes.list.InstrumentNotesListFragment;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioFragment;
import de.jalnora.boersennews.market.watchlist.collection.WatchlistCollectionFragment;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.SortableChips;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.UserPhotoView;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;
import de.jalnora.boersennews.user.list.UserList;
import de.jalnora.boersennews.user.list.UserListFragment;
import de.jalnora.boersennews.user.moderation.UserModerationManager;
import de.jalnora.boersennews.user.visitor.VisitorListFragment;
import de.jalnora.boersennews.view.button.LightButton;

public class UserProfileContainerFragment extends ChipContainerFragment implements SortableChips, UserPhotoView.OnUserPhotoClickListener, TrackableScreen {

	/**
	 * The bundle is handed to the view model factory in onCreate, and "username" is read again by
	 * getScreenConfig for the tracking name.
	 */
	static public UserProfileContainerFragment newInstance(int userId, String userName) {
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putString("username", userName);

		UserProfileContainerFragment fragment = new UserProfileContainerFragment();
		fragment.setArguments(args);

		return fragment;
	}

	UserProfileBioView bioView;
	LightButton chatButton;
	TextView createTimeView;
	LightButton followButton;
	UserProfileCounterView followerCountView;
	UserProfileCounterView followingCountView;
	LightButton loginButton;
	/**
	 * The three managers stay null until initObservers creates them, so the actions that use them
	 * need that step to have run.
	 */
	UserModerationManager moderationManager;
	UserPhotoView photoView;
	LightButton portfolioButton;
	LightButton registerButton;
	UserProfileToolbar toolbar;
	UserActionManager userActionManager;
	UserIgnoreManager userIgnoreManager;
	TextView usernameView;
	UserProfileViewModel viewModel;
	LightButton watchlistButton;

	/**
	 * Unlike ignore, blocking asks for no login first; the manager gets the whole user live data
	 * rather than just the id.
	 */
	public void block() {
		ConfirmDialog.show(getContext(), R.string.action_global_block, R.string.confirm_user_block,
				() -> moderationManager.block(viewModel.getUserLiveData(),
						() -> Toast.success(getContext(), R.string.action_global_block_success)));
	}

	@Override
	public Fragment createFragment(Object listName) {
		User user = getUser();

		if (listName instanceof TopicList.Name) {
			switch ((TopicList.Name) listName) {
				case USER_COMMENTS:
					return isOwnUserProfile() ?
							MessageListFragment.newInstance(TopicList.Name.USER_COMMENTS, false) :
							MessageListFragment.newInstance(TopicList.Name.USER_COMMENTS, getUserId(), false);
				case LIKED_COMMENTS:
					return isOwnUserProfile() ?
							MessageListFragment.newInstance(TopicList.Name.LIKED_COMMENTS, false) :
							MessageListFragment.newInstance(TopicList.Name.LIKED_COMMENTS, getUserId(), false);
				case USER_TOPICS:
					return isOwnUserProfile() ?
							TopicListFragment.newInstance(TopicList.Name.USER_TOPICS, false) :
							TopicListFragment.newUserInstance(TopicList.Name.USER_TOPICS, getUserId(), false);
				case REPORTED_COMMENTS:
					return MessageListFragment.newInstance(TopicList.Name.REPORTED_COMMENTS, false);
			}
		} else if (listName instanceof BlogList.Name) {
			return isOwnUserProfile() ?
					BlogListFragment.newInstance(BlogList.Name.USER_BLOGS, false) :
					BlogListFragment.newInstance(BlogList.Name.USER_BLOGS, getUserId(), false);
		} else if (listName instanceof UserList.Name) {
			return UserListFragment.newInstance(UserList.Name.BLOCKED, false);
		} else {
			switch (listName.toString()) {
				case "ALERT_LIST":
					return new AlertListFragment();
				case "PROFILE_VISITORS":
					return VisitorListFragment.newInstance(false);
				case "WATCHLIST":
					return WatchlistCollectionFragment.newInstance(user.getId(), user.getName(), false);
				case "PORTFOLIO":
					return PortfolioFragment.newInstance(user.getId(), user.getName(), false);
				case "INSTRUMENT_NOTES" :
					return new InstrumentNotesListFragment();
			}
		}

		return null;
	}

	public void editCredentials() {
		// An account without a password is sent to the password request screen first; logout uses
		// the same check.
		if (!getUser().hasPassword()) {
			Navigator.get().openUserPasswordRequest(getTabFragmentManager());
		} else {
			Navigator.get().openEditUserCredentials(getTabFragmentManager());
		}
	}

	public void editProfile() {
		Navigator.get().openEditUserProfile(getTabFragmentManager());
	}

	@Override
	public ChipList getChipList() {
		// Built from the user value at call time, which is null before loading or for a visitor;
		// onUserChanged triggers a rebuild once the value changes.
		return UserProfileChipListBuilder.get().buildUserProfile(this, viewModel.getUserLiveData().getValue(), isOwnUserProfile());
	}

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		if (isOwnUserProfile()) {
			return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, "Eigenes Nutzerprofil");
		} else {
			// The name comes from the arguments, not the loaded user, so it is known before
			// loading; with "trader1" the label is "Nutzerprofil von trader1", and with no name it
			// is just "Nutzerprofil".
			String userName = getArguments().getString("username");

			return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER,
					"Nutzerprofil" + (userName != null ? " von " + userName : ""));
		}
	}

	public User getUser() {
		// Null until the user has loaded, and also for a visitor without an account.
		return viewModel.getUserLiveData().getValue();
	}

	public int getUserId() {
		return viewModel.getUserId();
	}

	public NetworkLiveData<User> getUserLiveData() {
		return viewModel.getUserLiveData();
	}

	public void ignore() {
		// Login is required before the confirm dialog shows; ignoring works on the user id alone.
		UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () ->
				ConfirmDialog.show(getContext(), R.string.action_ignore, R.string.confirm_user_ignore,
						() -> userIgnoreManager.ignoreUser(getUserId(),
								() -> Toast.success(getContext(), R.string.action_ignore_success))));
	}

	@Override
	protected void initObservers() {
		// Observing with the view lifecycle owner stops the callbacks once the view is destroyed,
		// so onUserChanged never touches views that are gone.
		viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
		LoadHandling.forFragment(this, viewModel.getUserLiveData());

		// Each manager is created inside the call, and its loader is tied to a loading dialog
		// while its requests run.
		LoadHandling.withDialog(this, (moderationManager = new UserModerationManager()).getLoader());
		LoadHandling.withDialog(this, (userActionManager = new UserActionManager()).getLoader());
		LoadHandling.withDialog(this, (userIgnoreManager = new UserIgnoreManager()).getLoader());
	}

	@Override
	protected void initToolbar() {
		toolbar = (UserProfileToolbar) getView().findViewById(R.id.toolbar);
		toolbar.register(this);
	}

	/**
	 * Caches the header views and wires the listeners that do not depend on the user; follow,
	 * chat, watchlist and portfolio listeners are set later in updateButtons.
	 */
	protected void initViews() {
		usernameView = (TextView) getView().findViewById(R.id.username);

		photoView = (UserPhotoView) getView().findViewById(R.id.photo);
		photoView.setHighResolution(true);

		followerCountView = (UserProfileCounterView) getView().findViewById(R.id.follower);
		// Tapping a counter opens the matching list, or asks for login when no user is loaded.
		followerCountView.setLabel(getString(R.string.follower_title), view -> openFollowerList());

		followingCountView = (UserProfileCounterView) getView().findViewById(R.id.following);
		followingCountView.setLabel(getString(R.string.following_title), view -> openFollowingList());

		bioView = (UserProfileBioView) getView().findViewById(R.id.bio_view);
		createTimeView = (TextView) getView().findViewById(R.id.created);

		registerButton = (LightButton) getView().findViewById(R.id.register_button);
		registerButton.prominent();
		registerButton.setOnClickListener(view -> register());
		loginButton = (LightButton) getView().findViewById(R.id.login_button);
		loginButton.setOnClickListener(view -> login());
		watchlistButton = (LightButton) getView().findViewById(R.id.watchlist_button);
		portfolioButton = (LightButton) getView().findViewById(R.id.portfolio_button);

		followButton = (LightButton) getView().findViewById(R.id.follow_button);
		chatButton = (LightButton) getView().findViewById(R.id.chat_button);
	}

	public boolean isOwnUserProfile() {
		return viewModel.isOwnUserProfile();
	}

	public boolean isTemporaryUser() {
		// Having no loaded user is what marks a visitor; updateButtons uses it to decide on the
		// register and login buttons.
		return getUser() == null;
	}

	public void login() {
		Navigator.get().openUserLogin(getTabFragmentManager());
	}

	public void logout() {
		if (!getUser().hasPassword()) {
			Navigator.get().openUserPasswordRequest(getTabFragmentManager());
		} else {
			ConfirmDialog.show(getContext(), R.string.action_logout, R.string.confirm_logout,
					() -> userActionManager.logout(
							() -> Toast.success(getContext(), R.string.logout_success)));
		}
	}

	protected void onChatClick() {
		Navigator.get().openChat(getTabFragmentManager(), getUserId(), null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The provider is scoped to this fragment, so the view model and its live data outlive
		// view recreation, and the factory receives the arguments from newInstance.
		ViewModelProvider provider = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments()));
		viewModel = provider.get(UserProfileViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wraps the profile layout in the outer layout and adds empty and error layouts.
		return Layout.forFragment(getContext())
				.resources(R.layout.user_profile_outer_layout, R.layout.user_profile_fragment)
				.emptyLayout()
				.errorLayout()
				.get();
	}

	protected void onFollowClick() {
		UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () ->
				userActionManager.follow(viewModel.getUserLiveData(),
						() -> Toast.success(getContext(), R.string.action_follow_success)));
	}

	protected void onUnfollowClick() {
		UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () ->
				userActionManager.unfollow(viewModel.getUserLiveData(),
						() -> Toast.normal(getContext(), R.string.action_unfollow_success)));
	}

	/**
	 * Redraws the whole header on every change: a loaded user gets real data, null gets the
	 * visitor texts.
	 */
	protected void onUserChanged(User user) {
		if (user != null) {
			showUserViews(user);
		} else {
			showTemporaryUserViews();
		}

		// Notify chip list change after a short delay
		Application.runDelayed(this::notifyChipListChanged, 100);
	}

	@Override
	public void onUserPhotoClick(User user) {
		// On the own profile a photo tap opens profile editing; on other profiles it opens the
		// image viewer only when the user has an image, and otherwise does nothing.
		if (isOwnUserProfile()) {
			Navigator.get().openEditUserProfile(getTabFragmentManager());
		} else if (user.hasImage()) {
			Navigator.get().openImageViewer(getTabFragmentManager(), user.getImage());
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews();
	}

	protected void openFollowerList() {
		User user = getUser();
		if (user != null) {
			Navigator.get().openUserFollowerList(getTabFragmentManager(), user.getId(), user.getName());
		} else {
			UserLiveData.getInstance().requireLogin(getTabFragmentManager());
		}
	}

	protected void openFollowingList() {
		User user = getUser();
		if (user != null) {
			Navigator.get().openUserFollowingList(getTabFragmentManager(), user.getId(), user.getName());
		} else {
			UserLiveData.getInstance().requireLogin(getTabFragmentManager());
		}
	}

	public void register() {
		Navigator.get().openUserRegistration(getTabFragmentManager());
	}

	public void report() {
		Navigator.get().openReportUser(getTabFragmentManager(), getUser());
	}

	public void share() {
		ShareManager.get().share(getContext(), getUser());
	}

	protected void showOwnUserProfileButtons() {
		// The own profile gets shortcuts to the own watchlist collection and portfolio instead of
		// follow and chat.
		watchlistButton.setOnClickListener(view -> Navigator.get().openOwnWatchlistCollection(getTabFragmentManager()));
		watchlistButton.activate();
		watchlistButton.show();
		portfolioButton.setOnClickListener(view -> Navigator.get().openOwnPortfolio(getTabFragmentManager()));
		portfolioButton.activate();
		portfolioButton.show();

		followButton.hide();
		chatButton.hide();
	}

	protected void showTemporaryUserViews() {
		updateToolbar(null);
		updatePhoto(null);
		// The visitor header uses the String overloads of updateUsername and updateBio to show
		// invitations instead of user data.
		updateUsername(getString(R.string.welcome_claim));
		updateBio(getString(R.string.register_and_login_claim));
		createTimeView.setVisibility(View.GONE);
		updateButtons(null);
		// Both counters show 0 for a visitor, and their taps lead to the login prompt.
		followerCountView.update(0);
		followingCountView.update(0);
	}

	protected void showUserProfileButtons(User user) {
		// The button toggles between follow and unfollow, and its listener is replaced on each
		// update, so the next tap matches the state just loaded.
		if (user.isFollowing()) {
			followButton.setText(R.string.action_unfollow);
			followButton.setOnClickListener(view -> onUnfollowClick());
			followButton.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.check_black));
		} else {
			followButton.setText(R.string.action_follow);
			followButton.setOnClickListener(view -> onFollowClick());
			followButton.setIcon(null);
		}
		watchlistButton.hide();
		portfolioButton.hide();

		followButton.show();
		chatButton.setOnClickListener(view -> onChatClick());
		chatButton.show();
	}

	protected void showUserViews(User user) {
		updateToolbar(user);
		updatePhoto(user);
		updateUsername(user);
		updateBio(user);
		updateCreateTime(user);
		updateButtons(user);
		// Counts come from the user's statistic object, which is read here without a null check.
		followerCountView.update(user.getStatistic().getFollowerCount());
		followingCountView.update(user.getStatistic().getFollowingCount());
	}

	public void unblock() {
		ConfirmDialog.show(getContext(), R.string.action_global_unblock, R.string.confirm_user_unblock,
				() -> moderationManager.unblock(viewModel.getUserLiveData(),
						() -> Toast.success(getContext(), R.string.action_global_unblock_success)));
	}

	public void unignore() {
		UserLiveData.getInstance().requireLogin(getTabFragmentManager(), () ->
				ConfirmDialog.show(getContext(), R.string.action_unignore, R.string.confirm_user_unignore,
						() -> userIgnoreManager.unignoreUser(getUserId(),
								() -> Toast.success(getContext(), R.string.action_unignore_success))));
	}

	protected void updateBio(User user) {
		bioView.update(user);
	}

	protected void updateButtons(User user) {
		// Two separate decisions: own versus other profile picks the button set, and visitor
		// versus loaded user shows or hides register and login.
		if (isOwnUserProfile()) {
			showOwnUserProfileButtons();
		} else {
			showUserProfileButtons(user);
		}

		if (isTemporaryUser()) {
			registerButton.show();
			loginButton.show();
		} else {
			registerButton.hide();
			loginButton.hide();
		}
	}

	protected void updateCreateTime(User user) {
		// A non-null, non-empty create time is parsed, turned into a relative time and put in
		// place of "%time%" in the label; otherwise the line is hidden.
		if (user.getCreateTime() != null && user.getCreateTime().length() > 0) {
			String createTime = getString(R.string.user_profile_create_time)
					.replace("%time%", TimeConverter.get().relativeTime(TimeParser.get().dateTime(user.getCreateTime())));

			createTimeView.setText(createTime);
			createTimeView.setVisibility(View.VISIBLE);
		} else {
			createTimeView.setVisibility(View.GONE);
		}
	}

	protected void updatePhoto(User user) {
		photoView.update(user, this);
	}

	protected void updateToolbar(User user) {
		// The own profile gets a fixed title, while any other profile takes the loaded user's
		// name.
		String title = isOwnUserProfile() ? getString(R.string.my_profile) : user.getName();

		toolbar.setTitle(title);
	}

	protected void updateUsername(User user) {
		usernameView.setText(user.getName());
	}

	/**
	 * Used for the visitor welcome text in place of a user's name.
	 */
	protected void updateUsername(String username) {
		usernameView.setText(username);
	}

	/**
	 * Shows free text in the bio view, as used for the visitor's invitation to register.
	 */
	protected void updateBio(String bio) {
		bioView.setText(bio);
	}
}
