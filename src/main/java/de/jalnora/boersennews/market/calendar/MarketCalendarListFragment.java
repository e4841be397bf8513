/*
 * Shows the market calendar as a list of days inside a fragment, with its own toolbar only when
 * the withToolbar argument allows it. onCreate obtains the view model, onCreateView inflates one
 * of two layouts, and onViewCreated then wires the observers, toolbar and recycler list. The
 * observers need getViewLifecycleOwner, so they cannot be set up before the view exists. Each
 * incoming list is copied into the adapter, and a click on a day row, reported back through
 * OnMarketCalendarDetailClickListener, opens the detail screen.
 */
package de.jalnora.boersennews.market.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.calendar.detail.OnMarketCalendarDetailClickListener;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketCalendarListFragment extends SerenityFragment implements OnMarketCalendarDetailClickListener, TrackableScreen {

    public static final String TAG = "TRADING_CALENDAR";

    MarketCalendarListViewModel viewModel;

    RecyclerView recyclerView;

    /**
     * The toolbar choice is stored in the arguments Bundle, so it survives the system recreating
     * the fragment.
     */
    public static MarketCalendarListFragment newInstance(boolean withToolbar) {
        Bundle args = new Bundle();
        args.putBoolean("withToolbar", withToolbar);
        MarketCalendarListFragment fragment = new MarketCalendarListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Returns a fixed tracking configuration: category MARKET, creator EDITORIAL and a
        // constant screen name.
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, "Handelskalender");
    }

    public boolean hasToolbar() {
        // Without arguments the toolbar is shown, so a fragment created without newInstance still
        // gets one; otherwise the stored flag decides.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initObservers() {
        // The same live data feeds both the rendering observer and LoadHandling, which receives
        // the text to show for an empty result.
        viewModel.getMarketCalendarListLiveData().observe(getViewLifecycleOwner(), this::updateView);
        LoadHandling.forFragment(this, viewModel.getMarketCalendarListLiveData())
                    .setEmptyMessage(getString(R.string.no_calendar_items));
    }

    protected void initRecyclerList() {
        // getView is non-null here only because this method runs from onViewCreated.
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this))
                    .autoScrollToTop();
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        // Adds one R.dimen.space of bottom padding below the list's last row.
        recyclerView.setPaddingBottom(padding);
    }

    protected void initToolbar() {
        // The toolbar view exists only in outer_layout_with_toolbar, so this lookup must stay
        // behind the same hasToolbar check that onCreateView uses.
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this)
                   .setTitle(R.string.market_calendar);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the ViewModel to this fragment keeps it across configuration changes; the live
        // data it returns is the shared singleton in any case.
        viewModel = new ViewModelProvider(this).get(MarketCalendarListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a toolbar, the list layout is placed inside the outer toolbar layout; without one,
        // only the list layout is inflated.
        return hasToolbar() ? Layout.forFragment(getContext())
                                    .resources(R.layout.outer_layout_with_toolbar,
                                               R.layout.recycler_list)
                                    .handlerLayouts()
                                    .get() :
                              Layout.forFragment(getContext())
                                    .resource(R.layout.recycler_list)
                                    .handlerLayouts()
                                    .get();
    }

    @Override
    public void onMarketCalendarDetailClick(MarketCalendarItem item) {
        Keyboard.hide(this);
        // The keyboard is hidden before the detail screen is opened through the tab's fragment
        // manager.
        Navigator.get().openMarketCalendarDetail(getTabFragmentManager(), item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are registered before initRecyclerList assigns recyclerView. This works
        // because LiveData delivers values only once the view lifecycle is started, which happens
        // after this method returns.
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateView(List<MarketCalendarItem> data) {
        // Null data is ignored, so the list keeps its previous rows. Otherwise the days are copied
        // into a new List<Object>, the element type that submitList takes.
        if (data != null) {
            List<Object> items = new ArrayList<>();
            items.addAll(data);
            recyclerView.getAdapter()
                        .submitList(items);
        }
    }

}
