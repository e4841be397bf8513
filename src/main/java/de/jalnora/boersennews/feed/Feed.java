/*
 * Feed is one news item whose fields and category constants are mapped from JSON keys by Moshi's
 * @Json names. Static helpers give the ordered category list and each category's localized label.
 * Instance getters add defaults: a missing category reads as BREAKING_NEWS, and the URL is
 * rewritten from an article path to a feed path.
 */
package de.jalnora.boersennews.feed;

import android.content.Context;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class Feed
{
	public enum Category
	{
		@Json(name = "breakingNews")
		BREAKING_NEWS,

		@Json(name = "hotStocks")
		HOT_STOCKS,

		@Json(name = "hotStocksClub")
		HOT_STOCKS_CLUB,

		@Json(name = "general")
		GENERAL,

		@Json(name = "bonds")
		BONDS,

		@Json(name = "currencies")
		CURRENCIES,

		@Json(name = "cryptos")
		CRYPTO_CURRENCIES,

		@Json(name = "commodities")
		COMMODITIES,

		@Json(name = "certificates")
		CERTIFICATES;
	}

	/**
	 * Follows enum order and adds HOT_STOCKS only when asked, so false gives eight entries and
	 * true gives nine.
	 */
	public static List<Category> getCategoryList(boolean includeHotStockFeed)
	{
		List<Category> categoryList = new ArrayList<>();
		categoryList.add(Category.BREAKING_NEWS);
		if (includeHotStockFeed)
			categoryList.add(Category.HOT_STOCKS);
		categoryList.add(Category.HOT_STOCKS_CLUB);
		categoryList.add(Category.GENERAL);
		categoryList.add(Category.BONDS);
		categoryList.add(Category.CURRENCIES);
		categoryList.add(Category.CRYPTO_CURRENCIES);
		categoryList.add(Category.COMMODITIES);
		categoryList.add(Category.CERTIFICATES);
		return categoryList;
	}

	public static String getCategoryName(Context context, Category category)
	{
		// Switching on a null enum throws in Java; the instance getCategoryName passes
		// getCategory(), which is never null.
		switch (category)
		{
			case BREAKING_NEWS:
				return context.getString(R.string.feed_breaking_news);
			case HOT_STOCKS:
				return context.getString(R.string.feed_hot_stocks);
			case HOT_STOCKS_CLUB:
				return context.getString(R.string.feed_hot_stocks_club);
			case GENERAL:
				return context.getString(R.string.feed_general);
			case BONDS:
				return context.getString(R.string.feed_bonds);
			case CURRENCIES:
				return context.getString(R.string.feed_currencies);
			case CRYPTO_CURRENCIES:
				return context.getString(R.string.feed_crypto_currencies);
			case COMMODITIES:
				return context.getString(R.string.feed_commodities);
			case CERTIFICATES:
				return context.getString(R.string.feed_certificates);
		}

		// Reached only by a constant that has no case above.
		return null;
	}

	int id;
	String title;
	/**
	 * The server key createTime fills this raw string, which FeedViewHolder parses when binding.
	 */
	@Json(name = "createTime") String time;
	String url;
	String imageUrl;

	Category category;

	public Category getCategory()
	{
		return category == null ? Category.BREAKING_NEWS : category;
	}

	public String getCategoryName(Context context)
	{
		return Feed.getCategoryName(context, getCategory());
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public int getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTime()
	{
		return time;
	}

	public String getUrl()
	{
		// Every "/artikel/" segment becomes "/feed/", so "/artikel/42" reads as "/feed/42"; the
		// stored url is not changed.
		return url.replace("/artikel/", "/feed/");
	}

	public void setCategory(Category category)
	{
		this.category = category;
	}

	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	
	public void setTime(String time)
	{
		this.time = time;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public int hashCode()
	{
		// Uses the raw category field, so a null category and BREAKING_NEWS hash differently even
		// though getCategory reports both as BREAKING_NEWS.
		return Objects.hash(id, time, title, url, imageUrl, category);
	}
}
