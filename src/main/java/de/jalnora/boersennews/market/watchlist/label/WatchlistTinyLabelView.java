/*
 * Compact variant of the watchlist label view: it swaps in a smaller layout and a smaller outline
 * corner radius through the two hooks it overrides, and passes each constructor straight to the
 * base view.
 */
package de.jalnora.boersennews.market.watchlist.label;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.jalnora.boersennews.R;

public class WatchlistTinyLabelView extends WatchlistLabelView {

	public WatchlistTinyLabelView(@NonNull Context context, WatchlistLabel watchlistLabel) {
		super(context, watchlistLabel);
	}

	public WatchlistTinyLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public WatchlistTinyLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected ViewGroup inflateLayout() {
		// Inflating with this view as root attaches the layout's children to it and returns this
		// view itself, which is why the cast to ViewGroup holds.
		return (ViewGroup) View.inflate(getContext(), R.layout.watchlist_tiny_label, this);
	}

	@Override
	protected void updateOutlineCornerRadius(GradientDrawable outlineDrawable) {
		// getDimensionPixelSize rounds the dimension to whole pixels for the current screen
		// density.
		int cornerRadius = getResources().getDimensionPixelSize(R.dimen.small_space);
		outlineDrawable.setCornerRadius(cornerRadius);
	}

}
