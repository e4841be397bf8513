/*
 * Draws a checkable square whose background is tinted with a chosen color and shows a check icon
 * when checked, or a pale tint and no icon when unchecked. Every constructor inflates the layout
 * through init, and setChecked and toggle redraw through updateViews. The color and the checked
 * flag are @State fields kept across state saves.
 */
package de.jalnora.boersennews.view.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.view.color.ColorChanger;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.picker.SimpleColorPicker;

import icepick.State;

public class CheckIconView extends FrameLayout
{
	@State int color;
	
	@State boolean isChecked;
	
	TextView backgroundView;
	ImageView iconView;
	
	public CheckIconView(Context context)
	{
		super(context);
		init();
	}
	
	public CheckIconView(Context context, boolean checked)
	{
		super(context);
		init();
		// init must run first: setChecked redraws through updateViews, which needs the views that
		// initLayout finds.
		setChecked(checked);
	}
	
	public CheckIconView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public CheckIconView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}
	
	protected void init()
	{
		initLayout();
	}
	
	protected void initLayout()
	{
		inflate(getContext(), R.layout.check_icon_view, this);
		backgroundView = (TextView)findViewById(R.id._background);
		iconView = (ImageView)findViewById(R.id._icon);
		// A color of 0 counts as unset and falls back to the picker's color for number 1; a
		// nonzero color that is already set is kept.
		color = color != 0 ? color : SimpleColorPicker.getColorByNumber(getContext(), 1);
		updateViews();
	}
	
	public boolean isChecked()
	{
		return isChecked;
	}
	
	public void setChecked(boolean checked)
	{
		isChecked = checked;
		updateViews();
	}
	
	public void setColor(@ColorInt int color)
	{
		// Only stores the color; the background takes it the next time setChecked or toggle
		// redraws while checked.
		this.color = color;
	}
	
	public void toggle()
	{
		isChecked = !isChecked;
		updateViews();
	}
	
	protected void updateViews()
	{
		if(isChecked)
		{
			ColorChanger.get().change(backgroundView.getBackground(), color);
			iconView.setVisibility(View.VISIBLE);
		}
		else
		{
			ColorChanger.get().change(backgroundView.getBackground(), ContextCompat.getColor(getContext(), R.color.pale2));
			iconView.setVisibility(View.GONE);
		}
	}
}
