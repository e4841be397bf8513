/*
 * Shows the stored notification history as a list with a filter link at its top, fed by a live
 * data object that reloads the history. onViewCreated first takes the requested filter from the
 * arguments, then observes the live data, and then sets up the toolbar and the list; each emitted
 * value is turned into rows by updateList. Changing the filter rebuilds rows from the last value,
 * and clearing the history makes the live data read the list again. The filter survives recreation
 * through the @State field.
 */
package de.jalnora.boersennews.notification.history;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.SettingsToolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.notification.NotificationContentType;
import de.jalnora.boersennews.notification.NotificationFilterDialog;
import de.jalnora.boersennews.notification.NotificationMapList;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class NotificationHistoryListFragment extends SerenityFragment implements TrackableScreen {
    NotificationHistoryListLiveData listLiveData;

    RecyclerView recyclerView;

    @State
    String filteredContentType = "all";

    /**
     * The filter travels in the arguments under the same key that initContentType reads and then
     * removes.
     */
    public static NotificationHistoryListFragment newInstance(String contentType) {
        NotificationHistoryListFragment fragment = new NotificationHistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filteredContentType", contentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * clear only sets a flag, and update reads the list again, so the stored list is dropped right
     * here; the null flags are not used by update.
     */
    protected void deleteList() {
        NotificationHistoryManager.clear();
        listLiveData.update(null);
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.EDITORIAL, "Benachrichtigungen");
    }

    /**
     * The argument value is applied once and then consumed, so a filter restored from saved state
     * is kept on later view creations.
     */
    protected void initContentType() {
        if(getArguments() != null && getArguments().containsKey("filteredContentType")) {
            filteredContentType = getArguments().getString("filteredContentType");
            getArguments().remove("filteredContentType");
        }
    }

    protected void initObservers() {
        listLiveData = NotificationHistoryListLiveData.with(getContext());
        // LiveData delivers only once the view lifecycle is started, which is after
        // initRecyclerList has set recyclerView, and it stops delivering when the view is
        // destroyed.
        listLiveData.observe(getViewLifecycleOwner(), this::updateList);

        LoadHandling.forFragment(this, listLiveData).setEmptyStyle(R.drawable.bell_black, getString(R.string.no_notifications));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);

        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(space);
        recyclerView.setPaddingBottom(space);
    }

    protected void initToolbar() {
        SettingsToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this, this::onSettingsClick).setTitle(R.string.notification_list_title);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            toolbar.hideSettingsIcon();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_settings, R.layout.recycler_list).handlerLayouts().get();
    }

    protected void onDeleteListClick() {
        ConfirmDialog.show(getContext(),
                R.string.notification_list_clear,
                R.string.notification_list_clear_confirm,
                this::deleteList);
    }

    /**
     * Rebuilds rows from the last emitted value without reloading; if nothing has been emitted
     * yet, getValue is null and updateList does nothing.
     */
    protected void onFilterChanged(String type) {
        filteredContentType = type;
        updateList(listLiveData.getValue());
    }

    protected void onFilterLinkClick() {
        NotificationFilterDialog.with(getContext()).show(getTabFragmentManager(), filteredContentType, this::onFilterChanged);
    }

    protected void onSettingsClick(View view) {
        AppManager.with(getContext()).openNotificationSettings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initContentType must run before any value is delivered, so the first rows already use
        // the requested filter rather than the default "all".
        initContentType();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    /**
     * A null list is ignored. The rows are a space, the filter link whose label has %type%
     * replaced by the display name of the current filter, another space, and then either the
     * notifications of the filtered sublist or one no-results description. Example: a sublist with
     * three notifications gives six rows, and an empty sublist gives four.
     */
    protected void updateList(NotificationMapList list) {
        if(list != null) {
            List rows = new ArrayList();
            rows.add(new Space());

            Link linkView = new Link(R.drawable.filter_variant_black, getString(R.string.notification_filter).replace("%type%", NotificationContentType.getFilterName(getContext(), filteredContentType)), true, false,
                    view -> onFilterLinkClick());
            rows.add(linkView);
            rows.add(new Space());

            List<Notification> notificationList = list.getSubList(filteredContentType).getNotificationList(getContext());

            if(notificationList.size() > 0) {
                rows.addAll(notificationList);

                if(!filteredContentType.equals("all")) {

                }
            } else {
                rows.add(new Description(getString(R.string.notification_filter_no_results)));
            }

            // Each call hands the adapter a complete new row list.
            recyclerView.getAdapter().submitList(rows);
        }
    }
}
