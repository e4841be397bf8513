/*
 * Builds the transaction live data from the fragment's arguments and shares instances through
 * LiveDataCache.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.UserLiveData;

public class PortfolioTransactionViewModel extends ViewModel implements BundledArguments {

    PortfolioTransactionLiveData portfolioTransactionLiveData;

    @Override
    public void createWithArguments(final Bundle arguments) {
        final int userId = arguments.getInt("userId");
        // A missing or non-positive userId falls back to the logged-in user.
        final int loggedInUserId = userId > 0 ? userId : UserLiveData.getInstance().getLoggedInUserId();
        final int instrumentId = arguments.getInt("instrumentId");

        // The cache key uses the raw userId, not the substituted id. For example, an
        // instrument-only list for instrument 7 uses the key "portfolioTransactionList:0:7", while
        // its live data fetches for the logged-in user.
        this.portfolioTransactionLiveData = LiveDataCache.getInstance().apply("portfolioTransactionList:" + userId + ":" + instrumentId,
                () -> new PortfolioTransactionLiveData(loggedInUserId, instrumentId));
    }

    public PortfolioTransactionLiveData getPortfolioTransactionLiveData() {
        return this.portfolioTransactionLiveData;
    }

}
