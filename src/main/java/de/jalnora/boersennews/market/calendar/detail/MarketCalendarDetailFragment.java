/*
 * Shows the detail screen for one market calendar entry as a recycler list, optionally framed by a
 * toolbar. The entry and the toolbar flag travel in the fragment arguments set by newInstance and
 * are read back on every access rather than cached in fields. onViewCreated wires the toolbar,
 * then the list, then fills the list, and that order matters because filling uses the list set up
 * just before.
 */
package de.jalnora.boersennews.market.calendar.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.calendar.MarketCalendarItem;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MarketCalendarDetailFragment extends SerenityFragment implements TrackableScreen {

    RecyclerView recyclerView;

    /**
     * Parceler wraps the item so the Bundle can hold it and rebuild it when the fragment is
     * recreated; the keys "item" and "withToolbar" must match the readers below.
     */
    public static MarketCalendarDetailFragment newInstance(final MarketCalendarItem item, final boolean withToolbar) {
        Bundle args = new Bundle();
        args.putParcelable("item", Parcels.wrap(item));
        args.putBoolean("withToolbar", withToolbar);

        MarketCalendarDetailFragment fragment = new MarketCalendarDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns null when there are no arguments or no "item" key, for example after construction
     * through the default constructor, in which case updateList leaves the list empty.
     */
    protected MarketCalendarItem getMarketCalendarItem() {
        return (getArguments() != null && getArguments().containsKey("item"))
                ? (MarketCalendarItem) Parcels.unwrap(getArguments().getParcelable("item"))
                : null;
    }

    @Override
    public ScreenConfig getScreenConfig(final Context context) {
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, "Handelskalender");
    }

    /**
     * With no arguments at all the toolbar defaults to shown, but a Bundle lacking the
     * "withToolbar" key yields false from getBoolean.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    /**
     * Needs the view from onCreateView, since getView() is dereferenced, and must run before
     * updateList, which reads recyclerView.
     */
    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(space);
    }

    /**
     * Uses the same hasToolbar check that picks the layout in onCreateView, so the two stay in
     * step.
     */
    protected void initToolbar() {
        if (hasToolbar()) {
            ((Toolbar) getView().findViewById(R.id.toolbar)).register(this).setTitle(R.string.market_calendar);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The toolbar variant nests recycler_list inside outer_layout_with_toolbar, and the other
        // variant inflates recycler_list alone.
        return hasToolbar()
                ? Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get()
                : Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts().get();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initRecyclerList();
        updateList();
    }

    /**
     * Rows are the item itself followed by its countries, so an item with three countries submits
     * four objects; the raw List holds both types.
     */
    protected void updateList() {
        MarketCalendarItem item = getMarketCalendarItem();
        if (item != null) {
            List objects = new ArrayList<>();
            objects.add(item);
            if (item.hasCountries()) {
                objects.addAll(item.getCountryList());
            }
            recyclerView.getAdapter().submitList(objects);
        }
    }
}
