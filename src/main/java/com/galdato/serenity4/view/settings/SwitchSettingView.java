/*
 * Row view pairing a switch with either a title, text and description or a single line of text.
 * Setting any of the three multi-line texts hides the single line, and setting the single line
 * hides the other three; null or empty texts are hidden. update copies a SwitchSetting into the
 * row while the listener is detached, so binding never reports a change. While enabled, the row
 * forwards its clicks to the switch.
 */
package com.galdato.serenity4.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galdato.serenity4.R;

public class SwitchSettingView extends FrameLayout {
	SwitchCompat buttonView;
	TextView descriptionView;
	TextView singleTextView;
	TextView textView;
	TextView titleView;
	View layoutView;

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener;


	public SwitchSettingView(Context context) {
		super(context);

		init(null);
	}
	public SwitchSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}
	public SwitchSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(attrs);
	}

	public boolean isChecked() {
		return buttonView.isChecked();
	}
	/**
	 * Goes through the animated path, which leaves the listener attached, so the listener fires if
	 * the state changes.
	 */
	public void setChecked(boolean isChecked) {
		setChecked(isChecked, true);
	}
	public void setDescription(String description) {
		descriptionView.setText(description);
		descriptionView.setVisibility(hasValue(description) ? View.VISIBLE : View.GONE);

		singleTextView.setVisibility(View.GONE);
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		updateEnabled();
	}
	public void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;

		buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	public void setSingleText(String text) {
		singleTextView.setText(text);
		titleView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);
		singleTextView.setVisibility(View.VISIBLE);
	}
	public void setText(String text) {
		textView.setText(text);
		textView.setVisibility(hasValue(text) ? View.VISIBLE : View.GONE);

		singleTextView.setVisibility(View.GONE);
	}
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(hasValue(title) ? View.VISIBLE : View.GONE);

		singleTextView.setVisibility(View.GONE);
	}
	public void update(SwitchSetting switchSetting) {
		if (switchSetting.getSingleText() != null) {
			setSingleText(switchSetting.getSingleText());
		} else {
			setTitle(switchSetting.getTitle());
			setText(switchSetting.getText());
			setDescription(switchSetting.getDescription());
		}

		// Detaching first keeps setChecked from calling the listener of whichever setting this
		// recycled row showed before; the new setting's listener is attached only after its state
		// is set.
		setOnCheckedChangedListener(null);
		setChecked(switchSetting.isChecked());
		setOnCheckedChangedListener(switchSetting.getListener());
	}

	protected boolean hasValue(String value) {
		// Null and the empty string both count as no value, so their views are hidden.
		return value != null && value.length() > 0;
	}
	protected void inflateLayout() {
		inflate(getContext(), R.layout.switch_setting, this);
	}
	protected void init(AttributeSet attrs) {
		initLayout(attrs);
	}
	protected void initLayout(AttributeSet attrs) {
		inflateLayout();

		layoutView = findViewById(R.id.layout);
		titleView = layoutView.findViewById(R.id.title);
		textView = layoutView.findViewById(R.id.switch_text);
		descriptionView = layoutView.findViewById(R.id.description);
		singleTextView = layoutView.findViewById(R.id.single_text);
		buttonView = layoutView.findViewWithTag("switch_button");

		if (attrs != null) {
			TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SwitchSetting, 0, 0);

			setTitle(a.getString(R.styleable.SwitchSetting_switchSetting_title));
			setText(a.getString(R.styleable.SwitchSetting_switchSetting_text));
			setDescription(a.getString(R.styleable.SwitchSetting_switchSetting_description));

			// Jumps straight to the styled checked state without animation or callback.
			setChecked(a.getBoolean(R.styleable.SwitchSetting_switchSetting_checked, false), false);
		} else {
			// Without attributes the three texts are set to null, so their views start hidden.
			setTitle(null);
			setText(null);
			setDescription(null);
		}

		// Runs only after the views are found, since updateEnabled touches both the switch and the
		// row layout.
		updateEnabled();
	}
	protected void updateEnabled() {
		buttonView.setEnabled(isEnabled());

		if (isEnabled()) {
			layoutView.setBackgroundResource(R.drawable.ripple);
			// A row click calls performClick on the switch, which toggles it and fires its
			// listener as a direct tap would.
			layoutView.setOnClickListener(view -> buttonView.performClick());
		} else {
			layoutView.setBackground(null);
			layoutView.setOnClickListener(null);
		}
	}
	public void setChecked(boolean isChecked, boolean shouldAnimate) {
		if (shouldAnimate) {
			buttonView.setChecked(isChecked);
		} else {
			// Only a real change is applied. The listener is removed around it and
			// jumpDrawablesToCurrentState skips the thumb animation. The stored listener is then
			// put back, so this path never notifies.
			if (isChecked != isChecked()) {
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(isChecked);
				buttonView.jumpDrawablesToCurrentState();
				buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
			}
		}
	}
}
