/*
 * Shows a paged list of portfolio transactions, either for one user or for one instrument. The two
 * factory methods store the arguments in a Bundle. onCreate builds the view model from that
 * Bundle, and onViewCreated then sets up observers, the toolbar and the recycler view. A single
 * live data object from the view model feeds the adapter through the observer and drives infinite
 * scrolling through getPageable.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * This list shows all transactions of the given user (and instrument).
 * <p>
 * Arguments: <br/>
 * {@code "userId"}
 * {@code "username"}
 * {@code "instrumentId"}
 */
public class PortfolioTransactionListFragment extends SerenityFragment {

    protected RecyclerView recyclerView;

    protected Toolbar toolbar;

    PortfolioTransactionViewModel viewModel;

    /**
     * Builds a fragment for one user's transactions. No "instrumentId" is stored, so the view
     * model reads it as 0 and fetches the list without an instrument filter.
     */
    public static PortfolioTransactionListFragment newInstance(final int userId, final String username) {
        final Bundle arguments = new Bundle();

        arguments.putInt("userId", userId);
        arguments.putString("username", username);

        final PortfolioTransactionListFragment fragment = new PortfolioTransactionListFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds a fragment for one instrument. No "userId" is stored, so isOwn sees 0 and treats the
     * list as the viewer's own, and the view model substitutes the logged-in user's id.
     */
    public static PortfolioTransactionListFragment newInstance(final int instrumentId) {
        final Bundle arguments = new Bundle();

        arguments.putInt("instrumentId", instrumentId);

        final PortfolioTransactionListFragment fragment = new PortfolioTransactionListFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    protected void createViewModel() {
        // The factory passes the fragment's arguments to the view model. ViewModelProviders
        // returns the same instance to this fragment across configuration changes.
        this.viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(this.getArguments()))
                .get(PortfolioTransactionViewModel.class);
    }

    /**
     * Infinite scrolling pages through the same live data instance that initObservers watches.
     */
    protected Pageable getPageable() {
        return this.viewModel.getPortfolioTransactionLiveData();
    }

    protected void initObservers() {
        // Observing with the view lifecycle owner ends the subscription when the fragment's view
        // is destroyed, not only when the fragment is.
        this.viewModel.getPortfolioTransactionLiveData().observe(this.getViewLifecycleOwner(), this::onPortfolioTransactionListChanged);
        LoadHandling.forFragment(this, this.viewModel.getPortfolioTransactionLiveData()).setEmptyMessage(this.getString(R.string.no_portfolio_transactions));
    }

    protected void initToolbar() {
        this.toolbar = this.getView().findViewById(R.id.toolbar);

        // For someone else's list, the "%username%" placeholder is replaced with the "username"
        // argument. The instrument-only factory stores no username, but isOwn is true in that
        // case, so this branch never reads it.
        final String title = this.isOwn() ? this.getString(R.string.transactions) :
                this.getString(R.string.portfolio_transactions_with_name).replace("%username%", this.getArguments().getString("username"));

        this.toolbar.register(this).setTitle(title);
    }

    protected void initViews() {
        this.recyclerView = this.getView().findViewById(R.id.recycler_list);

        this.recyclerView.with(new PortfolioTransactionAdapter(this))
                .infinityScroll(this.getPageable())
                .autoScrollToTop();

        final int padding = this.getResources().getDimensionPixelSize(R.dimen.space);
        this.recyclerView.setPaddingTop(padding);
        this.recyclerView.setPaddingBottom(padding);
    }

    protected boolean isOwn() {
        // Bundle.getInt returns 0 when "userId" was never stored.
        final int userId = this.getArguments().getInt("userId");

        // A userId of 0 means no user was given, and the list counts as the viewer's own.
        return userId == 0 || UserLiveData.getInstance().isLoggedInUser(userId);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model must exist before onViewCreated runs, because initObservers and initViews
        // (through getPageable) both read it.
        this.createViewModel();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return Layout.forFragment(this.getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts().get();
    }

    protected void onPortfolioTransactionListChanged(final List<PortfolioTransaction> portfolioTransactionList) {
        // Null values are ignored, so the adapter keeps its current list.
        if (portfolioTransactionList != null) {
            this.recyclerView.getAdapter().submitList(portfolioTransactionList);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observer uses the adapter that initViews sets up afterwards. This order works
        // because LiveData delivers values only once the view lifecycle is started, which happens
        // after onViewCreated returns.
        this.initObservers();
        this.initToolbar();
        this.initViews();
    }

}
