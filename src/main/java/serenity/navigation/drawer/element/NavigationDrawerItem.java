/*
 * A drawer row holding an icon, a name, an info icon, a navigation id and a target activity class,
 * all stored as plain fields. Nothing reaches the screen until inflate builds the layout and
 * updateViews copies the fields into it, so setters called afterwards need another updateViews to
 * show. Clicks go to the inner R.id.layout view, not to this frame. Activity and tag lookups
 * compare against these fields, which is how the finder locates the current row.
 */
package serenity.navigation.drawer.element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.Navigator;

public class NavigationDrawerItem extends FrameLayout implements NavigationDrawerElement
{
	int iconResourceId;
	String name;
	int infoIconResourceId;
	Class<?> activityClassName;

	String navigationId;
	
	OnClickListener onClickListener;
	boolean isActive;
	int activeColor;
	
	boolean isBoldWhenActive;
	
	public NavigationDrawerItem(Context context, String name)
	{
		this(context, 0, name);
	}
	
	public NavigationDrawerItem(Context context, int iconResourceId, String name)
	{
		super(context);
		
		this.iconResourceId = iconResourceId;
		this.name = name;
	}
	
	public void setNavigationId(String navigationId)
	{
		this.navigationId = navigationId;
	}
	
	public String getNavigationId()
	{
		return navigationId;
	}
	
	public boolean hasNavigationId(String id)
	{
		// A null id never matches, even when the id asked for is also null.
		return navigationId == null ? false : navigationId.equals(id);
	}
	
	public boolean hasTag(String tag)
	{
		return getTag() == null ? false : getTag().equals(tag);
	}

	/**
	 * The class and navigationId are read when the click happens, so an id assigned later, for
	 * example by a parent list, is still the one passed to the drawer.
	 */
	public void setActivityClass(final ActionBarActivity activity, Class<?> activityClassName)
	{
		this.activityClassName = activityClassName;
		
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				activity.getNavigationDrawer().navigateTo(NavigationDrawerItem.this.activityClassName, navigationId);				
			}
		});
	}
	
	public Class<?> getActivityClassName()
	{
		return activityClassName;
	}
	
	public boolean hasActivityClassName(Class<?> className)
	{
		return activityClassName == null ? false : activityClassName.equals(className); 
	}
	
	public void navigateTo(Activity activity)
	{
		new Navigator().navigateTo(activity, activityClassName, navigationId);
	}
	
	public void setInfoIconResourceId(int infoIconResourceId)
	{
		this.infoIconResourceId = infoIconResourceId;
	}
	
	/**
	 * Only stores the listener; updateViews attaches it to the R.id.layout view, so it takes
	 * effect at the next inflate or updateViews.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
	
    /**
     * Fires the stored listener directly with a null view, so listeners must not depend on the
     * view argument.
     */
    public void onClick()
    {
        if (onClickListener != null)
        {
            onClickListener.onClick(null);
        }
    }

	public void setActiveAppearance(int activeColor, boolean isBoldWhenActive)
	{
		this.activeColor = activeColor;
		this.isBoldWhenActive = isBoldWhenActive;
	}
	
	public void setActiveColor(int activeColor)
	{
		this.activeColor = activeColor;
	}
	
	public int getActiveColor()
	{
		return activeColor;
	}
	
	public void setIsBoldWhenActive(boolean isBoldWhenActive)
	{
		this.isBoldWhenActive = isBoldWhenActive;
	}
	
	public boolean isBoldWhenActive()
	{
		return isBoldWhenActive;
	}
	
	public void setIsActive()
	{
		this.isActive = true;
	}

	public void setIsInactive()
	{
		this.isActive = false;
	}

	public boolean isActive()
	{
		return isActive;
	}
	
	public void inflate(LayoutInflater inflater)
	{
		inflate(inflater, R.layout.navigation_drawer_item);
	}
	
	public void inflate(LayoutInflater inflater, int layoutResourceId)
	{
		// Zero means no colour has been chosen, so the primary dark colour is used; an explicit
		// colour of 0 therefore cannot be kept.
		if (activeColor == 0)
		{
			setActiveColor(getContext().getResources().getColor(R.color.material_primary_dark));
		}
		
		inflater.inflate(layoutResourceId, this, true);
		
		updateViews();
	}
	
	/**
	 * Zero resource ids skip the icon and info icon, so the layout's defaults stay. The active
	 * styling is only ever applied here and never removed when the item is inactive.
	 */
	public void updateViews()
	{
		View layout = findViewById(R.id.layout);
		
		if (iconResourceId != 0)
		{
			ImageView iconImageView = (ImageView) findViewById(R.id.icon);
			iconImageView.setImageResource(iconResourceId);
		}
		
		TextView nameTextView = (TextView) findViewById(R.id.name);
		nameTextView.setText(name);
		
		if (infoIconResourceId != 0)
		{
			ImageView infoImageView = (ImageView) findViewById(R.id.info_icon);
			infoImageView.setImageResource(infoIconResourceId);
		}
		
		if (isActive)
		{
			layout.setBackgroundResource(R.drawable.navigation_drawer_item_state_active);
			
			highlightIcon();
			
			if (isBoldWhenActive)
			{
				nameTextView.setTypeface(null, Typeface.BOLD);
			}
			
			nameTextView.setTextColor(activeColor);
		}
		
		layout.setOnClickListener(onClickListener);
	}
    
    protected void highlightIcon()
    {
		// Both values are needed: with no icon there is nothing to tint, and a zero colour counts
		// as unset. The alpha is set to 1 so the tinted icon is fully opaque.
		if (iconResourceId != 0 && activeColor != 0)
		{
			ImageView iconImageView = (ImageView) findViewById(R.id.icon);
			iconImageView.setAlpha(1f);
			iconImageView.setColorFilter(activeColor);
		}
    }
}
