/*
 * A compound view shows a number above a clickable label and is used for the profile's follower
 * and following counters. Each constructor inflates the same layout, and update picks full or
 * shortened formatting.
 */
package de.jalnora.boersennews.user.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;

import de.jalnora.boersennews.R;

public class UserProfileCounterView extends LinearLayout {

	/**
	 * Counts from 10000 upward are shortened; for example, 9999 is printed in full, while 12345
	 * takes the short form with one decimal place.
	 */
	static public final int MINIMUM_SHORTEN = 10000;

	TextView labelView;
	NumberConverter numberConverter = new NumberConverter();
	TextView numberView;

	public UserProfileCounterView(Context context) {
		super(context);
		init();
	}

	public UserProfileCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserProfileCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		// The layout is inflated into this LinearLayout, which is its parent.
		ViewGroup view = (ViewGroup) View.inflate(getContext(), R.layout.user_profile_counter_view, this);

		numberView = (TextView) view.findViewById(R.id.number);
		labelView = (TextView) view.findViewById(R.id.label);
	}

	public void setLabel(String label, OnClickListener listener) {
		labelView.setText(label);
		// The click listener goes on the whole view, so taps on the number also trigger it.
		setOnClickListener(listener);
	}

	public void update(int number) {
		if (number >= MINIMUM_SHORTEN) {
			numberView.setText(numberConverter.shorten(getContext(), number, 1));
		} else {
			numberView.setText(numberConverter.format(number));
		}
	}
}
