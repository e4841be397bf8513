/*
 * Shows an absolute price change as signed, colored currency text, optionally over a tinted
 * background. The update overloads narrow an instrument down to a value, currency, digit count and
 * two thresholds, store them in fields and then call update(), which formats, signs and colors the
 * text. The thresholds decide whether the change counts as negative, positive or neutral.
 * isConvertible, kept across state saves, picks between converted and plain currency formatting.
 */
package de.jalnora.boersennews.view.market;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.view.color.ColorChanger;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.currency.CurrencyConversionManager;
import de.jalnora.boersennews.market.instrument.Instrument;

import icepick.State;

public class AbsolutePerformanceView extends AppCompatTextView
{
    @State boolean isConvertible = true;
	
	double value;
	String currency;
	int digits;
	double maxNegativeQuote;
	double minPositiveQuote;
	boolean withBackground;
	
	public AbsolutePerformanceView(Context context)
	{
		super(context);
	}
	
	public AbsolutePerformanceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public AbsolutePerformanceView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

    /**
     * Call this before update: update tints the background only when withBackground is set, and it
     * tints the drawable set here.
     */
    public void setWithBackground(boolean withBackground)
    {
        this.withBackground = withBackground;

        if(withBackground)
        {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.performance_view_background, null));
        }
        else
        {
            setBackground(null);
        }
    }

    public void update(Instrument instrument)
	{
		// A missing instrument or a quote of 0 or below clears the text and sets the neutral color
		// instead of showing a change.
		if(instrument != null && instrument.getQuote().getActQuote() > 0)
		{
			update(instrument, instrument.getQuote().getPerformanceAbsolute1d());
		}
		else
		{
			updateText("");
		}
	}
	
	public void update(Instrument instrument, double performanceAbsolute)
	{
		// A null instrument leaves the text as it is, unlike the one-argument overload, which
		// clears it.
		if(instrument != null)
		{
			update(instrument, performanceAbsolute, instrument.getQuote().getCurrency());
		}
	}
	
	public void update(Instrument instrument, double performanceAbsolute, String actCurrency)
	{
		if(instrument != null)
		{
            // Currency instruments are formatted as they are, without conversion.
            isConvertible = instrument.getType() != Instrument.Type.CURRENCY;
			update(performanceAbsolute, actCurrency, instrument.getQuoteDigits(), instrument.getMaxNegativeQuote(), instrument.getMinPositiveQuote());
		}
	}
	
	public void update(double value, String currency, int digits, double maxNegativeQuote, double minPositiveQuote)
	{
		this.value = value;
		this.currency = currency;
		this.digits = digits;
		this.maxNegativeQuote = maxNegativeQuote;
		this.minPositiveQuote = minPositiveQuote;
		
		update();
	}
	
	public void update()
	{
		// Formatting the negative magnitude gives a minus sign to replace, and String.replace then
		// swaps every '-' for '- ', '+ ' or nothing. With thresholds -0.01 and 0.01, a value of
		// 0.005 loses its sign and shows as neutral, while for 1.5 a text like '-1.50' becomes '+
		// 1.50'.
		double negativeValue = -Math.abs(value);

        String formattedValue = isConvertible ? CurrencyConversionManager.with(getContext()).apply(negativeValue, currency, digits) : CurrencyConverter.get().format(negativeValue, currency, digits);
		formattedValue = formattedValue.replace("-", (value <= maxNegativeQuote ? "- " : (value >= minPositiveQuote ? "+ " : "")));
		setText(formattedValue);
		
		@ColorRes int colorResId = (value <= maxNegativeQuote ? R.color.negative : (value >= minPositiveQuote ? R.color.positive : R.color.neutral));
		@ColorInt int color = ContextCompat.getColor(getContext(), colorResId);
		setTextColor(color);
		
		if(withBackground)
		{
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			// Alpha 40 of 255 keeps the hue of the text color at about 16 percent opacity.
			int a = 40;
			int backgroundColor = Color.argb(a, r, g, b);
			ColorChanger.get().change(getBackground(), backgroundColor);
		}
	}
	
	public void updateText(String text)
	{
		setText(text);
		setTextColor(ContextCompat.getColor(getContext(), R.color.neutral));
	}
}
