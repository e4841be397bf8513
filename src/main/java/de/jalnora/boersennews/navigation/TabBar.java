/*
 * Defines a five-tab bar in which each fixed position from 0 to 4 maps to a tab fragment, a
 * clickable view id and a background view in the tab_bar layout. The markTab and unmarkTab
 * overrides extend the base marking by adding or clearing a selected-background drawable on that
 * tab. Both keep the same vertical padding. Once the view exists, it finds the chat badge and
 * observes ChatInfoLiveData for the view's lifecycle. Each non-null update sets the unread count
 * on the badge and stores the chat token.
 */
package de.jalnora.boersennews.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.TabBarBadge;
import com.galdato.serenity4.navigation.tabbar.backstack.FinishAfterStartBackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.TabBarBackStack;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.chat.ChatTab;
import de.jalnora.boersennews.chat.info.ChatInfo;
import de.jalnora.boersennews.chat.info.ChatInfoLiveData;
import de.jalnora.boersennews.community.CommunityTab;
import de.jalnora.boersennews.home.HomeTab;
import de.jalnora.boersennews.market.MarketTab;
import de.jalnora.boersennews.news.NewsTab;
import de.jalnora.boersennews.user.credential.UserTokenManager;

public class TabBar extends com.galdato.serenity4.navigation.tabbar.TabBar {

    /**
     * These positions are the switch keys in instantiateTab, getViewId and getBackgroundView, so
     * they must stay distinct and lie in 0 to TAB_COUNT - 1.
     */
    public static final int CHATS = 4;
    public static final int COMMUNITY = 3;
    public static final int HOME = 0;
    public static final int MARKET = 1;
    public static final int NEWS = 2;

    /**
     * Returned by getTabCount; it must equal the number of position constants above.
     */
    static final int TAB_COUNT = 5;

    TabBarBadge chatBadge;

    @Override
    protected TabBarBackStack createBackStack() {
        return new FinishAfterStartBackStack();
    }

    /**
     * Returns null for any position outside 0–4. markTab and unmarkTab call setBackground on the
     * result unchecked, so they require a valid position.
     */
    protected View getBackgroundView(int position) {
        switch(position) {
            case HOME:
                return getView().findViewById(R.id.tab_home_background);
            case MARKET:
                return getView().findViewById(R.id.tab_market_background);
            case NEWS:
                return getView().findViewById(R.id.tab_news_background);
            case COMMUNITY:
                return getView().findViewById(R.id.tab_community_background);
            case CHATS:
                return getView().findViewById(R.id.tab_chat_background);
            default:
                return null;
        }
    }

    protected void initObservers() {
        // The observation is bound to the view lifecycle and ends when the view is destroyed.
        // initViews runs before this because the callback writes to chatBadge.
        ChatInfoLiveData.getInstance().observe(getViewLifecycleOwner(), this::updateChatBadge);
    }

    protected void initViews() {
        chatBadge = getView().findViewById(R.id.chat_badge);
    }

    @Override
    protected Fragment instantiateTab(int position) {
        switch(position) {
            case HOME:
                return new HomeTab();
            case MARKET:
                return new MarketTab();
            case NEWS:
                return new NewsTab();
            case COMMUNITY:
                return new CommunityTab();
            case CHATS:
                return new ChatTab();
            default:
                return null;
        }
    }

    @Override
    protected void markTab(int position) {
        super.markTab(position);

        // The same little_space padding is set top and bottom in both marked and unmarked states.
        // Switching tabs therefore changes only the background, not the tab's height.
        int padding = getResources().getDimensionPixelSize(R.dimen.little_space);
        View backgroundView = getBackgroundView(position);
        backgroundView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selected_tab_bar_background));
        backgroundView.setPadding(0, padding, 0, padding);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        initObservers();
    }

    @Override
    protected void unmarkTab(int position) {
        super.unmarkTab(position);

        int padding = getResources().getDimensionPixelSize(R.dimen.little_space);
        View backgroundView;
        backgroundView = getBackgroundView(position);
        backgroundView.setBackground(null);
        backgroundView.setPadding(0, padding, 0, padding);
    }

    protected void updateChatBadge(ChatInfo chatInfo) {
        // A null ChatInfo is ignored, so the badge and stored token keep their previous values.
        if (chatInfo != null) {
            updateChatBadge(chatInfo.getUnreadCount());

            // The token is written through UserTokenManager on every non-null update, not only
            // when it changes.
            UserTokenManager.with(getContext()).setToken(chatInfo.getToken());
        }
    }

    protected void updateChatBadge(int chatCount) {
        // Negative counts are clamped, so -3 shows as 0, while 7 stays 7.
        chatBadge.setValue(Math.max(chatCount, 0));
    }

    @Override
    protected int getLayout() {
        return R.layout.tab_bar;
    }

    @Override
    protected int getTabCount() {
        return TAB_COUNT;
    }

    @Override
    protected int getViewId(int tab) {
        switch(tab) {
            case HOME:
                return R.id.tab_home;
            case MARKET:
                return R.id.tab_market;
            case NEWS:
                return R.id.tab_news;
            case COMMUNITY:
                return R.id.tab_community;
            case CHATS:
                return R.id.tab_chat;
            default:
                // 0 is returned for an unknown tab and is not a valid view id.
                return 0;
        }
    }
}
