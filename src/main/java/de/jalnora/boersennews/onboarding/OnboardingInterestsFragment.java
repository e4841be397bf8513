/*
 * Onboarding screen where the user picks instruments of interest, shown as selectable bubbles in a
 * flow layout. When the view is created it fetches trending instruments, then shows the cached
 * picks first as selected bubbles, followed by the trending ones not yet picked. Toggling a bubble
 * adds it to or removes it from OnboardingInterestsCache, and an instrument chosen in market
 * search is pulled into the cache on resume. The start button sends the cached ids to the
 * watchlist in one bulk call, then clears the cache, confirms, and opens the user's watchlist. If
 * nothing was picked, it simply closes.
 */
package de.jalnora.boersennews.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.app.dialog.LoadDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.nex3z.flowlayout.FlowLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.bubble.InstrumentBubble;
import de.jalnora.boersennews.market.instrument.trending.TrendingInstrument;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.search.market.MarketSearchResultSelection;

import java.util.ArrayList;
import java.util.List;

public class OnboardingInterestsFragment extends SerenityFragment implements WithoutTabBar {

    /**
     * Stays null until a bulk add starts, hence the null check before hiding it.
     */
    @Nullable
    LoadDialog loadDialog;
    @Nullable
    View searchField;
    View loadingAnimation;
    FlowLayout flowLayout;

    protected void addInstrumentsToWatchlist(String instrumentIdList) {
        // The dialog is requested with a 300 ms delay; onInstrumentsAdded hides it when the bulk
        // add reports back.
        loadDialog = LoadDialog.with(getContext(), this).showDelayed(300);
        WatchlistManager.get().bulkAddToWatchlist(getContext(), instrumentIdList, this::onInstrumentsAdded);
    }

    protected void createInstrumentBubbleList() {
        // Hiding and emptying the layout first keeps a repeated call from stacking a second set of
        // bubbles, and the loading animation shows until the response arrives.
        flowLayout.setVisibility(View.GONE);
        flowLayout.removeAllViews();
        loadingAnimation.setVisibility(View.VISIBLE);

        SimpleNetworkClient.get().call(Api.boersennewsCacheable.fetchTrendingInstrumentList(), trendingInstruments -> {
            loadingAnimation.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);

            // The cache is read inside the callback, so it reflects picks stored up to the moment
            // the response arrives.
            List<TrendingInstrument> selectedInstruments = OnboardingInterestsCache.get().getInstruments();

            if (selectedInstruments.size() > 0) {
                for (TrendingInstrument selectedInstrument : selectedInstruments) {
                    InstrumentBubble instrumentBubble = new InstrumentBubble(getContext());
                    instrumentBubble.setInstrument(selectedInstrument);
                    instrumentBubble.setSelected(true);
                    instrumentBubble.setOnSelectChangeListener(this::onInstrumentSelectionChanged);
                    flowLayout.addView(instrumentBubble);
                }
            }

            // Trending instruments already shown as selected are left out here so that no
            // instrument gets two bubbles.
            List<TrendingInstrument> nonSelectedInstruments = getNonSelectedInstrumentList(trendingInstruments, selectedInstruments);

            if (nonSelectedInstruments.size() > 0) {
                for (TrendingInstrument instrument : nonSelectedInstruments) {
                    InstrumentBubble instrumentBubble = new InstrumentBubble(getContext());
                    instrumentBubble.setInstrument(instrument);
                    instrumentBubble.setOnSelectChangeListener(this::onInstrumentSelectionChanged);
                    flowLayout.addView(instrumentBubble);
                }
            }
        });
    }

    /**
     * Each trending instrument is looked up in the selected list through Finder using the object
     * itself, not its id. Those not found are kept in their original order, and an empty input
     * returns an empty list.
     */
    protected List<TrendingInstrument> getNonSelectedInstrumentList(List<TrendingInstrument> instruments, List<TrendingInstrument> selectedInstruments) {
        List<TrendingInstrument> nonSelectedInstruments = new ArrayList<>();

        if (instruments.size() > 0) {
            for (TrendingInstrument trendingInstrument : instruments) {
                if (Finder.with(selectedInstruments).getFromList(trendingInstrument) == null) {
                    nonSelectedInstruments.add(trendingInstrument);
                }
            }
        }

        return nonSelectedInstruments;
    }

    protected void initViews() {
        searchField = getView().findViewById(R.id.search_field);
        searchField.setOnClickListener(view -> onSearchFieldClick());
        flowLayout = getView().findViewById(R.id.flow_layout);
        loadingAnimation = getView().findViewById(R.id.loading_animation);

        getView().findViewById(R.id.start_button).setOnClickListener(view -> {
            onStartButtonClick();
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.onboarding_interests_fragment)
                .get();
    }

    /**
     * The bubbles only report changes; the cache is the single record of what is selected, and the
     * start button reads it.
     */
    protected void onInstrumentSelectionChanged(TrendingInstrument instrument, boolean isSelected) {
        OnboardingInterestsCache onboardingInterestsCache = OnboardingInterestsCache.get();

        if (isSelected) {
            onboardingInterestsCache.addInstrument(instrument);
        } else {
            onboardingInterestsCache.removeInstrument(instrument);
        }
    }

    protected void onInstrumentsAdded() {
        // The picks are cleared once they reach the watchlist, so a later onboarding run starts
        // empty.
        OnboardingInterestsCache.get().clear();

        if (loadDialog != null) {
            loadDialog.hide();
        }

        OkDialog.show(getContext(), R.string.onboarding_bulk_add_confirm);

        // After 1000 ms, tied to this fragment, the screen removes itself and opens the user's own
        // watchlist, leaving time for the confirmation to be seen.
        Delayer.run(this, () -> {
            popBackStack();
            Navigator.get().openOwnWatchlist(getParentFragmentManager());
        }, 1000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up an instrument chosen in the market search opened from this screen when the user
        // comes back here.
        pullInstrumentFromSearch();
    }

    protected void onSearchFieldClick() {
        Navigator.get().openMarketSearch(getParentFragmentManager(), true);
    }

    protected void onStartButtonClick() {
        String instrumentIdList = OnboardingInterestsCache.get().getInstrumentIdList();

        // An empty id list means nothing was picked, so the watchlist call is skipped and the
        // screen just closes.
        if (instrumentIdList.length() > 0) {
            addInstrumentsToWatchlist(instrumentIdList);
        } else {
            popBackStack();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        createInstrumentBubbleList();
    }

    protected void pullInstrumentFromSearch() {
        Instrument instrument = MarketSearchResultSelection.get().pullInstrument();

        if (instrument != null) {
            // The search result is converted to a TrendingInstrument with its id and shortest
            // name, then added to the front of the cache. Nothing happens when no search result is
            // waiting.
            TrendingInstrument trendingInstrument = new TrendingInstrument();
            trendingInstrument.setInstrumentId(instrument.getId());
            trendingInstrument.setName(instrument.getShortestName());
            OnboardingInterestsCache.get().addInstrument(trendingInstrument);
        }
    }
}
