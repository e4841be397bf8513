/*
 * Exposes the shared MarketCalendarListLiveData singleton to fragments; every instance of this
 * ViewModel returns the same object.
 */
package de.jalnora.boersennews.market.calendar;

import androidx.lifecycle.ViewModel;

public class MarketCalendarListViewModel extends ViewModel {

    MarketCalendarListLiveData marketCalendarListLiveData = MarketCalendarListLiveData.getInstance();

    public MarketCalendarListLiveData getMarketCalendarListLiveData() {
        return marketCalendarListLiveData;
    }

}
