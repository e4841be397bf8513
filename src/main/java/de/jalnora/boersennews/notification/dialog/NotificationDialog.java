/*
 * Shows a bottom sheet with a greeting and a summary of what changed since the last notification
 * update, built as one mixed-type recycler list. onViewCreated runs a fixed chain: it creates the
 * managers and marks the info as seen, loads the NotificationInfo, binds the views and the
 * adapter, fills in locally computed counters, and then renders the title and the list. Each add
 * method appends a block of items, usually ending with a Space, so the order of calls in
 * updateList is the order on screen. A popup menu reads and writes the manager's show interval,
 * and any FragmentTransactionEvent closes the sheet.
 */
package de.jalnora.boersennews.notification.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityBottomSheetFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.DayTimeConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.link.MoreLink;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.chat.info.ChatInfo;
import de.jalnora.boersennews.chat.info.ChatInfoLiveData;
import de.jalnora.boersennews.market.instrument.position.PositionedInstrumentList;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.TabBar;
import de.jalnora.boersennews.notification.history.NotificationHistoryManager;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.UserPhotoView;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.navigation.NavigationItem;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class NotificationDialog
        extends SerenityBottomSheetFragment
        implements TrackableScreen, UserPhotoView.OnUserPhotoClickListener {

    /**
     * Decides whether the off option and the investor ad appear, both keyed on isIRAdFree.
     */
    AdSettingsManager adSettingsManager;

    NotificationInfoManager infoManager;
    /**
     * May be null; setAdditionalCounters and updateList then do nothing, so the sheet shows only
     * its title.
     */
    NotificationInfo info;

    TextView titleView;
    RoundIcon menuIcon;
    RecyclerView recyclerView;

    /**
     * Builds the content from the outer dialog layout combined with the recycler list layout
     * through the Layout builder instead of inflating a single resource.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return Layout
                .forFragment(getContext())
                .resources(R.layout.notification_dialog_outer_layout, R.layout.recycler_list)
                .get();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order below matters: initModel needs infoManager, the list code needs recyclerView
        // and its adapter, and setAdditionalCounters must fill info before updateViews reads the
        // counts.
        super.onViewCreated(view, savedInstanceState);
        initManagers();
        initModel();
        initViews();
        initRecyclerList();
        setAdditionalCounters();
        updateViews();
    }

    protected void initManagers() {
        adSettingsManager = AdSettingsManager.with(getContext());
        infoManager = NotificationInfoManager.with(getContext());
        // Runs on every view creation, so the info counts as seen as soon as the sheet is shown.
        infoManager.setHasSeen();
    }

    protected void initModel() {
        info = infoManager.getInfo();
    }

    protected void initViews() {
        titleView = getView().findViewById(R.id.title);
        menuIcon = getView().findViewById(R.id.menu_icon);
        menuIcon.setOnClickListener(view -> onMenuIconClick());
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The adapter gets this fragment; updateList later hands it the built items through
        // submitList.
        recyclerView.with(new BaseAdapter(this));
        int padding = getResources().getDimensionPixelSize(R.dimen.huge_space);
        // Adds huge_space padding below the last row.
        recyclerView.setPaddingBottom(padding);
    }

    protected void onMenuIconClick() {
        PopupMenu menu = new PopupMenu(getContext(), menuIcon);
        menu.getMenuInflater().inflate(R.menu.notification_dialog_options, menu.getMenu());
        // Hidden unless the user is IR ad free, which matches the guard in onMenuItemClick.
        menu.getMenu().findItem(R.id.menu_off).setVisible(adSettingsManager.isIRAdFree());
        // show interval: 0 = off, 1 = always, anything else = relevant only
        switch (infoManager.getShowInterval()) {
            case 0:
                menu.getMenu().findItem(R.id.menu_off).setChecked(true);
                break;
            case 1:
                menu.getMenu().findItem(R.id.menu_always).setChecked(true);
                break;
            default:
                menu.getMenu().findItem(R.id.menu_relevant).setChecked(true);
                break;
        }
        menu.setOnMenuItemClickListener(this::onMenuItemClick);
        menu.show();
    }

    /**
     * Maps the chosen item back to the codes used in onMenuIconClick. It returns true for all
     * three known items, even when off is ignored because the user is not ad free. Any other item
     * returns false. Checked states are not updated here; they are recomputed the next time the
     * menu opens.
     */
    protected boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_always) {
            infoManager.setShowInterval(1);
            return true;
        } else if (item.getItemId() == R.id.menu_relevant) {
            infoManager.setShowInterval(2);
            return true;
        } else if (item.getItemId() == R.id.menu_off) {
            if (adSettingsManager.isIRAdFree()) {
                infoManager.setShowInterval(0);
            }
            return true;
        }
        return false;
    }

    /**
     * Delivered by the Otto bus. Any fragment transaction dismisses the sheet, so it does not stay
     * open over the screen that was navigated to.
     */
    @Subscribe
    public void onFragmentTransaction(FragmentTransactionEvent event) {
        dismiss();
    }

    protected void updateViews() {
        updateTitle();
        updateList();
    }

    protected void updateTitle() {
        titleView.setText(getGreetingText());
    }

    protected String getGreetingText() {
        User user = UserLiveData.getInstance().getValue();
        // The placeholder is replaced together with its leading space. With a user, " %name%"
        // becomes a space plus the name. Without a user it disappears entirely, leaving no stray
        // space before trailing punctuation.
        return getGreetingsPattern().replace(" %name%", user != null ? " " + user.getName() : "");
    }

    protected String getGreetingsPattern() {
        // MORNING, EVENING and NIGHT have their own strings; any other day time falls back to the
        // day greeting.
        switch (DayTimeConverter.get().getDayTime()) {
            case MORNING:
                return getString(R.string.greeting_morning);
            case EVENING:
                return getString(R.string.greeting_evening);
            case NIGHT:
                return getString(R.string.greeting_night);
            default:
                return getString(R.string.greeting_day);
        }
    }

    @Override
    public void onUserPhotoClick(User user) {
        // The clicked user is ignored; this always opens the own profile.
        Navigator.get().openOwnUserProfile(getTabFragmentManager());
    }

    /**
     * Overwrites three alert counts with local history data. Each is the size of getSubList for
     * one category key and the info's last update time. The same keys are used by the navigation
     * items. Unread chats fall back to 0 when the chat LiveData has no value yet.
     */
    protected void setAdditionalCounters() {
        if (info != null) {
            NotificationHistoryManager historyManager = new NotificationHistoryManager(getContext());
            info.setFeedAlertCount(historyManager.getList().getSubList("website", info.getLastUpdate()).size());
            info.setNewsAlertCount(historyManager.getList().getSubList("newsAlert", info.getLastUpdate()).size());
            info.setQuoteAlertCount(historyManager.getList().getSubList("quoteAlert", info.getLastUpdate()).size());
            ChatInfo chatInfo = ChatInfoLiveData.getInstance().getValue();
            info.setUnreadChats(chatInfo != null ? chatInfo.getUnreadCount() : 0);
        }
    }

    protected void updateList() {
        if (info != null) {
            // A raw list, because it holds unrelated item types (status, navigation items, ads,
            // headers, instruments, links and spaces) for the shared adapter.
            List items = new ArrayList();
            addUpdateStatus(items, info);
            addNavigationItems(items, info);
            addInvestorAd(items, info);
            addDailyQuestion(items, info);
            addTrendList(items, info);
            addTradingTip(items, info);
            addNotificationHistoryLink(items);
            recyclerView.getAdapter().submitList(items);
        }
    }

    protected void addUpdateStatus(List items, NotificationInfo info) {
        // Shows a clock when there is an update and a check mark otherwise.
        int icon = info.hasUpdate() ? R.drawable.clock_black : R.drawable.check_black;
        items.add(new UpdateStatus(icon, getUpdateDescription(info)));
        items.add(new Space());
    }

    protected String getUpdateDescription(NotificationInfo info) {
        String noUpdate = getString(R.string.notification_dialog_header_description_no_update);
        // Only with an update is "%time%" replaced by the relative time of getLastUpdate;
        // otherwise the fixed no-update text is used.
        return info.hasUpdate() ? getString(R.string.notification_dialog_header_description)
                .replace("%time%", TimeConverter.get().relativeTime(new DateTime(info.getLastUpdate()))) : noUpdate;
    }

    protected void addNavigationItems(List items, NotificationInfo info) {
        // Each row goes through addNavigationItem, which drops zero or negative counts. The
        // trailing Space is still added when every count is zero.
        if (info.hasUpdate()) {
            Navigator navigator = Navigator.get();
            addNavigationItem(items, R.string.feed_alerts, info.getFeedAlertCount(), view -> navigator.openNotificationHistoryList(getTabFragmentManager(), "website"));
            addNavigationItem(items, R.string.news_alerts, info.getNewsAlertCount(), view -> navigator.openNotificationHistoryList(getTabFragmentManager(), "newsAlert"));
            addNavigationItem(items, R.string.quote_alerts, info.getQuoteAlertCount(), view -> navigator.openNotificationHistoryList(getTabFragmentManager(), "quoteAlert"));
            // Unlike the other rows, this one switches the activity to the chats tab instead of
            // opening a screen on the tab fragment manager.
            addNavigationItem(items, R.string.unread_chats, info.getUnreadChats(), view -> navigator.selectTab(getSerenityActivity(), TabBar.CHATS));
            addNavigationItem(items, R.string.news_to_watchlist, info.getNewNewsForWatchlistCount(), view -> navigator.openPersonalNewsList(getTabFragmentManager()));
            addNavigationItem(items, R.string.profile_views, info.getNewProfileViews(), view -> navigator.openOwnUserProfile(getTabFragmentManager()));
            addNavigationItem(items, R.string.new_followers, info.getNewFollowerCount(), view -> navigator.openOwnUserFollowerList(getTabFragmentManager()));
            addNavigationItem(items, R.string.comment_likes, info.getNewLikesCount(), view -> navigator.openOwnCommentList(getTabFragmentManager()));
            items.add(new Space());
        }
    }

    protected void addNavigationItem(List items, int text, int count, View.OnClickListener clickListener) {
        if (count > 0) {
            items.add(new NavigationItem(getString(text), count, clickListener));
        }
    }

    protected void addInvestorAd(List items, NotificationInfo info) {
        // Requires three conditions: the user is not ad free, an ad is present, and the ad is
        // enabled.
        if (!adSettingsManager.isIRAdFree()) {
            if (info.getInvestorAd() != null && info.getInvestorAd().isEnabled()) {
                items.add(info.getInvestorAd());
                items.add(new Space());
            }
        }
    }

    protected void addDailyQuestion(List items, NotificationInfo info) {
        // isEnabled holds the answered state; the question is shown only when it exists, is
        // enabled and has not been answered.
        boolean isEnabled = DailyQuestionManager.get().hasAnswered(info.getDailyQuestion());
        if (info.getDailyQuestion() != null && info.getDailyQuestion().isEnabled() && !isEnabled) {
            SectionHeader header = new SectionHeader(getString(R.string.daily_question));
            if (info.getCorrectAnswersCount() > 0) {
                // Exactly 1 selects the singular string. For example, 3 selects the plural string
                // with "%value%" replaced by the formatted number 3. 0 leaves the header without a
                // description.
                int format = info.getCorrectAnswersCount() == 1
                        ? R.string.daily_question_counter_single : R.string.daily_question_counter;
                header.setDescription(getString(format).replace("%value%", NumberConverter.get().format(info.getCorrectAnswersCount())));
            }
            items.add(header);
            items.add(info.getDailyQuestion());
            items.add(new Space());
        }
    }

    protected void addTrendList(List items, NotificationInfo info) {
        if (!info.getTrendList().isEmpty()) {
            String title = getString(R.string.instrument_trend_list);
            // The header and the MoreLink share this listener and title, so both open the trend
            // list the same way.
            View.OnClickListener clickListener = view -> Navigator.get().openTrendList(getTabFragmentManager(), true);
            items.add(new SectionHeader(title, clickListener));
            // PositionedInstrumentList wraps the trend entries before they are added as individual
            // rows.
            items.addAll(PositionedInstrumentList.from(info.getTrendList()));
            items.add(new MoreLink(title, clickListener));
            items.add(new Space());
        }
    }

    protected void addTradingTip(List items, NotificationInfo info) {
        // The tip is skipped unless Google Play services reports SUCCESS, even when info carries
        // one.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
            if (info.getTradingTip() != null) {
                items.add(new SectionHeader(getString(R.string.trading_tip)));
                items.add(info.getTradingTip());
                items.add(new Space());
            }
        }
    }

    protected void addNotificationHistoryLink(List items) {
        // Added last whenever a list is built, so the history screen stays reachable even when no
        // other section appears.
        items.add(new Link(R.drawable.bell_black, getString(R.string.notification_history_link),
                view -> Navigator.get().openNotificationHistoryList(getTabFragmentManager())));
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Reports the screen for tracking under the INFO category and EDITORIAL creator with the
        // name "InfoPopup".
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "InfoPopup");
    }
}
