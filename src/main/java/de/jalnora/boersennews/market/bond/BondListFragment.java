/*
 * Shows the bond market as up to three sections: best sales, new emissions and drawing emissions,
 * with ad spacing and a banner placed after the first section. The view model supplies a
 * BondListLiveData. onViewCreated wires the managers, observers, toolbar and recycler in that
 * order. Each new overview value, and each change in ad settings, rebuilds the whole item list and
 * submits it to the adapter. A "withToolbar" argument chooses both the layout and whether a
 * toolbar is registered.
 */
package de.jalnora.boersennews.market.bond;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

public class BondListFragment extends SerenityFragment implements TrackableScreen {

  AdBannerManager adBannerManager;
  RecyclerView recyclerView;
  BondListViewModel viewModel;

  /**
   * Stores the flag in the fragment's arguments bundle rather than in a field, so hasToolbar reads
   * it from there.
   */
  public static BondListFragment newInstance(boolean withToolbar) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("withToolbar", withToolbar);
    BondListFragment fragment = new BondListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Uses a raw List because it holds SectionHeader objects, Bond objects and the ad manager's
   * entries together. An empty bondList adds nothing, not even its header. The two flags are
   * written onto the Bond objects themselves, which are the same objects held in the overview.
   */
  protected void addBondList(List items, List<Bond> bondList, String headerText, boolean hasBestSales, boolean isNewEmission) {
    if (!bondList.isEmpty()) {
      items.add(new SectionHeader(headerText));
      for (Bond bond : bondList) {
        bond.setHasBestSales(hasBestSales);
        bond.setNewEmission(isNewEmission);
        items.add(bond);
      }
    }
  }

  @Override
  public ScreenConfig getScreenConfig(Context context) {
    return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, "Anleihen");
  }

  /**
   * Arguments are missing when the fragment is not created through newInstance, and then the
   * toolbar is shown.
   */
  public boolean hasToolbar() {
    return getArguments() == null || getArguments().getBoolean("withToolbar");
  }

  protected void initManagers() {
    adBannerManager = AdBannerManager.with(getContext());
  }

  /**
   * The ad settings callback renders the current value, which can still be null before the first
   * load. updateView skips a null value.
   */
  protected void initObservers() {
    viewModel.getBondListLiveData().observe(getViewLifecycleOwner(), this::updateView);
    LoadHandling.forFragment(this, viewModel.getBondListLiveData())
      .setEmptyMessage(getString(R.string.no_data));
    AdSettingsObservable.observe(getViewLifecycleOwner(),
      () -> updateView(viewModel.getBondListLiveData().getValue()));
  }

  protected void initRecyclerList() {
    recyclerView = getView().findViewById(R.id.recycler_list);
    recyclerView.with(new BaseAdapter(this))
      .autoScrollToTop();
    int padding = getResources().getDimensionPixelSize(R.dimen.space);
    recyclerView.setPaddingBottom(padding);
  }

  protected void initToolbar() {
    if (hasToolbar()) {
      ((Toolbar)getView().findViewById(R.id.toolbar))
        .register(this)
        .setTitle(R.string.bond_market);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model is scoped to this fragment, but the live data it holds comes from
    // LiveDataCache.
    viewModel = ViewModelProviders.of(this).get(BondListViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    // initManagers must run before initObservers, because updateView, which the observers call,
    // uses adBannerManager.
    initManagers();
    initObservers();
    initToolbar();
    initRecyclerList();
  }

  /**
   * Example: with 2 best-sales bonds, 0 new emissions and 3 drawing emissions, the list is a
   * header with 2 bonds, then the ad entries, then a header with 3 bonds. The new emission section
   * is skipped. Best-sales bonds get hasBestSales=true, and bonds in both emission sections get
   * isNewEmission=true.
   */
  protected void updateView(BondOverview bondOverview) {
    if (bondOverview != null) {
      List items = new ArrayList();
      addBondList(items, bondOverview.getBestSales(), getString(R.string.best_sales_bonds), true, false);

      // The ad entries are inserted after the best-sales section is built and before the emission
      // sections are added.
      adBannerManager.insertSpace(items);
      adBannerManager.insertBanner(items, R.string.ad_banner_market, 1);
      adBannerManager.insertSpace(items);

      addBondList(items, bondOverview.getNewEmission(), getString(R.string.new_emission_bonds), false, true);
      addBondList(items, bondOverview.getDrawingEmission(), getString(R.string.drawing_emission_bonds), false, true);
      recyclerView.getAdapter().submitList(items);
    }
  }

}
