/*
 * Shows an icon for how current a quote is and explains it in a toast when tapped. update(Quote)
 * maps the quote to a quality. update(Quality) stores that quality and loads a tinted icon through
 * Picasso. onClick reads the stored quality to show a toast with a matching text, color and icon.
 * The last-quote flag wins over the reported quality.
 */
package de.jalnora.boersennews.view.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.view.toast.Toast;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.quote.Quote;

public class QuoteQualityView extends AppCompatImageView implements View.OnClickListener
{
	Quote.Quality quality;
	
	public QuoteQualityView(Context context)
	{
		super(context);
		init();
	}
	
	public QuoteQualityView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public QuoteQualityView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public void init()
	{
		// Sets a quality before the click listener is attached, so onClick has a value to switch
		// on; switching on a null enum throws a NullPointerException.
		update(Quote.Quality.UNKNOWN);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch(quality)
		{
			case LATEST:
			{
				Toast.custom(getContext(), R.string.quote_quality_latest, R.color.quote_quality_realtime, R.mipmap.flash_black);
				break;
			}
			case REALTIME:
			{
				Toast.custom(getContext(), R.string.quote_quality_realtime, R.color.quote_quality_realtime, R.drawable.clock_black);
				break;
			}
			case DELAYED:
			{
				Toast.custom(getContext(), R.string.quote_quality_delayed, R.color.quote_quality_delayed, R.drawable.clock_black);
				break;
			}
			case END_OF_DAY:
			{
				Toast.custom(getContext(), R.string.quote_quality_end_of_day, R.color.quote_quality_end_of_day, R.drawable.clock_black);
				break;
			}
			// Covers UNKNOWN and any quality without its own case.
			default:
			{
				Toast.custom(getContext(), R.string.quote_quality_unknown, R.color.quote_quality_unknown, R.drawable.clock_dotted_black);
			}
		}
	}
	
	public void update(Quote quote)
	{
		if(quote.isLastQuote())
		{
			update(Quote.Quality.LATEST);
		}
		else
		{
			update(quote.getQuality());
		}
	}
	
	protected void update(Quote.Quality quality)
	{
		this.quality = quality;
		
		switch(quality)
		{
			case LATEST:
			{
				Picasso.get().load(R.mipmap.flash_black).into(this);
				// LATEST shares the realtime color and differs only by its flash icon.
				setColorFilter(ContextCompat.getColor(getContext(), R.color.quote_quality_realtime));
				break;
			}
			case REALTIME:
			{
				Picasso.get().load(R.drawable.clock_black).into(this);
				setColorFilter(ContextCompat.getColor(getContext(), R.color.quote_quality_realtime));
				break;
			}
			case DELAYED:
			{
				Picasso.get().load(R.drawable.clock_black).into(this);
				setColorFilter(ContextCompat.getColor(getContext(), R.color.quote_quality_delayed));
				break;
			}
			case END_OF_DAY:
			{
				Picasso.get().load(R.drawable.clock_black).into(this);
				setColorFilter(ContextCompat.getColor(getContext(), R.color.quote_quality_end_of_day));
				break;
			}
			default:
			{
				// The dotted clock with the unknown color matches the toast shown for the default
				// case in onClick.
				Picasso.get().load(R.drawable.clock_dotted_black).into(this);
				setColorFilter(ContextCompat.getColor(getContext(), R.color.quote_quality_unknown));
			}
		}
	}
}
