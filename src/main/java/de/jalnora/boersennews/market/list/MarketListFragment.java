/*
 * Shows the instruments of one market category in a recycler list, with ad banners inserted
 * between them. The factory methods store the category, title and toolbar flag in the arguments
 * bundle, and onCreate passes that same bundle to MarketListViewModel, which supplies the list's
 * live data. onViewCreated then sets up the ad manager, the observers, the optional toolbar and
 * the list, in that order. Each emitted list is copied, given banners and submitted to the adapter
 * by updateView. LiveData delivers values only while the view lifecycle is at least started, so
 * recyclerView and adBannerManager are already set when updateView first runs from that observer.
 */
package de.jalnora.boersennews.market.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

// Hier sollen die Instrumente einer Kategorie angezeigt werden.
public class MarketListFragment extends SerenityFragment implements TrackableScreen {

    AdBannerManager adBannerManager;
    RecyclerView recyclerView;
    MarketListViewModel viewModel;

    // Instanziiert ein neues {@link MarketListFragment} mit {title} im Toolbar.
    public static MarketListFragment newInstance(MarketCategory.Name categoryName, String title) {
        // The two-argument form always asks for a toolbar.
        return newInstance(categoryName, title, true);
    }

    public static MarketListFragment newInstance(MarketCategory.Name categoryName, String title,
                                                 boolean withToolbar) {

        // These three keys are read back by getCategoryName, hasToolbar, getScreenConfig and
        // initToolbar, and "categoryName" also by MarketListViewModel.createWithArguments, so
        // renaming one means changing every reader.
        Bundle args = new Bundle();
        args.putSerializable("categoryName", categoryName);
        args.putString("title", title);
        args.putBoolean("withToolbar", withToolbar);

        MarketListFragment marketListFragment = new MarketListFragment();
        marketListFragment.setArguments(args);
        return marketListFragment;
    }

    public MarketCategory.Name getCategoryName() {
        // Returns null when the bundle has no category entry.
        return getArguments().containsKey("categoryName") ? (MarketCategory.Name) getArguments().getSerializable("categoryName") : null;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // The screen name for tracking is the title argument, under fixed market and editorial
        // categories.
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, getArguments().getString("title"));
    }

    public boolean hasToolbar() {
        // Ohne Argumente standardmäßig mit Toolbar.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    // Erzeugung des ViewModels.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory hands the arguments bundle to the view model, so the category chosen in
        // newInstance decides which live data the view model provides.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(MarketListViewModel.class);
    }

    // Erstellung des FragmentViews.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both variants contain R.id.recycler_list, which initRecyclerList looks up. Only the
        // toolbar variant is expected to contain R.id.toolbar, and initToolbar looks it up only
        // when hasToolbar is true.
        if(hasToolbar()) return Layout.forFragment(getContext())
                                .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                                .handlerLayouts().get();
        else return Layout.forFragment(getContext())
                        .resource(R.layout.recycler_list)
                        .handlerLayouts().get();
    }

    // Initialisierung nach der Erstellung des FragmentViews.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initManagers must come before the observers are registered, because updateView inserts
        // banners through adBannerManager.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        // updateView erhält die Daten von den Kursen eines Marktes.
        viewModel.getMarketListLiveData().observe(getViewLifecycleOwner(), this::updateView);
        // The same live data drives the loading state. MarketListLiveData.isEmpty is true only for
        // a loaded, empty list, so the no_data message never appears while the value is still
        // null.
        LoadHandling.forFragment(this, viewModel.getMarketListLiveData()).setEmptyMessage(getString(R.string.no_data));
        // Bei geänderten Werbeeinstellungen die Liste neu darstellen.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(viewModel.getMarketListLiveData().getValue()));
    }

    protected void initToolbar() {
        if(hasToolbar()) {
            ((Toolbar) getView().findViewById(R.id.toolbar))
                    .register(this)
                    .setTitle(getArguments().getString("title"));
        }
    }

    protected void initRecyclerList() {
        // The list is only reachable through getView here, so this must run after onCreateView has
        // returned the layout.
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

        // The same spacing is always applied at the bottom, but at the top only below a toolbar.
        int marginSmall = getResources().getDimensionPixelSize(R.dimen.space);

        if(hasToolbar()) recyclerView.setPaddingTop(marginSmall);
        recyclerView.setPaddingBottom(marginSmall);
    }

    // Aufgerufen, nachdem die Liste der Instrumente aktualisiert wurde.
    protected void updateView(List<Instrument> list) {
        // The value is null before the cache or the network has produced a list, and the
        // ad-settings callback also passes the current value, which may still be null.
        if(list != null) {
            // The copy lets banner items be mixed in without changing the instrument list held by
            // the live data.
            List modelList = new ArrayList<>();
            modelList.addAll(list);
            adBannerManager.insertBanner(modelList, R.string.ad_banner_market, 1, 3);
            recyclerView.getAdapter().submitList(modelList);
        }
    }
}
