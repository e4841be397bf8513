/*
 * Bottom sheet of per-watchlist actions: rename, visibility, delete, and three switches that add
 * the watchlist to or remove it from the start page, the widget and the watch app. The watchlist
 * travels in the fragment arguments. getWatchlist unwraps it on every call, and reloadWatchlist
 * replaces it after a feature is enabled, so later reads see the server's copy. Requests go
 * through WatchlistManager and VisibilitySettingsManager, whose loaders are tied to this sheet for
 * load handling. Each finished action closes the sheet, with its toast or follow-up navigation
 * delayed so that it happens after the sheet is gone.
 */
package de.jalnora.boersennews.market.watchlist.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityBottomSheetFragment;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.model.loader.LoadHandling;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.navigation.NavigationButton;
import com.galdato.serenity4.view.toast.Toast;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.WatchlistFeature;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettingsDialog;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettingsManager;
import de.jalnora.boersennews.view.settings.SwitchSettingView;

import java.util.EnumSet;

import org.parceler.Parcels;

public class WatchlistSettingsSheet extends SerenityBottomSheetFragment {
    SwitchSettingView inWatchAppSwitch;
    SwitchSettingView inWidgetSwitch;
    SwitchSettingView onStartpageSwitch;
    RoundIcon renameIcon;
    WatchlistManager watchlistManager;
    NavigationButton deleteButton;
    NavigationButton visibilityButton;
    VisibilitySettingsManager visibilitySettingsManager;

    /**
     * popBackStackOnDelete decides whether onWatchlistDeleted also pops the parent's tab back
     * stack after a delete.
     */
    public static WatchlistSettingsSheet newInstance(final Watchlist watchlist, boolean popBackStackOnDelete) {
        final Bundle bundle = new Bundle();

        bundle.putParcelable("watchlist", Parcels.wrap(watchlist));
        bundle.putBoolean("popBackStackOnDelete", popBackStackOnDelete);

        final WatchlistSettingsSheet dialog = new WatchlistSettingsSheet();
        dialog.setArguments(bundle);

        return dialog;
    }

    protected Watchlist getWatchlist() {
        // Unwraps a fresh object from the arguments on each call, so it reflects the latest
        // reload. It expects newInstance to have set the arguments.
        return Parcels.unwrap(getArguments().getParcelable("watchlist"));
    }

    /**
     * Must run after the view exists and after watchlistManager is set, since the listeners wired
     * here call into it.
     */
    protected void initViews() {
        final Watchlist watchlist = getWatchlist();

        ((TextView) getView().findViewById(R.id.name)).setText(watchlist.getName());
        ((TextView) getView().findViewById(R.id.instrument_count)).setText(watchlist.getDescription(getContext()));

        renameIcon = getView().findViewById(R.id.rename_icon);
        renameIcon.setOnClickListener(v -> onWatchlistRenameClick());

        visibilityButton = getView().findViewById(R.id.visibility_button);
        final boolean isLoggedIn = UserLiveData.getInstance().isLoggedIn();
        // The visibility action is offered only to logged-in users. When logged out, the button is
        // hidden and gets no listener.
        if (isLoggedIn) {
            visibilityButton.setOnClickListener(v -> onWatchlistVisibilityClick());
            visibilityButton.setVisibility(View.VISIBLE);
        } else {
            visibilityButton.setVisibility(View.GONE);
        }

        deleteButton = getView().findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(v -> onWatchlistDeleteClick());

        onStartpageSwitch = getView().findViewById(R.id.show_on_startpage);
        // Each switch is set to the stored state before its listener is attached, so this initial
        // setChecked does not send a request.
        onStartpageSwitch.setChecked(watchlist.isOnStartpage());
        // Feature keys sent to the server are "home" for the start page, "widget" and "watch".
        // Disabling looks up the same key with findFeature.
        onStartpageSwitch.setOnCheckedChangedListener((b, checked) -> onFeatureChanged("home", checked));

        inWidgetSwitch = getView().findViewById(R.id.show_in_widget);
        inWidgetSwitch.setChecked(watchlist.isInWidget());
        inWidgetSwitch.setOnCheckedChangedListener((b, checked) -> onFeatureChanged("widget", checked));

        inWatchAppSwitch = getView().findViewById(R.id.show_in_watch_app);
        inWatchAppSwitch.setChecked(watchlist.isInWatchApp());
        inWatchAppSwitch.setOnCheckedChangedListener((b, checked) -> onFeatureChanged("watch", checked));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.bottom_sheet_outer_layout, R.layout.watchlist_settings_sheet)
                .dialogHandlerLayouts()
                .get();
    }

    protected void onFeatureChanged(String feature, boolean enabled) {
        if (enabled) {
            // The server gives the enabled feature a new id, so the watchlist in the arguments is
            // reloaded afterwards.
            watchlistManager.enableWatchlistFeature(getContext(), getWatchlist().getId(), feature, this::reloadWatchlist);
        } else {
            // Disabling needs the feature's own id, which comes from the watchlist in the
            // arguments (reloaded after each enable); if it has no such feature, nothing is sent.
            final WatchlistFeature watchlistFeature = getWatchlist().findFeature(feature);
            if (watchlistFeature != null) {
                watchlistManager.disableWatchlistFeature(getContext(), getWatchlist().getId(), watchlistFeature.getId());
            }
        }
    }

    protected void reloadWatchlist() {
        final NetworkLoader loader = watchlistManager.getLoader();
        // On success, the fetched watchlist is written back into the arguments, so the next
        // disable finds the new feature id. The request is flagged as user triggered.
        loader.loadFromNetwork(
                Api.boersennews.fetchWatchlist(getWatchlist().getId(), null),
                loader.onSuccess(watchlist -> getArguments().putParcelable("watchlist", Parcels.wrap(watchlist))),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Otto subscriber: any fragment transaction event posted on the bus closes the sheet.
     */
    @Subscribe
    public void onFragmentTransaction(FragmentTransactionEvent event) {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The managers are created before initViews because the click and switch listeners use
        // them. Both loaders are attached so that their loads go through this sheet's dialog
        // handling.
        watchlistManager = WatchlistManager.get();
        visibilitySettingsManager = new VisibilitySettingsManager();
        LoadHandling.withDialog(this, watchlistManager.getLoader());
        LoadHandling.withDialog(this, visibilitySettingsManager.getLoader());

        initViews();
    }

    protected void onVisibilityChanged() {
        // The activity is captured before dismiss, so the delayed toast, shown 300 ms later, does
        // not query the closed sheet.
        final SerenityActivity activity = getSerenityActivity();
        Delayer.run(() -> Toast.success(activity, R.string.watchlist_visibility_changed), 300);

        dismiss();
    }

    protected void onVisibilitySelected(final VisibilitySettings.Visibility visibility) {
        visibilitySettingsManager.setWatchlistVisibility(
                getContext(),
                getWatchlist().getId(),
                visibility,
                this::onVisibilityChanged);
    }

    protected void onWatchlistDeleteClick() {
        ConfirmDialog.show(
                getSerenityActivity(),
                R.string.delete_watchlist,
                R.string.delete_watchlist_confirm,
                this::onWatchlistDeleteConfirmed);
    }

    protected void onWatchlistDeleteConfirmed() {
        watchlistManager.deleteWatchlist(
                getContext(),
                getWatchlist().getId(),
                this::onWatchlistDeleted);
    }

    protected void onWatchlistDeleted() {
        final SerenityActivity activity = getSerenityActivity();
        // The activity and the parent fragment are both read now, before dismiss, for use in the
        // delayed steps.
        final SerenityFragment fragment = (SerenityFragment) getParentFragment();

        Delayer.run(() -> Toast.success(activity, R.string.watchlist_deleted), 300);

        if (getArguments() != null && getArguments().getBoolean("popBackStackOnDelete", false)) {
            // Runs at 600 ms, 300 ms after the toast, and only if the argument is true. If there
            // is no parent fragment, the pop is skipped.
            Delayer.run(() -> {
                if (fragment != null) {
                    fragment.getTabFragmentManager().popBackStack();
                }
            }, 300 + 300);
        }

        dismiss();
    }

    protected void onWatchlistRenameClick() {
        final SerenityActivity activity = getSerenityActivity();
        // The rename dialog opens 300 ms after this sheet is dismissed, on the activity's tab
        // fragment manager, with the current watchlist from the arguments.
        Delayer.run(() -> WatchlistNameDialog.show(activity.getTabFragmentManager(), getWatchlist()), 300);

        dismiss();
    }

    protected void onWatchlistVisibilityClick() {
        // The current visibility preselects the dialog's choice. The chosen value goes to
        // onVisibilitySelected, which saves it and then closes the sheet through
        // onVisibilityChanged.
        final VisibilitySettings.Visibility current = getWatchlist().getVisibility();

        VisibilitySettingsDialog.with(getContext()).show(
                getSerenityActivity().getTabFragmentManager(),
                VisibilitySettings.Target.WATCHLIST,
                current,
                this::onVisibilitySelected
        );
    }
}
