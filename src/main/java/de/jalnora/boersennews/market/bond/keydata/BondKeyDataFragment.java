/*
 * Shows a bond's key figures as a scrolling list with a key-data section and a coupon section.
 * onCreate gets a BondKeyDataViewModel built from the fragment arguments. onViewCreated then sets
 * up the ad manager, the observers, the optional toolbar and the recycler list, in that order.
 * Both the LiveData's emissions and ad-settings changes call updateView, which rebuilds every row
 * and submits the new list to the adapter. hasToolbar decides the layout in onCreateView and
 * whether initToolbar sets a title.
 */
package de.jalnora.boersennews.market.bond.keydata;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.fact.Fact;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class BondKeyDataFragment extends SerenityFragment implements TrackableScreen {

    AdBannerManager adBannerManager;

    RecyclerView recyclerView;
    BondKeyDataViewModel viewModel;

    /**
     * Always sets withToolbar=false and no name, so instances made here show no toolbar and are
     * tracked without a name suffix.
     */
    public static BondKeyDataFragment newInstance(int instrumentId) {
        BondKeyDataFragment fragment = new BondKeyDataFragment();
        Bundle args = new Bundle();
        args.putInt("instrumentId", instrumentId);
        args.putBoolean("withToolbar", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String name = getArguments().getString("name");
        // For the name "Example" this gives "Anleihe Kennzahlen Example"; without a name argument
        // it gives "Anleihe Kennzahlen".
        String screenName = "Anleihe" + " Kennzahlen" + (name != null ? " " + name : "");
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, screenName);
    }

    public boolean hasToolbar() {
        // A null arguments bundle means a toolbar; otherwise the withToolbar flag is used, and a
        // missing flag reads as false.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        adBannerManager = AdBannerManager.with(getContext());
    }

    protected void initObservers() {
        // This is safe before recyclerView is assigned, because LiveData holds back delivery until
        // the view lifecycle has started.
        viewModel.getBondKeyDataLiveData().observe(getViewLifecycleOwner(), this::updateView);
        LoadHandling.forFragment(this, viewModel.getBondKeyDataLiveData());
        // Re-renders from the LiveData's current value; if nothing has loaded yet, that value is
        // null and updateView does nothing.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> updateView(viewModel.getBondKeyDataLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this)).autoScrollToTop();
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingBottom(paddingBottom);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            ((Toolbar) getView().findViewById(R.id.toolbar)).register(this)
                    .setTitle(getString(R.string.keydata_title_with_name).replace("%name%", getArguments().getString("name")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment arguments are passed to the factory so the view model can read
        // instrumentId; the view model is scoped to this fragment and kept across configuration
        // changes.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(BondKeyDataViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a toolbar the recycler list layout is combined with the outer toolbar layout;
        // without one only the recycler list layout is used.
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        } else {
            return Layout.forFragment(getContext())
                    .resource(R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    protected void updateView(BondKeyData bondKeyData) {
        // A null value, meaning no data yet, leaves the current list untouched.
        if (bondKeyData != null) {
            List items = new ArrayList<>();

            TimeConverter c = TimeConverter.get();
            TimeParser p = TimeParser.get();

            items.add(new SectionHeader(getString(R.string.fact_keydata)));
            // The numeric figures here pass 2 as the trailing argument of Fact.withValue; the
            // accrued interest days, an int, use the overload without it.
            items.add(Fact.withValue(getString(R.string.fact_maturity_yield),
                    bondKeyData.getMaturityYield(), 2));
            items.add(Fact.withValue(getString(R.string.fact_current_yield),
                    bondKeyData.getCurrentYield(), 2));

            items.add(Fact.withValue(getString(R.string.fact_accrued_interest),
                    bondKeyData.getAccruedInterest(), 2));
            items.add(Fact.withValue(getString(R.string.fact_accrued_interest_days),
                    bondKeyData.getAccruedInterestDays()));
            items.add(Fact.withValue(getString(R.string.fact_macaulay_duration),
                    bondKeyData.getMacaulayDuration(), 2));
            items.add(Fact.withValue(getString(R.string.fact_modified_duration),
                    bondKeyData.getModifiedDuration(), 2));
            items.add(Fact.withValue(getString(R.string.fact_convexity),
                    bondKeyData.getConvexity(), 2));
            items.add(Fact.withValue(getString(R.string.fact_basis_point),
                    bondKeyData.getBasisPoint(), 2));
            items.add(Fact.withValue(getString(R.string.fact_interest_elasticity),
                    bondKeyData.getInterestElasticity(), 2));

            // The coupon section's header and its first row use the same fact_coupon string.
            items.add(new SectionHeader(getString(R.string.fact_coupon)));
            items.add(Fact.withValue(getString(R.string.fact_coupon),
                    bondKeyData.getCoupon(), 2));
            items.add(Fact.withValue(getString(R.string.fact_coupon_type),
                    bondKeyData.getCouponType()));
            // Each coupon date string is parsed by TimeParser and formatted as a date by
            // TimeConverter; the last date and the interest commencement date go the same way.
            items.add(Fact.withValue(getString(R.string.fact_next_date),
                    c.date(p.dateTime(bondKeyData.getCouponNextDate()))));
            items.add(Fact.withValue(getString(R.string.fact_last_date),
                    c.date(p.dateTime(bondKeyData.getCouponLastDate()))));
            items.add(Fact.withValue(getString(R.string.fact_coupon_period),
                    bondKeyData.getCouponPeriod()));
            items.add(Fact.withValue(getString(R.string.fact_interest_commencement_date),
                    c.date(p.dateTime(bondKeyData.getInterestCommencementDate()))));

            // The whole list is replaced on each update, so repeated emissions never duplicate
            // rows.
            recyclerView.getAdapter().submitList(items);
        }
    }

}
