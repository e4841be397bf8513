package de.jalnora.boersennews.market.detail.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketValueFormatter;

import serenity.data.conversion.NumberConverter;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.text.ActionModeCallback;

/**
 * Base MarketProfileView with name, description, quote and performance views.
 *
 */
public abstract class MarketProfileBaseView extends FrameLayout implements MarketProfileView {

	/**
	 * Layout with actual quote, absolute and relative performance.
	 */
	View performanceView;

	/**
	 * Container for arrow image.
	 */
	public ImageView arrowImageView;

	/**
	 * Container for market item name.
	 */
	public TextView nameView;

	/**
	 * Container for market item description.
	 */
	public TextView descriptionView;

	/**
	 * Container for actual quote.
	 */
	public TextView actQuoteView;

	/**
	 * Container for time.
	 */
	public TextView timeView;

	/**
	 * Container for absolute performance.
	 */
	public TextView absolutePerformanceView;

	/**
	 * Container for relative performance.
	 */
	public TextView relativePerformanceView;

	/**
	 * Extra spinner triangle in the second row, next to the time label.
	 */
	ImageView secondRowSpinnerTriangle;

	/**
	 * Helper class to format values.
	 */
	public MarketValueFormatter marketValueFormatter;

	/**
	 * The Constructor.
	 *
	 * @param context    {@link Context}
	 */
	public MarketProfileBaseView(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view before createView() runs is required, since createView() looks up
		// the child views by id inside this inflated layout.
		inflater.inflate(R.layout.profile_detail_base_quote, this, true);

		// This is called from the constructor, so a subclass override runs before the subclass's
		// own field initializers have been assigned.
		createView();
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	/**
	 * Return the fixed quote view.
	 *
	 * @return the performance layout
	 */
	public View getPerformanceView() {
		return performanceView;
	}

	protected void createView() {
		/** Layout with quote informations. */
		performanceView = findViewById(R.id.performanceView);

		arrowImageView = (ImageView) findViewById(R.id.arrowImage);
		nameView = (TextView) findViewById(R.id.profileName);
		descriptionView = (TextView) findViewById(R.id.description);
		actQuoteView = (TextView) findViewById(R.id.actQuote);
		timeView = (TextView) findViewById(R.id.time);
		absolutePerformanceView = (TextView) findViewById(R.id.absolutePerformance);
		relativePerformanceView = (TextView) findViewById(R.id.relativePerformance);

		secondRowSpinnerTriangle = (ImageView) findViewById(R.id.spinnerTriangle);
	}

	public void updateView() {
		// The formatter is created here, not in the constructor, so getRelativePerformance() and
		// getRelativePerformanceColor() must only be called after updateView() has started.
		marketValueFormatter = new MarketValueFormatter();

		nameView.setText(getName());
		descriptionView.setText(getDescription());
		// The cast assumes the hosting context is an ActionBarActivity; any other context throws
		// ClassCastException.
		descriptionView.setCustomSelectionActionModeCallback(new ActionModeCallback((ActionBarActivity) getContext()));

		timeView.setText(getTime());
		actQuoteView.setText(getQuote());
		absolutePerformanceView.setText(getAbsolutePerformance());
		absolutePerformanceView.setTextColor(getAbsolutePerformanceColor());

		relativePerformanceView.setText(getRelativePerformance());
		relativePerformanceView.setTextColor(getRelativePerformanceColor());
		arrowImageView.setImageResource(getArrowImage());

		// The triangle is hidden unless a subclass overrides showExchangeSelector() to return
		// true.
		secondRowSpinnerTriangle.setVisibility(showExchangeSelector() ? View.VISIBLE : View.GONE);
	}

	protected abstract String getDescription();

	protected abstract int getAbsolutePerformanceColor();

	protected abstract String getAbsolutePerformance();

	protected abstract String getQuote();

	protected abstract String getTime();

	protected abstract MarketItem getMarketItem();

	protected String getName() {
		return getMarketItem().getShortName();
	}

	protected String getRelativePerformance() {
		return marketValueFormatter.formatPerformanceRelative(getMarketItem().getRelativePerformance());
	}

	protected int getRelativePerformanceColor() {
		return marketValueFormatter.getPerformanceColor(getContext(), getMarketItem().getRelativePerformance());
	}

	/**
	 * Returns the resource id for the desired arrow.
	 *
	 * @return the int
	 */
	protected int getArrowImage() {
		// The value is unboxed via isNaN(), so a null relative performance throws
		// NullPointerException.
		Double relativePerformance = getMarketItem().getRelativePerformance();
		double relPerf;
		if (!relativePerformance.isNaN()) {
			// Rounding to two decimals first means small moves such as 0.004 round to 0.0 and show
			// no arrow, matching the displayed percentage.
			relPerf = NumberConverter.round(relativePerformance, MarketValueFormatter.RELATIVE_PERFORMANCE_DECIMALS);

			if (relPerf > 0.0) {
				return R.drawable.bn_ico_green_up;
			}
			else if (relPerf < 0.0) {
				return R.drawable.bn_ico_red_down;
			}
		}

		// Zero means no drawable, so the arrow image is cleared for NaN or an unchanged value.
		return 0;
	}

	protected boolean showExchangeSelector(){
		return false;
	}
}
