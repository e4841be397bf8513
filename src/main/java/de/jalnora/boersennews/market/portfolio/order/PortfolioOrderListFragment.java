/*
 * Screen that lists one user's portfolio orders with endless scrolling. onCreate builds the view
 * model from the fragment arguments. onViewCreated then sets up the observers, the toolbar and the
 * list, in that order. Each non-null list from the live data is passed to the adapter, and
 * LoadHandling shows progress and an empty message bound to the same live data.
 */
package de.jalnora.boersennews.market.portfolio.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.List;

public class PortfolioOrderListFragment extends SerenityFragment {

	/**
	 * The keys "userId" and "username" must match those read by getUserId, initToolbar and
	 * PortfolioOrderViewModel.
	 */
	public static PortfolioOrderListFragment newInstance(int userId, String username) {
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putString("username", username);

		PortfolioOrderListFragment fragment = new PortfolioOrderListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	protected RecyclerView recyclerView;

	PortfolioOrderViewModel viewModel;

	protected Toolbar toolbar;

	protected void createViewModel() {
		// The factory hands the fragment arguments to the view model's createWithArguments, so the
		// view model reads the user id from the same Bundle.
		ViewModelProvider.Factory factory = ViewModelFactory.withArguments(getArguments());
		viewModel = ViewModelProviders.of(this, factory).get(PortfolioOrderViewModel.class);
	}

	protected Pageable getPageable() {
		return viewModel.getPortfolioOrderLiveData();
	}

	protected int getUserId() {
		return getArguments().getInt("userId");
	}

	protected void initObservers() {
		// LiveData delivers values only once the view lifecycle is started, which happens after
		// initViews, so recyclerView is set before the first callback.
		viewModel.getPortfolioOrderLiveData().observe(getViewLifecycleOwner(), this::onPortfolioOrderListChanged);
		LoadHandling.forFragment(this, viewModel.getPortfolioOrderLiveData())
				.setEmptyMessage(getString(R.string.no_portfolio_orders));
	}

	protected void initToolbar() {
		toolbar = getView().findViewById(R.id.toolbar);
		// The user's own list gets the order book title; for others, "%username%" in the template
		// is replaced, and String.replace throws NullPointerException if the username argument is
		// null.
		toolbar.register(this).setTitle(isOwn() ?
				getString(R.string.order_book) :
				getString(R.string.portfolio_orders_with_name)
						.replace("%username%", getArguments().getString("username")));
	}

	protected void initViews() {
		recyclerView = getView().findViewById(R.id.recycler_list);
		// The live data acts as the pageable source, so scrolling near the end asks it for further
		// pages.
		recyclerView.with(new PortfolioOrderAdapter(this, getUserId()))
				.infinityScroll(getPageable())
				.autoScrollToTop();

		// The same spacing dimension pads the top and bottom of the list.
		int marginVertical = getResources().getDimensionPixelSize(R.dimen.space);
		recyclerView.setPaddingTop(marginVertical);
		recyclerView.setPaddingBottom(marginVertical);
	}

	protected boolean isOwn() {
		return UserLiveData.getInstance().isLoggedInUser(getUserId());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createViewModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
				.handlerLayouts()
				.get();
	}

	protected void onPortfolioOrderListChanged(List<PortfolioOrder> portfolioOrderList) {
		// A null list is ignored, so the adapter keeps showing the previous list.
		if (portfolioOrderList != null) {
			recyclerView.getAdapter().submitList(portfolioOrderList);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initObservers();
		initToolbar();
		initViews();
	}
}
