/*
 * Shows one news article or trading tip with its referenced instruments in a single RecyclerView,
 * plus a Dianomi ad mix for news. The arguments set by newInstance drive the view model, which
 * supplies the news LiveData and, for news only, the Dianomi mix LiveData. onViewCreated registers
 * the observers, then the toolbar, then the list. Whenever the news, the mix or the ad settings
 * change, updateList rebuilds the whole item list and submits it to NewsDetailAdapter. A non-null
 * news value also cancels the matching notification and, for news shown with a toolbar, shows the
 * share icon.
 */
package de.jalnora.boersennews.news.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.dianomi.DianomiMix;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.notification.NotificationBuilder;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailFragment extends SerenityFragment implements TrackableScreen {

    NewsDetailViewModel viewModel;

    RecyclerView recyclerView;

    Toolbar toolbar;

    public static NewsDetailFragment newInstance(int newsId, boolean withToolbar) {

        return newInstance(newsId, null, false, withToolbar);
    }

    public static NewsDetailFragment newInstance(int newsId, String headline, boolean withToolbar) {

        return newInstance(newsId, headline, false, withToolbar);
    }

    public static NewsDetailFragment newInstance(int newsId, String headline, boolean isTradingTip, boolean withToolbar) {

        Bundle arguments = new Bundle();
        arguments.putInt("newsId", newsId);
        arguments.putString("headline", headline);
        arguments.putBoolean("isTradingTip", isTradingTip);
        // NewsDetailViewModel.createWithArguments, hasToolbar, getScreenConfig and
        // cancelNotification read these keys back.
        arguments.putBoolean("withToolbar", withToolbar);

        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Copies the News entries of the mixed list in order, and for each other entry calls into
     * AdBannerManager to insert a news ad banner into list. For example, a mix of news, ad, news
     * yields news, banner, news. A null mixed list adds nothing.
     */
    protected void addDianomiMix(List list, List mixedList) {

        AdBannerManager adBannerManager = AdBannerManager.with(getContext());

        if (mixedList != null) {
            for (Object item : mixedList) {
                if (item instanceof News) {
                    list.add(item);
                } else {
                    adBannerManager.insertBannerWithoutCache(list, R.string.ad_banner_news, 4);
                }
            }
        }
    }

    protected void cancelNotification() {

        // The notification id is the newsId argument and the type follows the trading-tip flag, so
        // the cancelled notification matches this item.
        int notificationType = viewModel.getNewsLiveData().isTradingTip() ? NotificationBuilder.TRADING_TIP_NOTIFICATION : NotificationBuilder.NEWS_NOTIFICATION;

        Notifier.with(getContext()).cancel(getArguments().getInt("newsId"), notificationType);
    }

    public RecyclerView getRecyclerView() {

        return recyclerView;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {

        // The tracked name is "TA" or "News-Detail", followed by a space and the headline when one
        // was passed. Without a headline, only the prefix is tracked.
        String headline = getArguments() != null && getArguments().containsKey("headline") ? getArguments().getString("headline") : null;
        String trackingName = viewModel.getNewsLiveData().isTradingTip() ? "TA" : "News-Detail";
        return ScreenConfig.create(AgofConfig.Category.NEWS, AgofConfig.Creator.EDITORIAL, trackingName + (headline != null ? (" " + headline) : ""));
    }

    public boolean hasToolbar() {

        // A fragment with no arguments shows a toolbar. With arguments but no withToolbar key,
        // Bundle.getBoolean returns false.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initObservers() {

        viewModel.getNewsLiveData().observe(getViewLifecycleOwner(), this::onNewsChanged);
        // Trading tips have no Dianomi LiveData in the view model because that field stays null,
        // so this guard avoids observing it.
        if (!viewModel.getNewsLiveData().isTradingTip()) {
            viewModel.getDianomiMixLiveData().observe(getViewLifecycleOwner(), this::onDianomiMixChanged);
        }
        LoadHandling.forFragment(this, viewModel.getNewsLiveData());
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateList);
    }

    protected void initRecyclerList() {

        recyclerView = getView().findViewById(R.id.recycler_list);
        // recyclerView must be assigned before the adapter is built, because the adapter's
        // constructor reaches it through getRecyclerView.
        recyclerView.with(new NewsDetailAdapter(this));
    }

    protected void initToolbar() {

        if (hasToolbar()) {
            toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this);
            if (viewModel.getNewsLiveData().isTradingTip()) {
                toolbar.setTitle(R.string.trading_tip_title);
            } else {
                toolbar.setTitle(R.string.news_title);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The arguments handed to the factory carry the keys that
        // NewsDetailViewModel.createWithArguments reads.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(NewsDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (hasToolbar()) {
            return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get();
        } else {
            return Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
        }
    }

    protected void onDianomiMixChanged(DianomiMix dianomiMix) {

        // The context check skips rebuilds when the fragment has no context, since updateList
        // needs one for settings and strings.
        if (dianomiMix != null && getContext() != null) updateList();
    }

    protected void onNewsChanged(News news) {

        if (news != null) {
            cancelNotification();
            updateList();
            // toolbar is set only when hasToolbar is true, so that check guards this call.
            if (hasToolbar() && !viewModel.getNewsLiveData().isTradingTip()) toolbar.showShareIcon(news);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // LiveData delivers values to view-lifecycle observers only after that lifecycle is
        // started. As a result, the toolbar and list set up below exist before onNewsChanged or
        // updateList runs.
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateList() {

        News news = viewModel.getNewsLiveData().getValue();
        // Trading tips skip the mix lookup because their mix LiveData is null.
        DianomiMix dianomiMix = !viewModel.getNewsLiveData().isTradingTip() ? viewModel.getDianomiMixLiveData().getValue() : null;

        if (news != null && getContext() != null) {

            boolean isDianomiAdFree = AdSettingsManager.with(getContext()).isDianomiAdFree();
            List<Object> itemList = new ArrayList<>();
            // The news always comes first, which NewsDetailAdapter.calculateNewsHeight relies on
            // when it measures position 0.
            itemList.add(news);

            if (news.hasInstruments()) {
                itemList.add(new SectionHeader(getString(R.string.referred_instruments)));
                itemList.addAll(news.getInstrumentList());
                itemList.add(new Space());
                itemList.add(new Space());
            }

            // For example, news with two instruments and a mix of three news entries becomes:
            // news, header, two instruments, two spaces, header, three mix rows, one space.
            if (!isDianomiAdFree && dianomiMix != null && dianomiMix.getTotalCount() > 0) {
                itemList.add(new SectionHeader(getString(R.string.dianomi_mix_title)));
                addDianomiMix(itemList, dianomiMix.getMixedList());
                itemList.add(new Space());
            }

            recyclerView.getAdapter().submitList(itemList);
        }
    }
}
