/*
 * Holds the portfolio LiveData chosen from the creation arguments and gives access to the shared
 * user LiveData. createWithArguments must run before getPortfolioLiveData, which otherwise returns
 * null.
 */
package de.jalnora.boersennews.market.portfolio.detail;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.UserLiveData;

public class PortfolioViewModel extends ViewModel implements BundledArguments {

    PortfolioLiveData portfolioLiveData;

    /**
     * @param bundle {@link Bundle} arguments used to create the {@link ViewModel}. If <b>null</b>
     *               then there are no arguments.
     */
    @Override
    public void createWithArguments(Bundle bundle) {

        // A null bundle, or one without the key, yields 0, which selects the singleton below
        // instead of a per-user instance.
        int userId = bundle != null ? bundle.getInt("userId") : 0;

        // Example: userId 42 uses the LiveDataCache key "portfolio42", and the lambda supplies a
        // PortfolioLiveData for that user.
        portfolioLiveData = userId > 0
                ? LiveDataCache.getInstance().apply("portfolio" + userId, () -> new PortfolioLiveData(userId))
                : PortfolioLiveData.getInstance();
    }

    public PortfolioLiveData getPortfolioLiveData() {
        return portfolioLiveData;
    }

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }
}
