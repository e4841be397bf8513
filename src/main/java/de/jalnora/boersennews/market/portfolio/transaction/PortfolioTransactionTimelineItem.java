/*
 * A portfolio transaction that also carries the user who made it. Its hashCode includes that user.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

public class PortfolioTransactionTimelineItem extends PortfolioTransaction {

    User user;

    public User getUser() {
        return this.user;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), this.user);
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
