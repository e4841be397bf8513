/*
 * Gives the fund list screen its FundListLiveData, requested from LiveDataCache under the key
 * "fundList" with a supplier that builds a new one.
 */
package de.jalnora.boersennews.market.fund;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.LiveDataCache;

public class FundListViewModel extends ViewModel
{
    FundListLiveData fundListLiveData;

    public FundListViewModel()
    {
        fundListLiveData = LiveDataCache
                .getInstance()
                .apply("fundList", () -> new FundListLiveData());
    }

    public FundListLiveData getFundListLiveData()
    {
        return fundListLiveData;
    }
}
