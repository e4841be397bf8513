/*
 * Shows an ad page in an embedded WebBrowser. When the ad is tied to a valid instrument, it also
 * offers a switch that adds that instrument to the watchlist. Arguments come from one of two
 * factories, either feed id plus URL or URL plus ISIN, and AdPageViewModel loads the instrument
 * from them. onViewCreated wires the views, browser, watchlist loader and observer before loading
 * the URL. Each instrument received then shows or hides the switch. Turning the switch on adds the
 * instrument, reports the addition against the feed id, and fades the switch and separator out
 * after SWITCH_HIDE_DELAY.
 */
package de.jalnora.boersennews.ad.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.toast.Toast;
import com.galdato.serenity4.view.webview.WebBrowser;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.settings.SwitchSettingView;

public class AdPageFragment extends SerenityFragment {

    /**
     * Delay passed to Delayer.run before the switch and separator fade out.
     */
    public static final int SWITCH_HIDE_DELAY = 500;

    AdPageViewModel viewModel;
    WatchlistManager watchlistManager;

    WebBrowser browser;
    SwitchSettingView switchSettingView;
    View separator;

    /**
     * Set only by onInstrumentReceived for a valid instrument. While it is null, addToWatchlist
     * and showSwitch do nothing.
     */
    Instrument instrument;

    public static AdPageFragment newInstance(int feedId, String url) {
        Bundle arguments = new Bundle();
        arguments.putInt("feedId", feedId);
        arguments.putString("url", url);
        AdPageFragment fragment = new AdPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * No feedId goes into the bundle here, so the view model reads 0 and loads the instrument by
     * ISIN instead.
     */
    public static AdPageFragment newInstance(String url, String isin) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("isin", isin);
        AdPageFragment fragment = new AdPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    protected void addToWatchlist() {
        if (instrument != null) {
            // On success the callback runs addedToWatchlist, which reports the addition and shows
            // a toast.
            watchlistManager.addToWatchlist(getContext(), 0, instrument, 0, this::addedToWatchlist);
        }
    }

    protected void addedToWatchlist() {
        // If the page was opened by ISIN, the feed id reported here is 0, because getInt defaults
        // to 0 for a missing key.
        SimpleNetworkClient.get().call(Api.boersennews.trackFeedInstrumentAddedToWatchlist(viewModel.getFeedId()));
        Toast.success(getContext(), R.string.ad_page_add_to_watchlist_success);
    }

    protected String getAdUrl() {
        return getArguments().getString("url");
    }

    protected void hideSwitch() {
        switchSettingView.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
    }

    protected void hideSwitchWithAnimation() {
        Delayer.run(getViewLifecycleOwner(), () -> {
            switchSettingView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            switchSettingView.setVisibility(View.GONE);
            separator.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            separator.setVisibility(View.GONE);
        }, SWITCH_HIDE_DELAY);
    }

    protected void initBrowser() {
        // The view is looked up through getView(), so this only works after onCreateView has
        // returned the layout.
        browser = getView().findViewById(R.id.browser);
        browser.enableBackstack(this);
        browser.setAllowCookies(true);
        browser.disableHorizontalScrolling();
    }

    protected void initManagers() {
        watchlistManager = WatchlistManager.get();
        LoadHandling.withDialog(this, watchlistManager.getLoader());
    }

    protected void initObservers() {
        // Observing with the view lifecycle owner stops delivery when the view is destroyed. A
        // recreated view gets a new observer, which receives the current value.
        viewModel.getAdPageLiveData().observe(getViewLifecycleOwner(), this::onInstrumentReceived);
    }

    protected void initViews() {
        switchSettingView = getView().findViewById(R.id.add_to_watchlist_button);
        // Every change of the check state calls onSwitchChanged, which acts only when the switch
        // is on.
        switchSettingView.setOnCheckedChangedListener((buttonView, isChecked) -> onSwitchChanged());
        separator = getView().findViewById(R.id.separator);
    }

    protected void loadUrl() {
        browser.loadUrl(getAdUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory factory = ViewModelFactory.withArguments(getArguments());
        // ViewModelProvider returns the same AdPageViewModel across configuration changes, so the
        // arguments are read into it only when it is first created.
        viewModel = new ViewModelProvider(this, factory).get(AdPageViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.ad_page_fragment).get();
    }

    public void onInstrumentReceived(Instrument instrument) {
        // A null or invalid instrument hides the switch. An earlier valid instrument stays stored
        // in that case, but it is no longer offered.
        if (instrument != null && instrument.isValid()) {
            this.instrument = instrument;
            showSwitch();
        } else {
            hideSwitch();
        }
    }

    protected void onSwitchChanged() {
        // Turning the switch off does nothing.
        if (switchSettingView.isChecked()) {
            addToWatchlist();
            hideSwitchWithAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found before the observer is registered, because a value that is
        // already loaded may call showSwitch or hideSwitch, and those use the switch and
        // separator. The browser must be set up before loadUrl.
        initViews();
        initBrowser();
        initManagers();
        initObservers();
        loadUrl();
    }

    protected void showSwitch() {
        if (instrument != null) {
            String title = getString(R.string.ad_page_add_to_watchlist);
            // For example, if the string is "Add %instrumentName%" and the shortest name is
            // "BASF", the title becomes "Add BASF".
            title = title.replace("%instrumentName%", instrument.getShortestName());
            switchSettingView.setTitle(title);
            switchSettingView.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }
    }

}
