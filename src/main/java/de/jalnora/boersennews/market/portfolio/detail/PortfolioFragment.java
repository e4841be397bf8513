/*
 * Shows a user's virtual portfolio as one recycler list. The list holds a header row, optional
 * sort options, the positions, an ad or banner, and a delete hint, and updateView rebuilds it
 * whenever the portfolio live data or the ad settings change. The arguments decide whether a
 * toolbar is drawn and whether the portfolio is the viewer's own, which is the case when there is
 * no "userId" key. Sort mode pauses live-data updates and lets the user drag positions. Leaving it
 * by user action saves the manual order through the portfolio manager, and onSortSaved then
 * resumes updates.
 */
package de.jalnora.boersennews.market.portfolio.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.notification.Vibrator;
import com.galdato.serenity4.view.list.ItemSortCallback;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.sort.SortOption;
import com.galdato.serenity4.view.sort.SortView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.portfolio.PortfolioManager;
import de.jalnora.boersennews.market.portfolio.PortfolioResponse;
import de.jalnora.boersennews.market.portfolio.options.PortfolioOptionsBuilder;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.section.SectionHeader;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class PortfolioFragment extends SerenityFragment implements SortView.Listener, ItemSortCallback.Listener, TrackableScreen {

    /**
     * Base for the banner index; see addPositions for how the final index is derived from it.
     */
    public static final int AD_BANNER_POSITION = 3;

    PortfolioViewModel viewModel;
    PortfolioManager portfolioManager;
    AdBannerManager adBannerManager;
    Vibrator vibrator;
    RecyclerView recyclerView;
    /**
     * Saved and restored through the generated injector, so a recreated fragment comes back in the
     * same mode and builds a sortable adapter.
     */
    @State
    boolean isInSortMode;

    /**
     * Passing a user id marks the portfolio as someone else's; the name fills the toolbar title.
     */
    public static PortfolioFragment newInstance(int userId, String username, boolean hasToolbar) {
        Bundle arguments = new Bundle();
        arguments.putInt("userId", userId);
        arguments.putString("name", username);
        arguments.putBoolean("withToolbar", hasToolbar);

        PortfolioFragment instance = new PortfolioFragment();
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * Without a "userId" argument the fragment shows the logged-in user's own portfolio.
     */
    public static PortfolioFragment newInstance(boolean hasToolbar) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("withToolbar", hasToolbar);

        PortfolioFragment instance = new PortfolioFragment();
        instance.setArguments(arguments);
        return instance;
    }

    protected void addHeader(Portfolio portfolio, List targetList) {
        targetList.add(portfolio);
    }

    protected void addPortfolioOptions(Portfolio portfolio, List targetList) {
        boolean hasNoPositions = portfolio == null || portfolio.getPositionList().isEmpty();
        boolean isOwnPortfolio = isOwnPortfolio();
        PortfolioLiveData portfolioLiveData = viewModel.getPortfolioLiveData();
        // getSize counts the positions of the live data's current value, which is the same
        // response updateView reads the portfolio from.
        boolean hasMultiplePositions = portfolioLiveData.getSize() > 1;
        // Sort options appear only when there are at least two positions. The builder receives the
        // own-portfolio flag for both of its last two parameters.
        if (hasMultiplePositions && !hasNoPositions) {
            PortfolioOptionsBuilder builder = PortfolioOptionsBuilder
                    .with(getContext());
            targetList.add(builder.build(
                    portfolioLiveData.getSortOption(getContext()),
                    portfolioLiveData.isTemporarySort(),
                    hasMultiplePositions,
                    isOwnPortfolio,
                    isOwnPortfolio));
        }
    }

    protected void addPositions(Portfolio portfolio, List targetList) {
        // The portfolio must be non-null here, because updateView passes response.getPortfolio()
        // through unchecked.
        boolean isPortfolioEmpty = portfolio.getPositionList().isEmpty();
        if (isPortfolioEmpty) {
            String titleText = getString(R.string.portfolio_position_list);
            SectionHeader header = new SectionHeader(titleText);
            String descriptionText = isOwnPortfolio()
                    ? getString(R.string.no_own_portfolio)
                    : getString(R.string.no_portfolio);
            header.setDescription(descriptionText);
            targetList.add(header);
        }

        // In sort mode the short-circuit skips the remote ad call entirely. Otherwise the inserter
        // runs before the positions are appended, so it only sees the header, options and
        // empty-state rows.
        boolean isAdInserted = !isInSortMode && RemoteAdInserter.with(getContext())
                .insertAd(targetList, RemoteAd.Location.PORTFOLIO);

        targetList.addAll(portfolio.getPositionList());

        if (!isAdInserted && !isPortfolioEmpty && !isInSortMode) {
            // The banner is placed only when no remote ad went in. Its index is 3 + min(3, count)
            // - 1: with 5 positions that is 3 + 3 - 1 = 5, and with 1 position it is 3 + 1 - 1 =
            // 3.
            adBannerManager.insertBanner(targetList, R.string.ad_banner_portfolio, 1, AD_BANNER_POSITION + Math.min(AD_BANNER_POSITION, portfolio.getPositionList().size()) - 1);
        }
        // The delete hint is shown only for a non-empty own portfolio outside sort mode.
        if (isOwnPortfolio() && !isPortfolioEmpty && !isInSortMode) {
            targetList.add(new Description(getString(R.string.delete_position_description)));
        }
    }

    protected void deletePosition(PortfolioPosition position) {
        // After the server deletes the position, the live data is flagged for update so the list
        // reloads without it.
        if (isOwnPortfolio()) {
            portfolioManager.deletePosition(position.getId(), () ->
                    viewModel.getPortfolioLiveData().needsUpdate(true));
        }
    }

    /**
     * A user-triggered exit saves the manual order first, and updates stay disabled until
     * onSortSaved runs. If the response holds no instruments, saveSort does nothing and
     * onSortSaved is never called. Any other exit resumes updates and requests a reload straight
     * away.
     */
    public void disableSortMode(boolean userTriggered) {
        isInSortMode = false;
        if (userTriggered) {
            saveSort(this::onSortSaved);
        } else {
            PortfolioLiveData portfolioLiveData = viewModel.getPortfolioLiveData();
            portfolioLiveData.setUpdatesEnabled(true);
            portfolioLiveData.needsUpdate(true);
            refreshList();
        }
    }

    public void enableSortMode() {
        // Updates are stopped before the mode switch, so a periodic refresh cannot replace the
        // order while positions are being dragged.
        viewModel.getPortfolioLiveData().setUpdatesEnabled(false);
        isInSortMode = true;
        refreshList();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(
                AgofConfig.Category.MARKET,
                AgofConfig.Creator.EDITORIAL,
                "Virtuelles Portfolio");
    }

    public boolean hasToolbar() {
        // Missing arguments count as showing a toolbar, which matches hasToolbar being true by
        // default.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initManagers() {
        portfolioManager = PortfolioManager.get();
        LoadHandling.withDialog(this, portfolioManager.getLoader());
        adBannerManager = AdBannerManager.with(getContext());
        vibrator = Vibrator.with(getContext());
    }

    protected void initObservers() {
        // The emitted response is ignored; updateView reads the live data's current value instead.
        viewModel.getPortfolioLiveData().observe(getViewLifecycleOwner(), response -> updateView());
        LoadHandling.forFragment(this, viewModel.getPortfolioLiveData());
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateView);

        // Only the own portfolio watches the user, so logging out, which yields a null user, pops
        // this screen.
        if (isOwnPortfolio()) {
            viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
        }
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The sortable flag is fixed when the adapter is created, which is why refreshList builds
        // a new adapter whenever sort mode changes.
        recyclerView
                .with(new BaseAdapter(this)
                        .setSortable(isInSortMode)
                        .setIsOwnPortfolio(isOwnPortfolio()))
                .sortable(this)
                .autoScrollToTop();

        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.space);
        // Top padding is added only under a toolbar, while bottom padding is always applied.
        if (hasToolbar()) {
            recyclerView.setPaddingTop(verticalPadding);
        }
        recyclerView.setPaddingBottom(verticalPadding);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this);
            if (isOwnPortfolio()) {
                toolbar.setTitle(R.string.portfolio);
            } else {
                // Fills the "%name%" placeholder from the "name" argument, which only the userId
                // variant of newInstance sets; this branch is reached exactly when "userId" is
                // present.
                String title = getString(R.string.portfolio_with_name).replace("%name%", getArguments().getString("name"));
                toolbar.setTitle(title);
            }
        }
    }

    public boolean isInSortMode() {
        return isInSortMode;
    }

    protected boolean isOwnPortfolio() {
        // Only the presence of the key matters, not its value.
        return getArguments() == null || !getArguments().containsKey("userId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory receives the fragment arguments, so the view model can tell the user's own
        // portfolio apart from another user's.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(PortfolioViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Layout layout;
        if (hasToolbar()) {
            layout = Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list);
        } else {
            layout = Layout.forFragment(getContext())
                    .resource(R.layout.recycler_list);
        }
        return layout
                .handlerLayouts()
                .get();
    }

    public void onDeletePosition(PortfolioPosition position) {
        if (isOwnPortfolio()) {
            ConfirmDialog.show(getContext(),
                    R.string.delete_position,
                    R.string.confirm_delete_position,
                    () -> deletePosition(position));
        }
    }

    @Override
    public void onDragRequested(RecyclerView.ViewHolder viewHolder) {
        recyclerView.getItemTouchHelper().startDrag(viewHolder);
    }

    @Override
    public boolean onItemMove(Object source, Object destination, int fromPosition, int toPosition) {
        if (source instanceof PortfolioPosition && destination instanceof PortfolioPosition) {
            PortfolioLiveData portfolioLiveData = viewModel.getPortfolioLiveData();
            // Data and adapter are moved together so they stay in step. Dragging from row 4 to row
            // 6 passes an offset of 6 - 4 = 2, which moves the position two places later in the
            // live data list.
            portfolioLiveData.moveItem((PortfolioPosition) source, toPosition - fromPosition);
            recyclerView.getAdapter().moveItem(fromPosition, toPosition);
            vibrator.tick();
            return true;
        }
        // Returning false refuses moves onto the header, options, ads or hints.
        return false;
    }

    @Override
    public void onSortOptionSelected(SortOption sortOption) {
        PortfolioLiveData portfolioLiveData = viewModel.getPortfolioLiveData();
        Choice defaultSortOption = portfolioLiveData.getDefaultSortOption(getContext());
        // Picking the default clears the temporary option, so isTemporarySort becomes false. Any
        // other choice is kept as a temporary sort. Both cases trigger a forced reload through
        // setSortOption.
        if (!sortOption.getKey().equals(defaultSortOption.getKey())) {
            portfolioLiveData.setSortOption(sortOption);
        } else {
            portfolioLiveData.setSortOption(null);
        }
    }

    protected void onSortSaved() {
        PortfolioLiveData portfolioLiveData = viewModel.getPortfolioLiveData();
        // Clears any temporary sort so the list follows the newly saved order.
        portfolioLiveData.setSortOption(null);
        portfolioLiveData.setUpdatesEnabled(true);
        refreshList();
        Toast.success(getContext(), R.string.save_sort_success);
    }

    protected void onUserChanged(User user) {
        if (user == null) {
            popBackStack();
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

    protected void refreshList() {
        // A null context means the fragment is detached, so there is no adapter to rebuild.
        if (getContext() != null) {
            recyclerView.setAdapter(new BaseAdapter(this)
                    .setSortable(isInSortMode)
                    .setIsOwnPortfolio(isOwnPortfolio()));
            updateView();
        }
    }

    protected void saveSort(Success success) {
        // Reads the instruments in their current order, which moveItem has rearranged during
        // dragging.
        PortfolioResponse response = viewModel.getPortfolioLiveData().getValue();
        if (response != null && !response.getPortfolio().getInstrumentList(false).isEmpty()) {
            portfolioManager.setManualPortfolioOrder(getContext(), response.getPortfolio().getInstrumentList(false), success);
        }
    }

    public void saveSortOption(SortOption option) {
        // Stores the chosen key as the portfolio's saved order, then finishes exactly like a
        // manual save.
        portfolioManager.setPortfolioOrder(getContext(), option.getKey(), this::onSortSaved);
    }

    protected void updateView() {
        PortfolioResponse response = viewModel.getPortfolioLiveData().getValue();
        if (response != null) {
            // The order of these calls fixes the row order: header, then options, then the
            // positions block.
            List list = new ArrayList();
            addHeader(response.getPortfolio(), list);
            addPortfolioOptions(response.getPortfolio(), list);
            addPositions(response.getPortfolio(), list);
            recyclerView.getAdapter().submitList(list);
        }
    }
}
