/*
 * Toolbar for the user profile screen that inflates back, title, search, settings and more icons
 * and routes their clicks to the registered container fragment or to Navigator. The back, search
 * and settings listeners are attached in the constructor but read `fragment` only when clicked, so
 * they need register to have run first. Icon visibility and the title and more listeners depend on
 * the fragment and are set only in register. The more icon builds one of three popup menus from
 * the same menu resource, chosen by whether the profile is the user's own and whether a user is
 * loaded. Every menu selection goes through onMenuItemClick.
 */
package de.jalnora.boersennews.user.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.settings.developer.DeveloperManager;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;

public class UserProfileToolbar extends FrameLayout {
	/**
	 * Assigned only by register and null until then.
	 */
	UserProfileContainerFragment fragment;
	View backIcon, searchIcon, settingIcon, moreIcon;
	TextView titleView;

	public UserProfileToolbar(Context context) {
		super(context);
		init();
	}

	public UserProfileToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserProfileToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		initLayout();
		initClickListeners();
	}

	protected void initClickListeners() {
		backIcon.setOnClickListener(view -> onBackClick());
		searchIcon.setOnClickListener(view -> onSearchClick());
		settingIcon.setOnClickListener(view -> onSettingsClick());
	}

	/**
	 * The own profile shows settings and other profiles show search, so exactly one of the two is
	 * visible.
	 */
	protected void initIconVisibility() {
		if (fragment.isOwnUserProfile()) {
			searchIcon.setVisibility(GONE);
			settingIcon.setVisibility(VISIBLE);
		} else {
			settingIcon.setVisibility(GONE);
			searchIcon.setVisibility(VISIBLE);
		}
	}

	protected void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.user_profile_toolbar, this, true);
		backIcon = findViewById(R.id.back);
		titleView = findViewById(R.id.title);
		settingIcon = findViewById(R.id.settings);
		searchIcon = findViewById(R.id.search);
		moreIcon = findViewById(R.id.more);
	}

	protected void initMoreClickListener() {
		moreIcon.setOnClickListener(view -> onMoreClick());
	}

	protected void initTitleClickListener() {
		titleView.setOnClickListener(view -> onTitleClick());
	}

	protected void onBackClick() {
		Keyboard.hide(fragment);
		fragment.popBackStack();
	}

	/**
	 * Maps each menu item id to one action and returns false for any other id, so PopupMenu treats
	 * that item as unhandled. The timeline entry passes the currently loaded user, which may still
	 * be null.
	 */
	protected boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			fragment.share();
			return true;
		}
		if (item.getItemId() == R.id.edit_credentials) {
			fragment.editCredentials();
			return true;
		}
		if (item.getItemId() == R.id.edit_profile) {
			fragment.editProfile();
			return true;
		}
		if (item.getItemId() == R.id.logout) {
			fragment.logout();
			return true;
		}
		if (item.getItemId() == R.id.register) {
			fragment.register();
			return true;
		}
		if (item.getItemId() == R.id.login) {
			fragment.login();
			return true;
		}
		if (item.getItemId() == R.id.ignore) {
			fragment.ignore();
			return true;
		}
		if (item.getItemId() == R.id.unignore) {
			fragment.unignore();
			return true;
		}
		if (item.getItemId() == R.id.report) {
			fragment.report();
			return true;
		}
		if (item.getItemId() == R.id.block) {
			fragment.block();
			return true;
		}
		if (item.getItemId() == R.id.unblock) {
			fragment.unblock();
			return true;
		}
		if (item.getItemId() == R.id.see_timeline) {
			Navigator.get().openUserTimeline(fragment.getTabFragmentManager(), fragment.getUserLiveData()
					.getValue());
			return true;
		}
		return false;
	}

	/**
	 * On the own profile, a missing user value means a temporary user who gets the register/login
	 * menu. Other profiles always get showUserMenu, even before the user has loaded.
	 */
	protected void onMoreClick() {
		User user = fragment.getUserLiveData()
				.getValue();
		if (fragment.isOwnUserProfile()) {
			if (user != null) {
				showOwnUserMenu(user);
			} else {
				showTemporaryUserMenu();
			}
		} else {
			showUserMenu(user);
		}
	}

	protected void onSearchClick() {
		Keyboard.hide(fragment);
		Navigator.get().openSearch(fragment.getParentFragmentManager());
	}

	protected void onSettingsClick() {
		Keyboard.hide(fragment);
		Navigator.get().openSettings(fragment.getParentFragmentManager());
	}

	protected void onTitleClick() {
		Keyboard.hide(fragment);
		LayoutResetter.with(fragment).tryBest();
	}

	/**
	 * Wires the parts that need the fragment and returns this so callers can chain setTitle.
	 */
	public UserProfileToolbar register(UserProfileContainerFragment fragmentToUse) {
		fragment = fragmentToUse;
		initIconVisibility();
		initTitleClickListener();
		initMoreClickListener();
		return this;
	}

	public UserProfileToolbar setTitle(int stringResourceId) {
		setTitle(getContext().getString(stringResourceId));
		return this;
	}

	/**
	 * The menu resource is inflated fresh on each click; only the items set here are forced
	 * visible or hidden, and every other item keeps the visibility from the resource.
	 */
	protected void showOwnUserMenu(User user) {
		PopupMenu popup = new PopupMenu(getContext(), moreIcon);
		popup.getMenuInflater()
				.inflate(R.menu.user_profile_options, popup.getMenu());
		popup.getMenu()
				.findItem(R.id.share)
				.setVisible(true);
		popup.getMenu()
				.findItem(R.id.edit_credentials)
				.setVisible(true);
		popup.getMenu()
				.findItem(R.id.edit_profile)
				.setVisible(true);
		// The timeline entry is hidden on the own and the temporary menus and shown for other
		// users only under the developer setting.
		popup.getMenu()
				.findItem(R.id.see_timeline)
				.setVisible(false);
		popup.getMenu()
				.findItem(R.id.logout)
				.setVisible(true);
		popup.setOnMenuItemClickListener(this::onMenuItemClick);
		popup.show();
	}

	protected void showTemporaryUserMenu() {
		PopupMenu popup = new PopupMenu(getContext(), moreIcon);
		popup.getMenuInflater()
				.inflate(R.menu.user_profile_options, popup.getMenu());
		popup.getMenu()
				.findItem(R.id.register)
				.setVisible(true);
		popup.getMenu()
				.findItem(R.id.login)
				.setVisible(true);
		popup.getMenu()
				.findItem(R.id.see_timeline)
				.setVisible(false);
		popup.setOnMenuItemClickListener(this::onMenuItemClick);
		popup.show();
	}

	protected void showUserMenu(User user) {
		// With a null user both flags are false, so ignore is offered and, for moderators, block.
		boolean isIgnored = user != null && UserIgnoreManager.get()
				.isUserIgnored(user.getId());
		boolean isBlocked = user != null && user.isBlocked();
		boolean isGlobalModeratorLoggedIn = UserLiveData.getInstance()
				.isGlobalModeratorLoggedIn();
		PopupMenu popup = new PopupMenu(getContext(), moreIcon);
		popup.getMenuInflater()
				.inflate(R.menu.user_profile_options, popup.getMenu());
		popup.getMenu()
				.findItem(R.id.share)
				.setVisible(true);
		popup.getMenu()
				.findItem(R.id.ignore)
				.setVisible(!isIgnored);
		popup.getMenu()
				.findItem(R.id.unignore)
				.setVisible(isIgnored);
		popup.getMenu()
				.findItem(R.id.report)
				.setVisible(true);
		// Only global moderators see block or unblock, and then exactly one of the pair, chosen by
		// the user's blocked state.
		popup.getMenu()
				.findItem(R.id.block)
				.setVisible(isGlobalModeratorLoggedIn && !isBlocked);
		popup.getMenu()
				.findItem(R.id.unblock)
				.setVisible(isGlobalModeratorLoggedIn && isBlocked);
		popup.getMenu()
				.findItem(R.id.see_timeline)
				.setVisible(DeveloperManager.with(getContext())
						.isSeeUserTimeline());
		popup.setOnMenuItemClickListener(this::onMenuItemClick);
		popup.show();
	}

	public UserProfileToolbar setTitle(String title) {
		titleView.setText(title);
		return this;
	}
}
