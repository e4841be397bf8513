/*
 * Shows the shared feed list in a recycler list, either as a full screen with its own settings
 * toolbar or, built with withToolbar false, embedded with a settings link as its first row.
 * onCreate gets the view model and onCreateView builds the layout with load, error and empty
 * states. onViewCreated then wires observers, toolbar, list and the settings button. Each observed
 * feed list is rebuilt into rows and submitted to the adapter.
 */
package de.jalnora.boersennews.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.SettingsToolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedListFragment extends SerenityFragment implements TrackableScreen
{
	FeedListViewModel viewModel;
	RecyclerView recyclerView;
	
	public static FeedListFragment newInstance(boolean withToolbar)
	{
		Bundle args = new Bundle();
		// Kept in the arguments, which Android restores when it re-creates the fragment;
		// hasToolbar reads it back from there.
		args.putBoolean("withToolbar", withToolbar);
		
		FeedListFragment fragment = new FeedListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public ScreenConfig getScreenConfig(Context context)
	{
		return ScreenConfig.create(AgofConfig.Category.NEWS, AgofConfig.Creator.EDITORIAL, "Feed-Liste");
	}

	public boolean hasToolbar()
	{
		// A fragment with no arguments counts as having a toolbar.
		return getArguments() == null || getArguments().getBoolean("withToolbar");
	}

	protected void initEmptyLayout()
	{
		// Needs the view from onCreateView, which is why it is called from onViewCreated.
		MaterialButton button = getView().findViewById(R.id.feed_settings_button);
		button.setOnClickListener(view -> openFeedSettings());
	}

	protected void initObservers()
	{
		// Tied to the view lifecycle, so delivery stops when the view is destroyed, while the view
		// model and the shared live data outlive it.
		viewModel.getFeedListLiveData().observe(getViewLifecycleOwner(), this::updateView);
		
		LoadHandling.forFragment(this, viewModel.getFeedListLiveData())
				.setEmptyMessage(getString(R.string.no_feeds));
	}

	protected void initRecyclerList()
	{
		recyclerView = getView().findViewById(R.id.recycler_list);
		recyclerView.with(new BaseAdapter(this))
				.autoScrollToTop();
		// The bottom always gets the space inset; the top gets it only in the toolbar variant.
		int listInset = getResources().getDimensionPixelSize(R.dimen.space);
		if (hasToolbar())
			recyclerView.setPaddingTop(listInset);
		recyclerView.setPaddingBottom(listInset);
	}

	protected void initToolbar()
	{
		if (hasToolbar())
		{
			SettingsToolbar toolbar = getView().findViewById(R.id.toolbar);
			toolbar.register(this, v -> openFeedSettings())
					.setTitle(R.string.feeds);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(this).get(FeedListViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Both variants share the load, error and empty layouts; only the toolbar variant places
		// the list inside the outer layout with settings.
		return (hasToolbar() ?
				Layout.forFragment(getContext())
						.resources(R.layout.outer_layout_with_settings, R.layout.recycler_list)
						.loadLayout()
						.errorLayout()
						.emptyLayout(R.layout.feed_empty_layout)
				: Layout.forFragment(getContext())
						.resource(R.layout.recycler_list)
						.loadLayout()
						.errorLayout()
						.emptyLayout(R.layout.feed_empty_layout))
				.get();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Observers are registered first, but LiveData delivers only once the view lifecycle is
		// started, which is after initRecyclerList has set recyclerView.
		initObservers();
		initToolbar();
		initRecyclerList();
		initEmptyLayout();
	}

	protected void openFeedSettings()
	{
		Navigator.get().openFeedSettings(getTabFragmentManager());
	}
	
	protected void updateView(List<Feed> feedList)
	{
		// A null value, as before anything has loaded, leaves the current rows unchanged.
		if (feedList != null)
		{
			List<Object> itemList = new ArrayList<>();
			
			// Without a toolbar a settings Link row comes before the feeds, so the rows are of
			// mixed types: 10 feeds give 11 items.
			if (!hasToolbar())
			{
				Link feedSettingsLink = new Link(R.drawable.settings_black, getString(R.string.feed_settings),
						true, false, v -> openFeedSettings());
				itemList.add(feedSettingsLink);
			}
			
			itemList.addAll(feedList);

			recyclerView.getAdapter().submitList(itemList);
		}
	}
}
