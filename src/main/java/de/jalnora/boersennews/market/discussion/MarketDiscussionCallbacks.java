/*
 * Lets a hosting activity supply the section title shown above a discussion list.
 */
package de.jalnora.boersennews.market.discussion;

public interface MarketDiscussionCallbacks {
    String getSectionTitle();
}
