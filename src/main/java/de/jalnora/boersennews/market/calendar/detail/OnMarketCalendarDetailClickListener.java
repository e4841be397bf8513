/*
 * Callback type that receives a market calendar item when its detail is clicked.
 */
package de.jalnora.boersennews.market.calendar.detail;

import de.jalnora.boersennews.market.calendar.MarketCalendarItem;

public interface OnMarketCalendarDetailClickListener {
    void onMarketCalendarDetailClick(MarketCalendarItem item);
}
