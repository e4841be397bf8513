/*
 * A News item for trading tips that always reports high importance and can never be bookmarked.
 */
package de.jalnora.boersennews.market.tradingtip;

import de.jalnora.boersennews.news.News;

public class TradingTip extends News {

	@Override
	public Importance getImportance() {
		return Importance.HIGH;
	}

	@Override
	public boolean isBookmarkable() {
		return false;
	}
}
