/*
 * Builds the main screen toolbar with user, back, share, hashtag-alert and search icons, a
 * placeholder view, a title text and a logo. Construction inflates the layout and attaches click
 * listeners to the user, back, search and hashtag-alert icons. register then stores the fragment
 * and picks the back or user icon from the parent fragment manager's back stack. It also observes
 * UserLiveData to refresh the user photo and wires title and logo clicks. Every click handler uses
 * the stored fragment, so register must run first. alignIcons reconciles search and share
 * visibility with the placeholder, and public setters return the toolbar for chaining.
 */
package de.jalnora.boersennews.navigation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.model.Shareable;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.UserPhotoView;
import de.jalnora.boersennews.view.share.ShareIcon;

public class Toolbar extends FrameLayout {

    View backIcon;
    /**
     * Placeholder with no click handler, shown or hidden only by alignIcons and the hashtag-alert
     * show and hide methods.
     */
    View dummyIcon;

    SerenityFragment fragment;

    View hashtagAlertIcon;

    ImageView logoView;

    View searchIcon;

    ShareIcon shareIcon;

    TextView titleView;

    UserPhotoView userIcon;

    public Toolbar(Context context) {
        super(context);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after search or share visibility changes. If search is INVISIBLE while share is
     * VISIBLE, search is collapsed to GONE and share's margins are zeroed on its existing layout
     * params. The placeholder then takes space (INVISIBLE) only when both are visible, otherwise
     * it is GONE. Example: hideSearchIcon with share visible gives search GONE, share margins 0,
     * placeholder GONE.
     */
    protected void alignIcons() {
        if (searchIcon.getVisibility() == INVISIBLE && shareIcon.getVisibility() == VISIBLE) {
            searchIcon.setVisibility(GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shareIcon.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
        if (searchIcon.getVisibility() == VISIBLE && shareIcon.getVisibility() == VISIBLE) {
            dummyIcon.setVisibility(INVISIBLE);
        } else {
            dummyIcon.setVisibility(GONE);
        }

    }

    public Toolbar hideBackIcon() {
        backIcon.setVisibility(INVISIBLE);
        return this;
    }

    /**
     * Hides the placeholder too, mirroring showHashtagAlertIcon, which shows both.
     */
    public Toolbar hideHashtagAlertIcon() {
        hashtagAlertIcon.setVisibility(GONE);
        dummyIcon.setVisibility(GONE);
        return this;
    }

    public Toolbar hideSearchIcon() {
        searchIcon.setVisibility(INVISIBLE);
        alignIcons();
        return this;
    }

    /**
     * The shadow lives in the fragment's view, not in this toolbar. Before register, or while the
     * fragment has no view, the call does nothing.
     */
    public Toolbar hideShadow() {
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().findViewById(R.id.toolbar_shadow).setVisibility(GONE);
        }
        return this;
    }

    public Toolbar hideShareIcon() {
        shareIcon.setVisibility(GONE);
        alignIcons();
        return this;
    }

    public Toolbar hideUserIcon() {
        userIcon.setVisibility(GONE);
        return this;
    }

    protected void init() {
        initLayout();
        // These listeners touch the fragment only when tapped, so attaching them before register
        // works as long as no tap arrives first.
        initClickListeners();
    }

    protected void initClickListeners() {
        userIcon.setOnClickListener(view -> {
            onUserClick();
        });
        backIcon.setOnClickListener(view -> {
            onBackClick();
        });
        searchIcon.setOnClickListener(view -> {
            onSearchClick();
        });
        hashtagAlertIcon.setOnClickListener(view -> {
            onHashtagAlertClick();
        });
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar, this, true);

        userIcon = findViewById(R.id.user);
        backIcon = findViewById(R.id.back);
        shareIcon = findViewById(R.id.share);
        hashtagAlertIcon = findViewById(R.id.hashtag_alert);
        searchIcon = findViewById(R.id.search);
        dummyIcon = findViewById(R.id.dummy);
        titleView = findViewById(R.id.title);
        logoView = findViewById(R.id.logo);
    }

    /**
     * With entries on the parent back stack, the back icon is shown and the user icon becomes
     * GONE. With an empty stack, as on a root screen (count 0), the user icon is shown and the
     * back icon becomes INVISIBLE.
     */
    protected void initNavigation() {
        FragmentManager fragmentManager = fragment.getParentFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            showBackIcon();
        } else {
            showUserIcon();
        }
    }

    protected void initObservers() {
        // getViewLifecycleOwner throws while the fragment has no view, so register must be called
        // once the fragment's view exists. The observer is removed with that view.
        UserLiveData.getInstance().observe(fragment.getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener(view -> {
            onTitleClick();
        });
        logoView.setOnClickListener(view -> {
            onLogoClick();
        });
    }

    protected void onBackClick() {
        Keyboard.hide(fragment);

        // Pops the fragment's own back stack while it has entries. Otherwise it falls back to the
        // activity's back handling, which is skipped when the fragment has no activity.
        if (fragment.getParentFragmentManager().getBackStackEntryCount() > 0) {
            fragment.popBackStack();
        } else {
            Activity activity = fragment.getActivity();

            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    protected void onHashtagAlertClick() {
        Keyboard.hide(fragment);

        Navigator.get().openHashtagAlertList(fragment.getParentFragmentManager());
    }

    protected void onLogoClick() {
        Keyboard.hide(fragment);

        LayoutResetter.with(fragment).tryBest();
    }

    protected void onSearchClick() {
        Keyboard.hide(fragment);

        Navigator.get().openSearch(fragment.getParentFragmentManager());
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);

        // Title and logo taps do the same thing: hide the keyboard and reset the fragment's
        // layout.
        LayoutResetter.with(fragment).tryBest();
    }

    protected void onUserChanged(User user) {
        updateUserIcon(user);
    }

    protected void onUserClick() {
        Keyboard.hide(fragment);

        Navigator.get().openOwnUserProfile(fragment.getParentFragmentManager());
    }

    public Toolbar register(SerenityFragment fragment) {
        this.fragment = fragment;

        initNavigation();
        initObservers();
        initTitleClickListener();

        return this;
    }

    public Toolbar setTitle(int titleResId) {
        String title = getContext().getString(titleResId);
        return setTitle(title);
    }

    public Toolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public Toolbar setTitleTextColor(int textColor) {
        titleView.setTextColor(textColor);

        return this;
    }

    public Toolbar showBackIcon() {
        // Back and user icons are exclusive. Here the user icon becomes GONE, while showUserIcon
        // makes the back icon INVISIBLE so its slot keeps its space.
        userIcon.setVisibility(GONE);
        backIcon.setVisibility(VISIBLE);
        return this;
    }

    public Toolbar showHashtagAlertIcon() {
        hashtagAlertIcon.setVisibility(VISIBLE);
        dummyIcon.setVisibility(VISIBLE);
        return this;
    }

    public Toolbar showLogo() {
        // The title becomes INVISIBLE and keeps its space, while showTitle makes the logo GONE.
        titleView.setVisibility(INVISIBLE);
        logoView.setVisibility(VISIBLE);
        return this;
    }

    public Toolbar showShadow() {
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().findViewById(R.id.toolbar_shadow).setVisibility(VISIBLE);
        }
        return this;
    }

    public Toolbar showShareIcon(Shareable shareable) {
        // After the share target is set, alignIcons recalculates search, share and placeholder
        // visibility.
        shareIcon.setShareable(shareable);
        alignIcons();
        return this;
    }

    public Toolbar showShareIcon(Runnable runnable) {
        shareIcon.setRunnable(runnable);
        alignIcons();
        return this;
    }

    public Toolbar showTitle() {
        logoView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        return this;
    }

    public Toolbar showUserIcon() {
        backIcon.setVisibility(INVISIBLE);
        userIcon.setVisibility(VISIBLE);
        return this;
    }

    protected void updateUserIcon(User user) {
        userIcon.update(user);
    }

}
