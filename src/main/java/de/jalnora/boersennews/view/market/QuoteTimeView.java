/*
 * Writes a quote's time, or the current time, as text, optionally after the market place name. The
 * update overloads turn a Date or a time string into a DateTime and format it through one
 * TimeConverter held by each view.
 */
package de.jalnora.boersennews.view.market;

import android.content.Context;
import android.util.AttributeSet;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.marketplace.MarketPlace;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.view.text.RegularTextView;

import java.util.Date;

import org.joda.time.DateTime;

public class QuoteTimeView extends RegularTextView
{
	TimeConverter timeConverter = new TimeConverter();
	
	public QuoteTimeView(Context context)
	{
		super(context);
	}
	
	public QuoteTimeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public QuoteTimeView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setNow()
	{
		setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), new DateTime()));
	}
	
	public void update(Quote quote)
	{
		update(quote, false);
	}
	
	public void update(Quote quote, boolean withMarketPlace)
	{
		if(withMarketPlace)
		{
			// Without a time there is nothing to format for the market place text, so a dash is
			// shown.
			if(quote.getActDatetime() == null)
			{
				setText("-");
			}
			else
			{
				update(quote.getMarketPlace(), quote.getActDatetime());
			}
		}
		else
		{
			update(quote.getActDatetime());
		}
	}
	
	public void update(MarketPlace marketPlace, String timeString)
	{
		// The string resource is a template whose %marketPlace% and %time% placeholders are
		// replaced with the name and the formatted time.
		String text = getContext().getString(R.string.market_place_and_time);
		text = text.replace("%marketPlace%", marketPlace.getName());
		// Uses a different formatter method than the other overloads.
		text = text.replace("%time%", timeConverter.timeYesterdayWeekdayDate(getContext(), TimeParser.get().dateTime(timeString)));
		setText(text);
	}
	
	public void update(Date date)
	{
		update(new DateTime(date));
	}
	
	public void update(DateTime dateTime)
	{
		setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), dateTime));
	}
	
	public void update(String timeString)
	{
		setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(timeString)));
	}
}
