/*
 * Wraps a portfolio and its sort options, read from the "options" key, as an API response.
 * getPortfolio may return null, so hasPortfolio should be checked first, while a missing sort
 * setting yields a new default instance on each call.
 */
package de.jalnora.boersennews.market.portfolio;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.portfolio.options.PortfolioSortSetting;
import de.jalnora.boersennews.network.ApiResponse;

public class PortfolioResponse extends ApiResponse {
    Portfolio portfolio;

    @Json(name = "options")
    PortfolioSortSetting sortSetting;

    public Portfolio getPortfolio() {
        return portfolio;
    }

    public PortfolioSortSetting getSortSetting() {
        return sortSetting == null ? new PortfolioSortSetting() : sortSetting;
    }

    public boolean hasPortfolio() {
        return portfolio != null;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(portfolio, sortSetting);
    }

    public void setPortfolio(Portfolio portfolio) {
        this.portfolio = portfolio;
    }

    public void setSortSetting(PortfolioSortSetting sortSetting) {
        this.sortSetting = sortSetting;
    }
}
