/*
 * Shows a price as currency text and marks it with an icon when currency conversion changed it.
 * The update overloads reduce an instrument or quote to a value, currency and digit count, store
 * them and call update(). update() formats the value both plainly and through the conversion
 * manager and compares the two results. The isConvertible and isConverted flags are kept across
 * state saves.
 */
package de.jalnora.boersennews.view.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.galdato.serenity4.converter.CurrencyConverter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.currency.CurrencyConversionManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.quote.Quote;

import icepick.State;

public class QuoteView extends AppCompatTextView
{
    @State boolean isConvertible = true;
    @State boolean isConverted;
	
	double value;
	String currency;
	int digits;
	
	public QuoteView(Context context)
	{
		super(context);
	}
	
	public QuoteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public QuoteView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public String getCurrency()
	{
		return currency;
	}
	
	public void hideConversionIcon()
	{
		setCompoundDrawables(null, null, null, null);
	}
	
	public boolean isConverted()
	{
		return isConverted;
	}
	
	public boolean isConvertible()
	{
		return isConvertible;
	}
	
	public void showConversionIcon()
	{
		int size = getResources().getDimensionPixelSize(R.dimen.tiny_icon);
		int padding = getResources().getDimensionPixelSize(R.dimen.tiny_space);
		
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.convert_black, null);
		if(drawable != null)
		{
			// setCompoundDrawables draws with the drawable's own bounds, so these are set to the
			// tiny icon size first; the icon is placed to the right of the text.
			drawable.setBounds(0, 0, size, size);
			drawable.setTint(ContextCompat.getColor(getContext(), R.color.beta_icon));
			setCompoundDrawables(null, null, drawable, null);
			setCompoundDrawablePadding(padding);
		}
	}
	
	public void update(Instrument instrument)
	{
		update(instrument, instrument.getQuote().getActQuote());
	}
	
	public void update(Instrument instrument, double value)
	{
        // Only the Instrument overloads set this flag; the Quote overloads keep whatever value it
        // last had.
        isConvertible = instrument.getType() != Instrument.Type.CURRENCY;
		update(instrument.getQuote(), value, instrument.getQuoteDigits());
	}
	
	public void update(Quote quote)
	{
		update(quote, quote.getActQuote(), quote.getDigits());
	}
	
	public void update(Quote quote, double value)
	{
		update(quote, value, quote.getDigits());
	}
	
	public void update(Quote quote, double value, int digits)
	{
		// A value of 0 or below shows a dash and leaves the stored value, the flags and the icon
		// unchanged.
		if(value > 0)
		{
			update(value, quote.getCurrency(), digits);
		}
		else
		{
			setText("-");
		}
	}
	
	public void update(double value, String currency, int digits)
	{
		this.currency = currency;
		this.digits = digits;
		
		update(value);
	}
	
	public void update(double value)
	{
		// Reuses the currency and digits from the last three-argument update, so that call must
		// come first.
		this.value = value;
		update();
	}
	
	public void update()
	{
        String originalFormattedValue = CurrencyConverter.get().format(value, currency, digits);

        if(isConvertible)
        {
            String formattedValue = CurrencyConversionManager.with(getContext()).apply(value, currency, digits);
            setText(formattedValue);
            // The text counts as converted only when conversion changed it: if the manager returns
            // the same string as the plain format, no icon is shown.
            isConverted = !originalFormattedValue.equals(formattedValue);
        }
        else
        {
            setText(originalFormattedValue);
            isConverted = false;
        }
		
		if(isConverted)
		{
			showConversionIcon();
		}
		else
		{
			hideConversionIcon();
		}
	}
	
	public void updateText(String text)
	{
		setText(text);
	}
}
