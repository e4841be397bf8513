/*
 * Wraps one portfolio sort key. The no-argument constructor leaves key null, and hashCode then
 * returns 0, because Objects.hashCode maps null to 0.
 */
package de.jalnora.boersennews.market.portfolio.options;

import java.util.Objects;

/**
 * The sort order the user saved for the portfolio, as the key of its sort option; no key means
 * the default order.
 */
public class PortfolioSortSetting {

    String key;

    public PortfolioSortSetting() {

    }

    public PortfolioSortSetting(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

}
