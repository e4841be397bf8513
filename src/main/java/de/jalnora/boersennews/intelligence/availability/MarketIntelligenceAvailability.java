/*
 * Holds three feature flags loaded from the availability response. Two of the flags are read from
 * JSON keys that differ from their field names. getCached returns the cached instance, or a new
 * one with every flag false when nothing is cached. hashCode combines the three flags so the
 * updater can detect a change by comparing hashes.
 */
package de.jalnora.boersennews.intelligence.availability;

import com.galdato.serenity4.cache.Cache;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.cache.CacheManager;

import java.util.Objects;

public class MarketIntelligenceAvailability {

	/**
	 * Read from the JSON key isQaAvailable; the next field is read from isBotAvailable.
	 */
	@Json(name = "isQaAvailable") boolean isMarketIntelligenceAvailable;
	@Json(name = "isBotAvailable") boolean isDiscussionIntelligenceAvailable;
	boolean isBeautifyAvailable;

	public static MarketIntelligenceAvailability getCached() {
		MarketIntelligenceAvailability cached = Cache.get(CacheManager.getMarketIntelligenceAvailabilityPolicy());
		return cached == null ? new MarketIntelligenceAvailability() : cached;
	}

	public boolean isMarketIntelligenceAvailable() {
		return isMarketIntelligenceAvailable;
	}

	public void setMarketIntelligenceAvailable(boolean marketIntelligenceAvailable) {
		isMarketIntelligenceAvailable = marketIntelligenceAvailable;
	}

	public boolean isDiscussionIntelligenceAvailable() {
		return isDiscussionIntelligenceAvailable;
	}

	public void setDiscussionIntelligenceAvailable(boolean discussionIntelligenceAvailable) {
		isDiscussionIntelligenceAvailable = discussionIntelligenceAvailable;
	}

	public boolean isBeautifyAvailable() {
		return isBeautifyAvailable;
	}

	public void setBeautifyAvailable(boolean beautifyAvailable) {
		isBeautifyAvailable = beautifyAvailable;
	}

	@Override
	public int hashCode() {
		// Objects.hash gives each boolean 1231 or 1237; flips weigh 6·961, 6·31 and 6, so all 8
		// flag combinations hash differently.
		return Objects.hash(isMarketIntelligenceAvailable, isDiscussionIntelligenceAvailable, isBeautifyAvailable);
	}
}
