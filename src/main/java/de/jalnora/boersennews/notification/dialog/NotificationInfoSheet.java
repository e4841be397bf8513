/*
 * Bottom sheet that greets the user and summarises what has changed since the last notification
 * info update. When the view is created it loads the NotificationInfo from
 * NotificationInfoManager, fills in its alert and unread chat counters from local sources, and
 * builds one flat list of mixed items (feature banner, update status, navigation rows, investor
 * ad, daily question, trend list, trading tip, history link) for the recycler adapter. A popup
 * menu on the menu icon stores how often the sheet should appear. The sheet dismisses itself
 * whenever a fragment transaction event is delivered.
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
import de.jalnora.boersennews.view.banner.FeatureBanner;
import de.jalnora.boersennews.view.navigation.NavigationItem;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class NotificationInfoSheet extends SerenityBottomSheetFragment implements TrackableScreen, UserPhotoView.OnUserPhotoClickListener
{
    /**
     * Set in initManagers; read when building the ad row and the menu, so it must be set before
     * either runs.
     */
    AdSettingsManager adSettingsManager;
    /**
     * Null when the manager has no info; updateList and setAdditionalCounters then do nothing, so
     * the list stays empty.
     */
    NotificationInfo info;
    NotificationInfoManager infoManager;
    RoundIcon menuIcon;
    RecyclerView recyclerView;
    TextView titleView;

    @Override
    public ScreenConfig getScreenConfig(Context context)
    {
        // Tracking metadata for this screen: info category, editorial creator, screen name
        // "InfoPopup".
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "InfoPopup");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the outer sheet layout with the recycler list layout inside it; initViews and
        // initRecyclerList later look up views in the result.
        return Layout.forFragment(getContext()).resources(R.layout.notification_dialog_outer_layout, R.layout.recycler_list).get();
    }

    /**
     * Any fragment transaction event closes the sheet, so it does not stay over a screen that has
     * just changed.
     */
    @Subscribe
    public void onFragmentTransaction(FragmentTransactionEvent event)
    {
        dismiss();
    }

    @Override
    public void onUserPhotoClick(User user)
    {
        Navigator.get().openOwnUserProfile(getTabFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initManagers();
        initModel();
        initViews();
        initRecyclerList();
        setAdditionalCounters();
        updateViews();
    }

    /**
     * Shows the question only when it exists, is enabled and has not been answered yet; the header
     * text uses the singular pattern for exactly one correct answer, so a count of 3 puts the
     * formatted "3" into the plural pattern in place of "%value%".
     */
    protected void addDailyQuestion(List container, NotificationInfo info)
    {
        boolean questionHasBeenAnswered = DailyQuestionManager.get().hasAnswered(info.getDailyQuestion());

        if (info.getDailyQuestion() != null && info.getDailyQuestion().isEnabled() && !questionHasBeenAnswered)
        {
            SectionHeader sectionHeader = new SectionHeader(getString(R.string.daily_question));

            if (info.getCorrectAnswersCount() > 0)
            {
                final int pattern = (info.getCorrectAnswersCount() == 1) ? R.string.daily_question_counter_single : R.string.daily_question_counter;
                final String description = getString(pattern).replace("%value%", NumberConverter.get().format(info.getCorrectAnswersCount()));
                sectionHeader.setDescription(description);
            }

            container.add(sectionHeader);
            container.add(info.getDailyQuestion());
            container.add(new Space());
        }
    }

    /**
     * Shows the feature banner once: it is marked seen while the list is built, so the next build
     * leaves it out.
     */
    protected void addFeatureIntroNews(List container)
    {
        if (infoManager.hasUnseenFeatureIntro())
        {
            final String newsTitle = "Du kannst jetzt mehrere Watchlists anlegen.";
            final int newsId = 4485271;

            container.add(new FeatureBanner(newsTitle, view -> {
                Navigator.get().openNews(getTabFragmentManager(), newsId, newsTitle);
            }));

            container.add(new Space());
            infoManager.setHasSeenFeatureIntro();
        }
    }

    protected void addInvestorAd(List container, NotificationInfo info)
    {
        // The ad row is left out for users who are IR ad free, and when the info has no enabled
        // investor ad.
        if (!adSettingsManager.isIRAdFree() && info.getInvestorAd() != null && info.getInvestorAd().isEnabled())
        {
            container.add(info.getInvestorAd());
            container.add(new Space());
        }
    }

    /**
     * Rows with a count of zero or less are left out, so only sections that have news show up.
     */
    protected void addNavigationItem(List container, int titleResId, int count, View.OnClickListener clickListener)
    {
        if (count > 0)
        {
            String title = getString(titleResId);
            container.add(new NavigationItem(title, count, clickListener));
        }
    }

    protected void addNavigationItems(List container, NotificationInfo info)
    {
        // Without an update no rows and no trailing Space are added; with an update the Space is
        // added even when every count is zero.
        if (info.hasUpdate())
        {
            Navigator navigator = Navigator.get();
            // The strings "website", "newsAlert" and "quoteAlert" are the same type keys that
            // setAdditionalCounters counts, so each row opens the history filtered to the entries
            // it counted.
            addNavigationItem(container, R.string.feed_alerts, info.getFeedAlertCount(), view -> navigator.openNotificationHistoryList(getTabFragmentManager(), "website"));
            addNavigationItem(container, R.string.news_alerts, info.getNewsAlertCount(), view -> navigator.openNotificationHistoryList(getTabFragmentManager(), "newsAlert"));
            addNavigationItem(container, R.string.quote_alerts, info.getQuoteAlertCount(), view -> navigator.openNotificationHistoryList(getTabFragmentManager(), "quoteAlert"));
            addNavigationItem(container, R.string.unread_chats, info.getUnreadChats(), view -> navigator.selectTab(getSerenityActivity(), TabBar.CHATS));
            addNavigationItem(container, R.string.news_to_watchlist, info.getNewNewsForWatchlistCount(), view -> navigator.openPersonalNewsList(getTabFragmentManager()));
            addNavigationItem(container, R.string.profile_views, info.getNewProfileViews(), view -> navigator.openOwnUserProfile(getTabFragmentManager()));
            addNavigationItem(container, R.string.new_followers, info.getNewFollowerCount(), view -> navigator.openOwnUserFollowerList(getTabFragmentManager()));
            addNavigationItem(container, R.string.comment_likes, info.getNewLikesCount(), view -> navigator.openOwnCommentList(getTabFragmentManager()));

            container.add(new Space());
        }
    }

    protected void addNotificationHistoryLink(List container)
    {
        container.add(new Link(R.drawable.bell_black, getString(R.string.notification_history_link), v -> {
            Navigator.get().openNotificationHistoryList(getTabFragmentManager());
        }));
    }

    protected void addTradingTip(List container, NotificationInfo info)
    {
        // The trading tip is shown only when Google Play services report SUCCESS on this device
        // and the info holds a tip.
        boolean gmsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;

        if (gmsAvailable && info.getTradingTip() != null)
        {
            container.add(new SectionHeader(getString(R.string.trading_tip)));
            container.add(info.getTradingTip());
            container.add(new Space());
        }
    }

    protected void addTrendList(List container, NotificationInfo info)
    {
        if (!info.getTrendList().isEmpty())
        {
            String title = getString(R.string.instrument_trend_list);
            // Header and "more" link share this listener, so both open the full trend list.
            View.OnClickListener clickListener = view -> Navigator.get().openTrendList(getTabFragmentManager(), true);

            container.add(new SectionHeader(title, clickListener));
            container.addAll(PositionedInstrumentList.from(info.getTrendList()));
            container.add(new MoreLink(title, clickListener));
            container.add(new Space());
        }
    }

    protected void addUpdateStatus(List container, NotificationInfo info)
    {
        // Clock icon when there is an update, check icon when there is none; the text comes from
        // getUpdateDescription.
        final int iconId = (info.hasUpdate()) ? R.drawable.clock_black : R.drawable.check_black;
        final String description = getUpdateDescription(info);

        container.add(new UpdateStatus(iconId, description));
        container.add(new Space());
    }

    /**
     * The leading space is part of the placeholder " %name%", so without a logged-in user the
     * placeholder and its space vanish: "Hello %name%" gives "Hello" instead of "Hello " with a
     * trailing space.
     */
    protected String getGreetingText()
    {
        String pattern = getGreetingsPattern();
        User user = UserLiveData.getInstance().getValue();
        String name = (user != null) ? " " + user.getName() : "";

        return pattern.replace(" %name%", name);
    }

    protected String getGreetingsPattern()
    {
        // DAY and any day time other than MORNING, EVENING and NIGHT fall to the default greeting.
        switch (DayTimeConverter.get().getDayTime())
        {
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

    protected String getUpdateDescription(NotificationInfo info)
    {
        final String statusHint = getString(R.string.notification_dialog_header_description_no_update);

        // With an update, "%time%" is replaced by the time since getLastUpdate() in relative form;
        // without one, a fixed hint is returned.
        return info.hasUpdate()
                ? getString(R.string.notification_dialog_header_description).replace("%time%", TimeConverter.get().relativeTime(new DateTime(info.getLastUpdate())))
                : statusHint;
    }

    protected void initManagers()
    {
        adSettingsManager = AdSettingsManager.with(getContext());
        infoManager = NotificationInfoManager.with(getContext());
        // Marks the info as seen as soon as the sheet's view is created, before any content is
        // built.
        infoManager.setHasSeen();
    }

    protected void initModel()
    {
        info = infoManager.getInfo();
    }

    protected void initRecyclerList()
    {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this));

        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.huge_space);
        recyclerView.setPaddingBottom(bottomPadding);
    }

    protected void initViews()
    {
        titleView = getView().findViewById(R.id.title);

        menuIcon = getView().findViewById(R.id.menu_icon);
        menuIcon.setOnClickListener(view -> onMenuIconClick());
    }

    protected void onMenuIconClick()
    {
        PopupMenu popupMenu = new PopupMenu(getContext(), menuIcon);
        popupMenu.getMenuInflater().inflate(R.menu.notification_dialog_options, popupMenu.getMenu());

        // The "off" choice is visible only to IR ad free users; onMenuItemClick checks the same
        // condition again.
        popupMenu.getMenu().findItem(R.id.menu_off).setVisible(adSettingsManager.isIRAdFree());

        // Highlight current choice
        final int showInterval = infoManager.getShowInterval();

        // Stored values map as 1 = always, 0 = off, and any other value (onMenuItemClick writes 2)
        // = relevant only.
        switch (showInterval)
        {
            case 1:
                popupMenu.getMenu().findItem(R.id.menu_always).setChecked(true);
                break;
            case 0:
                popupMenu.getMenu().findItem(R.id.menu_off).setChecked(true);
                break;
            default:
                popupMenu.getMenu().findItem(R.id.menu_relevant).setChecked(true);
                break;
        }

        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        popupMenu.show();
    }

    protected boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_always)
        {
            infoManager.setShowInterval(1);
            return true;
        }
        else if (item.getItemId() == R.id.menu_relevant)
        {
            infoManager.setShowInterval(2);
            return true;
        }
        else if (item.getItemId() == R.id.menu_off)
        {
            // Without ad-free status the click is still consumed, but the stored interval stays as
            // it was.
            if (adSettingsManager.isIRAdFree())
            {
                infoManager.setShowInterval(0);
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Replaces the alert counters with the number of local history entries of each type newer than
     * the last update, and the chat counter with the unread count, or 0 when no chat info is
     * loaded yet. It must run before updateList, which reads these counters.
     */
    protected void setAdditionalCounters()
    {
        if (info != null)
        {
            NotificationHistoryManager historyManager = new NotificationHistoryManager(getContext());

            info.setFeedAlertCount(historyManager.getList().getSubList("website", info.getLastUpdate()).size());
            info.setNewsAlertCount(historyManager.getList().getSubList("newsAlert", info.getLastUpdate()).size());
            info.setQuoteAlertCount(historyManager.getList().getSubList("quoteAlert", info.getLastUpdate()).size());

            ChatInfo chatInfo = ChatInfoLiveData.getInstance().getValue();
            info.setUnreadChats(chatInfo != null ? chatInfo.getUnreadCount() : 0);
        }
    }

    protected void updateList()
    {
        // The calls below set the order of the rows on screen; each one appends its own trailing
        // Space where it adds a section.
        if (info != null)
        {
            List items = new ArrayList();

            addFeatureIntroNews(items);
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

    protected void updateTitle()
    {
        titleView.setText(getGreetingText());
    }

    protected void updateViews()
    {
        updateTitle();
        updateList();
    }
}
