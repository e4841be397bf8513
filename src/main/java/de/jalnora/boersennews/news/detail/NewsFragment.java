/*
 * Shows one news article or trading tip in a recycler list, followed, when ads are not turned off,
 * by an ad space and recommendation entries. Arguments set by newInstance feed NewsViewModel in
 * onCreate; onViewCreated then registers observers, sets up the toolbar and attaches a
 * NewsDetailAdapter. Each change to the news, the recommendations or the ad settings rebuilds the
 * whole item list in updateList and submits it to the adapter. The trading-tip flag decides the
 * toolbar title, the tracking name, which notification is cleared and whether recommendations are
 * observed at all.
 */
package de.jalnora.boersennews.news.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBanner;
import de.jalnora.boersennews.ad.plista.PlistaRecommendation;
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
import de.jalnora.boersennews.view.space.UnderstitialSpace;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends SerenityFragment implements TrackableScreen {

    RecyclerView recyclerView;
    Toolbar toolbar;

    AdBanner understitial;
    LinearLayout understitialLayout;

    /**
     * Set in onCreate and read by nearly every other method here, so none of them may run before
     * onCreate.
     */
    NewsViewModel viewModel;

    public static NewsFragment newInstance(int newsId) {
        return newInstance(newsId, null, false);
    }

    public static NewsFragment newInstance(int newsId, String headline) {
        return newInstance(newsId, headline, false);
    }

    /**
     * The keys written here are read back by NewsViewModel.createWithArguments and by this
     * fragment; a null headline is stored as null and getScreenConfig then leaves it out of the
     * screen name.
     */
    public static NewsFragment newInstance(int newsId, String headline, boolean isTradingtip) {
        Bundle bundle = new Bundle();
        bundle.putInt("newsId", newsId);
        bundle.putString("headline", headline);
        bundle.putBoolean("isTradingTip", isTradingtip);

        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    protected void cancelNotification() {
        // notification id: 103 for news, 102 for trading tips
        int notificationId = NotificationBuilder.NEWS_NOTIFICATION;

        if (viewModel.getNewsLiveData().isTradingTip()) {
            notificationId = NotificationBuilder.TRADING_TIP_NOTIFICATION;
        }

        // Cancels the notification tagged with the news id, so opening the article clears its
        // matching notification.
        Notifier.with(getContext()).cancel(getArguments().getInt("newsId"), notificationId);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String headline = null;

        if (getArguments() != null && getArguments().containsKey("headline")) {
            headline = getArguments().getString("headline");
        }

        String prefix = viewModel.getNewsLiveData().isTradingTip()
                ? "TA"
                : "News-Detail";

        // For example, a news article with headline "Dax steigt" gives "News-Detail Dax steigt",
        // and a trading tip without a headline gives just "TA".
        String screenName = prefix + (headline != null
                ? " " + headline
                : "");

        return ScreenConfig.create(AgofConfig.Category.NEWS, AgofConfig.Creator.EDITORIAL, screenName);
    }

    protected void initObservers() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        viewModel.getNewsLiveData().observe(getViewLifecycleOwner(), this::onNewsChanged);

        if (!viewModel.getNewsLiveData().isTradingTip()) {
            // For trading tips the view model never creates the recommendation data, so its getter
            // would return null here.
            viewModel.getPlistaRecommendationLiveData().observe(getViewLifecycleOwner(), this::onPlistaRecommendationChanged);
        }

        LoadHandling.forFragment(this, viewModel.getNewsLiveData());

        // Changing the ad settings rebuilds the list so that the ad-dependent entries appear or
        // disappear.
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateList);
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.list);
        recyclerView.with(new NewsDetailAdapter(this));
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);

        if (viewModel.getNewsLiveData().isTradingTip()) {
            toolbar.setTitle(R.string.trading_tip_title);
        } else {
            toolbar.setTitle(R.string.news_title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(NewsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.recycler_list)
                .handlerLayouts()
                .get()
                ;
    }

    protected void onNewsChanged(News news) {
        if (news != null) {
            // Runs on every non-null update, not only the first, so the notification is cleared
            // again on each refresh.
            cancelNotification();
            updateList();

            if (!viewModel.getNewsLiveData().isTradingTip()) {
                toolbar.showShareIcon(news);
            }
        }
    }

    protected void onPlistaRecommendationChanged(PlistaRecommendation value) {
        // A null context means the fragment is detached; updateList repeats the same check.
        if (value != null && getContext() != null) {
            updateList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateList() {
        // The list is built from the current live data values, not from the value passed to an
        // observer, so any of the three triggers yields the same list.
        News news = viewModel.getNewsLiveData().getValue();
        PlistaRecommendation plistaRecommendation = null;

        if (!viewModel.getNewsLiveData().isTradingTip()) {
            plistaRecommendation = viewModel.getPlistaRecommendationLiveData().getValue();
        }

        if (news != null && getContext() != null) {
            boolean isAdFree = AdSettingsManager.with(getContext()).getAdSettings().isAdFree();
            List<Object> list = new ArrayList<>();

            list.add(news);

            // Ad-free users see only the article, since both the ad space and the recommendations
            // are skipped together here.
            if (!isAdFree) {
                if (understitial != null && understitial.isLoaded()) {
                    list.add(new UnderstitialSpace(understitialLayout));
                }

                // A recommendation with a total count of zero adds neither the header nor any
                // entries, so no empty section is shown; otherwise the order is article, ad space
                // if loaded, header, then the mixed entries.
                if (plistaRecommendation != null && plistaRecommendation.getTotalCount() > 0) {
                    list.add(new SectionHeader(getString(R.string.plista_recommendations)));
                    list.addAll(plistaRecommendation.getMixedList());
                }
            }

            recyclerView.getAdapter().submitList(list);
        }
    }
}
