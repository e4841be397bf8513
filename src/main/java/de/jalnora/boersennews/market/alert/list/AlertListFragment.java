/*
 * Shows the user's alerts in a recycler list. The fragment-scoped view model hands it the shared
 * list live data, whose values go to the adapter, while a load handler on the same data sets a
 * bell icon and the no-alerts text as the empty state. Setup runs in this order: view model in
 * onCreate, layout inflation, then observers and list setup in onViewCreated.
 */
package de.jalnora.boersennews.market.alert.list;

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
import de.jalnora.boersennews.market.alert.Alert;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.List;

public class AlertListFragment extends SerenityFragment implements TrackableScreen {

    RecyclerView recyclerView;
    AlertListViewModel viewModel;

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.USER, "Alarmliste");
    }

    protected void initObservers() {
        // The observer is registered before recyclerView is assigned. This works because LiveData
        // delivers values only once the view lifecycle is started, which is after onViewCreated
        // returns.
        viewModel.getAlertListLiveData().observe(getViewLifecycleOwner(), this::onAlertListChanged);
        LoadHandling.forFragment(this, viewModel.getAlertListLiveData())
                .setEmptyStyle(R.drawable.bell_black, getString(R.string.no_alerts));
    }

    protected void initRecyclerList() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_list);
        recyclerView
                .with(new BaseAdapter(this))
                .autoScrollToTop();

        // Pads only the top and bottom, both by the shared space dimension; side padding is left
        // as the layout sets it.
        int padding = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(padding);
        recyclerView.setPaddingBottom(padding);
    }

    protected void onAlertListChanged(List<Alert> alertList) {
        // The adapter comes from initRecyclerList; a null list, as set by AlertListLiveData.clear,
        // is passed through as is.
        recyclerView.getAdapter().submitList(alertList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(AlertListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initRecyclerList();
    }

}
