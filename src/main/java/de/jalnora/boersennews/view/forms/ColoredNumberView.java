/*
 * Shows a number on a background tinted with a color derived from that number. Constructors
 * inflate the layout through init, and setNumber redraws through updateViews, which recomputes the
 * color each time, so getColor returns the color of the last drawn number.
 */
package de.jalnora.boersennews.view.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.view.color.ColorChanger;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.picker.SimpleColorPicker;

import icepick.State;

public class ColoredNumberView extends FrameLayout
{
	@State int color;
	/**
	 * Starts at 1, which is already set when init first draws, because field initializers run
	 * before the constructor body.
	 */
	@State int number = 1;
	
	TextView numberView;
	
	public ColoredNumberView(Context context)
	{
		super(context);
		init();
	}
	
	public ColoredNumberView(Context context, int number)
	{
		super(context);
		init();
		setNumber(number);
	}
	
	public ColoredNumberView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public ColoredNumberView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}
	
	public int getColor()
	{
		return color;
	}
	
	public int getNumber()
	{
		return number;
	}
	
	protected void init()
	{
		initLayout();
	}
	
	protected void initLayout()
	{
		View.inflate(getContext(), R.layout.colored_number_view, this);
		numberView = (TextView)findViewById(R.id.__number);
		updateViews();
	}
	
	public void setNumber(int number)
	{
		this.number = number;
		updateViews();
	}
	
	protected void updateViews()
	{
		numberView.setText(String.valueOf(number));
		
		// The stored color is replaced on every redraw by the picker's color for the current
		// number.
		color = SimpleColorPicker.getColorByNumber(getContext(), number);
		ColorChanger.get().change(numberView.getBackground(), color);
	}
}
