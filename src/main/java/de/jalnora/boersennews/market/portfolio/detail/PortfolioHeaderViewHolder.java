/*
 * Binds the portfolio header row: the current value with the time of binding, the absolute and
 * relative performance, and an action bar. The bar opens the transaction list and the order book
 * for the portfolio's user. For the logged-in user's own portfolio it adds a visibility action.
 * That action requires login, shows a dialog preset to the current visibility, and saves the
 * choice through the visibility settings manager.
 */
package de.jalnora.boersennews.market.portfolio.detail;

import android.view.View;

import com.galdato.serenity4.view.actionbar.Action;
import com.galdato.serenity4.view.actionbar.ActionBar;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettingsDialog;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettingsManager;
import de.jalnora.boersennews.view.market.AbsolutePerformanceView;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class PortfolioHeaderViewHolder extends RecyclerView.ViewHolder<Portfolio> {

    /**
     * Lets the adapter tell header rows apart, so it must not equal another row type's value.
     */
    public static final int VIEW_TYPE = 20128;

    QuoteView quoteView;
    QuoteTimeView timeView;
    AbsolutePerformanceView absolutePerformanceView;
    RelativePerformanceView relativePerformanceView;
    ActionBar actionBar;

    public PortfolioHeaderViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        quoteView = itemView.findViewById(R.id.quote);
        timeView = itemView.findViewById(R.id.time);
        absolutePerformanceView = itemView.findViewById(R.id.absolute_performance);
        relativePerformanceView = itemView.findViewById(R.id.relative_performance);
        actionBar = itemView.findViewById(R.id.action_bar);
    }

    protected boolean isOwnPortfolio(Portfolio portfolio) {
        // Ownership here comes from comparing the portfolio's user id with the logged-in user, not
        // from the fragment arguments.
        return UserLiveData.getInstance().isLoggedInUser(portfolio.getUser().getId());
    }

    protected void onOrderBookClick(Portfolio portfolio) {
        Navigator.get().openPortfolioOrderList(getTabFragmentManager(), portfolio.getUser().getId(), portfolio.getUser().getName());
    }

    protected void onTransactionsClick(Portfolio portfolio) {
        Navigator.get().openPortfolioTransactionList(getTabFragmentManager(), portfolio.getUser().getId(), portfolio.getUser().getName());
    }

    protected void onVisibilitySelected(VisibilitySettings.Visibility visibility) {
        VisibilitySettingsManager visibilitySettingsManager = new VisibilitySettingsManager();
        visibilitySettingsManager.setPortfolioVisibility(visibility, null);
    }

    protected void onVisibilitySettingsClick() {
        UserLiveData userLiveData = UserLiveData.getInstance();
        // The dialog opens only once login is satisfied, and it reads the logged-in user's current
        // portfolio visibility as the preselected value.
        userLiveData.requireLogin(getTabFragmentManager(), () ->
                VisibilitySettingsDialog.with(getContext()).show(getTabFragmentManager(),
                        VisibilitySettings.Target.PORTFOLIO,
                        UserLiveData.getInstance().getValue().getPortfolioVisibility(),
                        this::onVisibilitySelected));
    }

    protected void setActionButtons(Portfolio portfolio) {
        // Actions are added only to an empty bar, so rebinding a recycled holder does not
        // duplicate them. Their click handlers keep the portfolio captured at the first bind.
        if (actionBar.isEmpty()) {
            actionBar.addAction(R.drawable.portfolio_check_black, R.string.transactions, (v) -> onTransactionsClick(portfolio));
            actionBar.addAction(R.drawable.book_black, R.string.order_book, (v) -> onOrderBookClick(portfolio));
            if (isOwnPortfolio(portfolio)) {
                actionBar.addAction(new Action(R.drawable.shield_black, getString(R.string.visibility), (v) -> onVisibilitySettingsClick()));
            }
        }
    }

    @Override
    public void bind(Portfolio portfolio) {
        quoteView.update(portfolio.getCurrentValue(), portfolio.getCurrency(), portfolio.getDigits());
        // The displayed time is the moment of binding, not a time taken from the portfolio data.
        timeView.setNow();
        // The last two quote arguments are handed to the view alongside the amount, currency and
        // digits.
        absolutePerformanceView.update(portfolio.getAbsolutePerformance(), portfolio.getCurrency(), portfolio.getDigits(), portfolio.getMaxNegativeQuote(), portfolio.getMinPositiveQuote());
        relativePerformanceView.update(portfolio.getRelativePerformance());
        setActionButtons(portfolio);
    }
}
