/*
 * Shows a relative change in percent as signed, colored text, optionally over a tinted background.
 * update(Instrument) pulls the one-day relative performance, and update(double) formats, signs and
 * colors it using fixed thresholds of plus and minus 0.005.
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

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.color.ColorChanger;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

public class RelativePerformanceView extends AppCompatTextView
{
	boolean withBackground;
	
	public RelativePerformanceView(Context context)
	{
		super(context);
	}
	
	public RelativePerformanceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public RelativePerformanceView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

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
		if(instrument != null && instrument.getQuote().getActQuote() > 0)
		{
			update(instrument.getQuote().getPerformanceRelative1d());
		}
		else
		{
			updateText("");
		}
	}
	
	public void update(double relativePerformance)
	{
		// The input is in percent, so it is divided by 100 for the percentage formatter. It is
		// also made negative so the formatted text carries a minus sign to replace.
		double value = -Math.abs(relativePerformance / 100);
		
		String valueString = NumberConverter.get().formatPercentage(value, 2);
		// For an input of 1.234 the value is -0.01234, and a text like '-1.23 %' becomes '+ 1.23
		// %'. Anything strictly between -0.005 and 0.005 loses its sign and is colored neutral.
		valueString = valueString.replace("-", (relativePerformance <= -.005d ? "- " : (relativePerformance >= .005d ? "+ " : "")));
		setText(valueString);
		
		@ColorRes int colorResId = (relativePerformance <= -.005d ? R.color.negative : (relativePerformance >= .005d ? R.color.positive : R.color.neutral));
		@ColorInt int color = ContextCompat.getColor(getContext(), colorResId);
		setTextColor(color);
		
		if(withBackground)
		{
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			// Alpha 40 of 255 gives a faint tint in the hue of the text color.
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
