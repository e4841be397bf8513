/*
 * Provides a row widget with a title and four tappable choices, of which only the selected Option
 * is highlighted. Every constructor inflates the row into this FrameLayout, wires each choice's
 * click to setSelectedOption, and paints the default LIST selection. Each later selection repaints
 * all four choices through updateViews. Disabled choices are dimmed, lose their click handling and
 * are tagged, and repainting leaves their cleared background alone.
 */
package de.jalnora.boersennews.settings.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.jalnora.boersennews.R;

public class ListVisibilitySetting extends FrameLayout {


	/**
	 * HomeSettingsManager stores these constant names, so renaming a constant makes previously
	 * saved values fail to parse.
	 */
	public enum Option {LIST, GRID, LINK, INVISIBLE}
	public static final float DISABLED_ALPHA = 0.3f;

	TextView titleView;
	View listOption;
	View gridOption;
	View linkOption;
	View invisibleOption;

	Option selectedOption = Option.LIST;
	String title;

	public ListVisibilitySetting(Context context) {
		super(context);
		init();
	}

	public ListVisibilitySetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ListVisibilitySetting(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void disableGridOption() {
		disableOption(gridOption);
	}

	public void disableInvisibleOption() {
		disableOption(invisibleOption);
	}

	public void disableLinkOption() {
		disableOption(linkOption);
	}

	public void disableListOption() {
		disableOption(listOption);
	}

	/**
	 * With the listener removed, taps no longer change the selection, but setSelectedOption can
	 * still pick this option from code. unmarkOption checks the "disabled" tag to know it must
	 * skip this option.
	 */
	protected void disableOption(View option) {
		option.setAlpha(DISABLED_ALPHA);
		option.setOnClickListener(null);
		option.setBackground(null);
		option.setTag("disabled");
	}

	public Option getSelectedOption() {
		return selectedOption;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * initLayout must run before updateViews, because updateViews uses the option views that
	 * initLayout assigns.
	 */
	protected void init() {
		initLayout();
		updateViews();
	}

	protected void initLayout() {
		// When a root is given, the inflated layout is attached to it and the root itself is
		// returned, so root here is this view.
		View root = View.inflate(getContext(), R.layout.instrument_list_setting, this);

		titleView = (TextView) root.findViewById(R.id.title);

		listOption = root.findViewById(R.id.list_option);
		listOption.setOnClickListener(v -> setSelectedOption(Option.LIST));

		gridOption = root.findViewById(R.id.grid_option);
		gridOption.setOnClickListener(v -> setSelectedOption(Option.GRID));

		linkOption = root.findViewById(R.id.link_option);
		linkOption.setOnClickListener(v -> setSelectedOption(Option.LINK));

		invisibleOption = root.findViewById(R.id.invisible_option);
		invisibleOption.setOnClickListener(v -> setSelectedOption(Option.INVISIBLE));
	}

	protected void markOption(View option) {
		option.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_button_background));
	}

	public void setSelectedOption(Option selectedOption) {
		this.selectedOption = selectedOption;
		updateViews();
	}

	public void setTitle(String title) {
		this.title = title;
		// titleView is assigned during construction, so this can be called at any time after the
		// view exists.
		titleView.setText(title);
	}

	protected void unmarkOption(View option) {
		// disabled options keep their cleared background
		if ("disabled".equals(option.getTag()))
			return;

		option.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.positive_ripple));

	}

	protected void updateViews() {

		// Each case unmarks the other three options before marking the chosen one, so only the
		// selected option carries the rounded background. For GRID, the list, link and invisible
		// options get the ripple background (unless they are disabled), and the grid option gets
		// the rounded drawable.
		switch (selectedOption) {
			case LIST:
				unmarkOption(gridOption);
				unmarkOption(linkOption);
				unmarkOption(invisibleOption);
				markOption(listOption);
				break;
			case GRID:
				unmarkOption(listOption);
				unmarkOption(linkOption);
				unmarkOption(invisibleOption);
				markOption(gridOption);
				break;
			case LINK:
				unmarkOption(listOption);
				unmarkOption(gridOption);
				unmarkOption(invisibleOption);
				markOption(linkOption);
				break;
			case INVISIBLE:
				unmarkOption(listOption);
				unmarkOption(gridOption);
				unmarkOption(linkOption);
				markOption(invisibleOption);
				break;
		}
	}
}
