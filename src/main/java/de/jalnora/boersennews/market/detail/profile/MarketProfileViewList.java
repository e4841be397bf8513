package de.jalnora.boersennews.market.detail.profile;

import java.util.ArrayList;

/**
 * Container class for MarketProfileViews.
 *
 */
public class MarketProfileViewList extends ArrayList<MarketProfileView> {
}
