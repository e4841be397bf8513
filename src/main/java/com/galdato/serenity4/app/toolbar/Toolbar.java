/*
 * Extends the androidx Toolbar so that, when the center_toolbar_title boolean resource is true,
 * each setTitle call re-lays out the title view centered. The flag is read once at construction,
 * and the title view is reached through reflection on the parent's private field.
 */
package com.galdato.serenity4.app.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galdato.serenity4.R;

import java.lang.reflect.Field;

public class Toolbar extends androidx.appcompat.widget.Toolbar
{
	boolean centerTitle;

	public Toolbar(final Context context)
	{
		super(context);
		init();
	}

	public Toolbar(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public Toolbar(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressWarnings("RedundantThrows")
	protected void alignTitle()
	{
		if (centerTitle)
		{
			try
			{
				TextView titleTextView = getTitleTextView();
				if (titleTextView != null)
				{
					final LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT
					);
					layoutParams.gravity = Gravity.CENTER;
					titleTextView.setLayoutParams(layoutParams);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	protected TextView getTitleTextView()
	{
		TextView titleTextView = null;
		try
		{
			// Reads the private mTitleTextView by reflection; any failure is printed and null is
			// returned, and alignTitle also checks for a null field value.
			final Field mTitleTextViewField = androidx.appcompat.widget.Toolbar.class.getDeclaredField("mTitleTextView");
			mTitleTextViewField.setAccessible(true);
			titleTextView = (TextView) mTitleTextViewField.get(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return titleTextView;
	}

	protected void init()
	{
		centerTitle = getResources().getBoolean(R.bool.center_toolbar_title);
	}

	@Override
	public void setTitle(final CharSequence title)
	{
		super.setTitle(title);
		// Centering is reapplied after the parent sets the title, replacing the layout params the
		// title view had.
		alignTitle();
	}

	@Override
	public void setTitle(final int resId)
	{
		super.setTitle(resId);
		alignTitle();
	}
}
