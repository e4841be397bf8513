/*
 * Persists one visibility choice for each of five home sections as enum names in a
 * SystemSettingsCache, and turns those names back into ListVisibilitySetting.Option values. One
 * lazily created instance is shared through getInstance, while getNullableInstance returns the
 * existing instance or null without creating one. Each section has a getter and a setter on its
 * own key. reset and resetInvisibles rewrite the stored values through those same setters.
 */
package de.jalnora.boersennews.settings.home;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;

public class HomeSettingsManager {

	/**
	 * Created on the first getInstance call and null until then.
	 */
	static HomeSettingsManager instance;

	Context context;
	ListVisibilitySetting.Option defaultOption = ListVisibilitySetting.Option.LIST;
	SystemSettingsCache systemSettingsCache;

	protected HomeSettingsManager(Context context) {
		// Keeping the application context means the long-lived instance holds no reference to the
		// caller's own context.
		this.context = context.getApplicationContext();
		systemSettingsCache = new SystemSettingsCache(context);
	}

	public static HomeSettingsManager getInstance(Context context) {
		// Only the first caller's context is used, and the context passed on any later call is
		// ignored.
		if (instance == null)
			instance = new HomeSettingsManager(context);

		return instance;
	}

	public static HomeSettingsManager getNullableInstance() {
		return instance;
	}

	public ListVisibilitySetting.Option getBlogListOption() {
		// An absent key yields LIST. A stored name is parsed with valueOf, which throws
		// IllegalArgumentException if the string matches no Option constant.
		String name = systemSettingsCache.getString("homeBlogListOption");
		return (name != null) ? ListVisibilitySetting.Option.valueOf(name) : ListVisibilitySetting.Option.LIST;
	}

	public ListVisibilitySetting.Option getMarketOption() {
		String name = systemSettingsCache.getString("homeMarketOption");
		return (name != null) ? ListVisibilitySetting.Option.valueOf(name) : ListVisibilitySetting.Option.LIST;
	}

	public ListVisibilitySetting.Option getPortfolioOption() {
		String name = systemSettingsCache.getString("homePortfolioOption");
		return (name != null) ? ListVisibilitySetting.Option.valueOf(name) : ListVisibilitySetting.Option.LIST;
	}

	public ListVisibilitySetting.Option getWatchlistDiscussionOption() {
		String name = systemSettingsCache.getString("homeWatchlistDiscussionOption");
		return (name != null) ? ListVisibilitySetting.Option.valueOf(name) : ListVisibilitySetting.Option.LIST;
	}

	public ListVisibilitySetting.Option getWatchlistOption() {
		String name = systemSettingsCache.getString("homeWatchlistOption");
		return (name != null) ? ListVisibilitySetting.Option.valueOf(name) : ListVisibilitySetting.Option.LIST;
	}

	/**
	 * Writes LIST into all five keys, overwriting every stored choice.
	 */
	public void reset() {
		setWatchlistOption(defaultOption);
		setWatchlistDiscussionOption(defaultOption);
		setBlogListOption(defaultOption);
		setPortfolioOption(defaultOption);
		setMarketOption(defaultOption);
	}

	/**
	 * Only sections currently set to INVISIBLE go back to the default. For example, a GRID
	 * watchlist stays GRID, while an INVISIBLE market becomes LIST.
	 */
	public void resetInvisibles() {
		if (getWatchlistOption() == ListVisibilitySetting.Option.INVISIBLE)
			setWatchlistOption(defaultOption);

		if (getWatchlistDiscussionOption() == ListVisibilitySetting.Option.INVISIBLE)
			setWatchlistDiscussionOption(defaultOption);

		if (getBlogListOption() == ListVisibilitySetting.Option.INVISIBLE)
			setBlogListOption(defaultOption);

		if (getPortfolioOption() == ListVisibilitySetting.Option.INVISIBLE)
			setPortfolioOption(defaultOption);

		if (getMarketOption() == ListVisibilitySetting.Option.INVISIBLE)
			setMarketOption(defaultOption);
	}

	public void setBlogListOption(ListVisibilitySetting.Option option) {
		// Enum toString returns the constant name, which the getters parse back with valueOf. A
		// null option throws NullPointerException before anything is stored.
		systemSettingsCache.putString("homeBlogListOption", option.toString());
	}

	public void setMarketOption(ListVisibilitySetting.Option option) {
		systemSettingsCache.putString("homeMarketOption", option.toString());
	}

	public void setPortfolioOption(ListVisibilitySetting.Option option) {
		systemSettingsCache.putString("homePortfolioOption", option.toString());
	}

	public void setWatchlistDiscussionOption(ListVisibilitySetting.Option option) {
		systemSettingsCache.putString("homeWatchlistDiscussionOption", option.toString());
	}

	public void setWatchlistOption(ListVisibilitySetting.Option option) {
		systemSettingsCache.putString("homeWatchlistOption", option.toString());
	}
}
