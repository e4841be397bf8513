/*
 * Screen listing every watchlist label for editing. It observes the shared label list, rebuilds
 * the rows on each change, and opens the edit dialog either for a new label from the top link or
 * for an existing label when its row reports a selection through the listener this fragment
 * implements.
 */
package de.jalnora.boersennews.market.watchlist.label.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabel;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabelListLiveData;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class WatchlistLabelListFragment extends SerenityFragment implements WithoutTabBar, WatchlistLabelSelectListener {
	Toolbar toolbar;
	RecyclerView recyclerView;
	WatchlistLabelListLiveData liveData;

	protected void initObservers() {
		liveData = WatchlistLabelListLiveData.getInstance();
		// Observing with the view lifecycle owner stops updates once the view is destroyed.
		liveData.observe(getViewLifecycleOwner(), this::onLabelListChanged);
		LoadHandling.forFragment(this, liveData);
	}

	protected void initRecyclerList() {
		recyclerView = getView().findViewById(R.id.recycler_list);
		recyclerView.with(new BaseAdapter(this)).autoScrollToTop();

		int spaceHeight = getResources().getDimensionPixelSize(R.dimen.space);
		recyclerView.setPaddingTop(spaceHeight);
		recyclerView.setPaddingBottom(spaceHeight);
	}

	protected void initToolbar() {
		toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this).hideSearchIcon();
		toolbar.setTitle(R.string.edit_labels);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
				.handlerLayouts()
				.get();
	}

	protected void onLabelListChanged(List<WatchlistLabel> watchlistLabels) {
		// A null list is ignored and the previous rows stay.
		if (watchlistLabels != null) {
			// A raw list because it mixes spacers, a link and label cells; for three labels it
			// holds six items.
			List cellList = new ArrayList<>();
			cellList.add(new Space());
			cellList.add(new Link(R.drawable.plus_circle_black, getString(R.string.new_label), true, false, view -> onNewLabelClick()));
			cellList.add(new Space());

			for (WatchlistLabel watchlistLabel : watchlistLabels) {
				// The single-argument cell sets neither selection flag, so each row shows a caret
				// and a tap reports back to onWatchlistLabelSelected.
				WatchlistLabelCell listItem = new WatchlistLabelCell(watchlistLabel);
				cellList.add(listItem);
			}

			recyclerView.getAdapter().submitList(cellList);
		}
	}

	protected void onNewLabelClick() {
		WatchlistLabelEditDialog.newLabel().show(getParentFragmentManager());
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: the toolbar and the adapter must exist before the observer can deliver a
		// list into the recycler.
		initToolbar();
		initRecyclerList();
		initObservers();
	}

	@Override
	public void onWatchlistLabelSelected(WatchlistLabel watchlistLabel) {
		// Opens the dialog in edit mode for the tapped label.
		WatchlistLabelEditDialog.with(watchlistLabel).show(getParentFragmentManager());
	}
}
