/*
 * Holds the user's blogging status from the server: a daily quota, whether it is reached, and a
 * level string.
 */
package de.jalnora.boersennews.blog;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

public class BlogInfo {

	/**
	 * JSON nulls for the quota and the reached flag fall back to 0 and false, so a null flag reads
	 * as not reached.
	 */
	@FallbackOnNull(fallbackInt = 0)
	int dailyQuota;

	@FallbackOnNull(fallbackBoolean = false)
	boolean isDailyQuotaReached;

	String level;

	public int getDailyQuota() {
		return dailyQuota;
	}

	public String getLevel() {
		return level;
	}

	@Override
	public int hashCode() {
		return Objects.hash(level, dailyQuota, isDailyQuotaReached);
	}

	public boolean isDailyQuotaReached() {
		return isDailyQuotaReached;
	}

	public void setDailyQuota(int dailyQuota) {
		this.dailyQuota = dailyQuota;
	}

	public void setDailyQuotaReached(boolean isDailyQuotaReached) {
		this.isDailyQuotaReached = isDailyQuotaReached;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
