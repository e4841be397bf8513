/*
 * An expandable drawer item that collects child elements, then on inflate builds its header, adds
 * the children to a collapsible container and opens it at once when a child is active. Each child
 * item receives an id made from this list's id plus a running counter, and the drawer is asked
 * whether that child is active. Opening and closing animate the container's height and rotate a
 * toggle icon, then notify an optional listener. Children must be added before inflate, and open,
 * close and find rely on views that inflate looks up.
 */
package serenity.navigation.drawer.element;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import serenity.R;
import serenity.layout.view.anim.HeightAnimation;
import serenity.navigation.drawer.NavigationDrawer;

public class NavigationDrawerList extends NavigationDrawerItem
{
	public static final int DEFAULT_TOGGLE_DURATION = 200; // In milliseconds.

	/**
	 * Stored as a decimal string and parsed on each increment.
	 */
	String lastNavigationId = "0"; // The first generated child id is 1.
	/**
	 * Set during inflateElements to the id of the last child the drawer reports as active. Any
	 * non-null value makes inflate highlight the icon and possibly open the list.
	 */
	String activeNavigationId;
	
	NavigationDrawer navigationDrawer;

	boolean isOpen;
	boolean isOpenIfActive = true;
	/**
	 * When false, the info icon is used as the toggle and rotates 180 degrees. When true, the main
	 * icon rotates 90 degrees.
	 */
	boolean toggleMainIcon;
	
	ViewGroup listSelectorView;
	LinearLayout listItemsLinearLayout;
	ImageView toggleIconView;
	
	int toggleDuration;
	
	NavigationDrawerListListener listListener;

	ArrayList<NavigationDrawerElement> elementList = new ArrayList<NavigationDrawerElement>();

	public NavigationDrawerList(int iconResourceId, String name, NavigationDrawer navigationDrawer)
	{
		super(navigationDrawer.getActivity(), iconResourceId, name);
		
		this.navigationDrawer = navigationDrawer;
		
		setDefaults();
	}

	public NavigationDrawerList(String name, NavigationDrawer navigationDrawer)
	{
		super(navigationDrawer.getActivity(), name);
		
		this.navigationDrawer = navigationDrawer;
		
		setDefaults();
	}

	public void setDefaults()
	{
		setDefaultToggleDuration();
	}
	
	public void setListListener(NavigationDrawerListListener listListener)
	{
		this.listListener = listListener;
	}
	
	/**
	 * Sets whether the toggle icon is the main icon or the extra info icon (material down by default). 
	 */
	public void setToggleMainIcon(boolean toggleMainIcon)
	{
		this.toggleMainIcon = toggleMainIcon;
	}
	
	public void setDefaultToggleDuration()
	{
		toggleDuration = DEFAULT_TOGGLE_DURATION;
	}
	
	public void setToggleDuration(int toggleDuration)
	{
		this.toggleDuration = toggleDuration;
	}
	
	public void setIsOpenIfActive(boolean isOpenIfActive)
	{
		this.isOpenIfActive = isOpenIfActive;
	}
	
	public void toggle(boolean withAnimation)
	{
		if (isOpen)
		{
			close(withAnimation);
		}
		else
		{
			open(withAnimation);
		}
	}
	
	public void open(final boolean withAnimation, int delayMillis)
	{
		// A Handler built with no looper argument uses the calling thread's looper, so this must
		// be called from a thread that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				open(withAnimation);
			}
		}, delayMillis);
	}
	
	public void open(final boolean withAnimation)
	{
		// The flag changes at once, before the animation runs, so a quick second toggle reverses
		// direction. onOpened fires only when the animation ends.
		isOpen = true;

		// A zero duration still runs the animation, so the end callback and the final height still
		// apply.
		int duration = withAnimation ? toggleDuration : 0;
		
		HeightAnimation animation = new HeightAnimation(listItemsLinearLayout, 0, HeightAnimation.TARGET_HEIGHT_WRAP_CONTENT);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				onOpened();
			}
		});
		
		toggleIcon(false, withAnimation);
		
		listItemsLinearLayout.startAnimation(animation);
	}
	
	public void close(final boolean withAnimation)
	{
		isOpen = false;
		
		int duration = withAnimation ? toggleDuration : 0;

		// Starts from the current height and shrinks to 0; the listener's onClosed fires at the
		// end.
		HeightAnimation animation = new HeightAnimation(listItemsLinearLayout, HeightAnimation.INITIAL_HEIGHT_AUTO, 0);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				onClosed();
			}
		});
		
		toggleIcon(true, withAnimation);
		
		listItemsLinearLayout.startAnimation(animation);
	}

	protected void toggleIcon(boolean isClosing, boolean withAnimation)
	{
		int duration = withAnimation ? toggleDuration : 0;
		
		// Example: a main icon rotates 0 to 90 when opening and 90 to 0 when closing. An info icon
		// goes 0 to 180 when opening and -180 to 0 when closing. Both pivot on the icon's centre,
		// and fillAfter keeps the final angle.
		int normalPosition = 0;
		int pointingRightPosition = 0;
		if (toggleMainIcon)
		{
			normalPosition = isClosing ? 90 : 0;
			pointingRightPosition = isClosing ? 0 : 90;
		}
		else
		{		
			normalPosition = isClosing ? -180 : 0;
			pointingRightPosition = isClosing ? 0 : 180;
		}
		
		RotateAnimation rotateAnimation = new RotateAnimation(normalPosition, pointingRightPosition, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(duration);

		toggleIconView.startAnimation(rotateAnimation);
	}
	
	public boolean isOpen()
	{
		return isOpen;
	}
	
	public void addItem(NavigationDrawerItem item)
	{
		addElement(item);
	}
	
	public void addDivider()
	{
		addElement(new NavigationDrawerDivider(getContext()));
	}
	
	/**
	 * Elements are only kept here until inflate; after that inflateElements has cleared this list.
	 */
	public void addElement(NavigationDrawerElement element)
	{
		elementList.add(element);
	}
	
	public void inflate(LayoutInflater inflater)
	{		
		// Repeats the default from NavigationDrawerItem.inflate, because this override does not
		// call it.
		if (activeColor == 0)
		{
			setActiveColor(getContext().getResources().getColor(R.color.material_primary_dark));
		}
		
		View view = inflater.inflate(R.layout.navigation_drawer_list, this, true);
		
		listSelectorView = (ViewGroup) view.findViewById(R.id.selector);
		
		if (toggleMainIcon)
		{
			toggleIconView = (ImageView) view.findViewById(R.id.icon);
		}
		else
		{
			// The default down arrow only applies when the info icon is the toggle and no icon was
			// set. It has to be set before updateViews copies it into the view.
			infoIconResourceId = infoIconResourceId != 0 ? infoIconResourceId : R.drawable.material_down_big_black;
			toggleIconView = (ImageView) view.findViewById(R.id.info_icon);
		}
		
		listItemsLinearLayout = (LinearLayout) view.findViewById(R.id.list_items);

		setDefaultOnClickListener();
		
		// Children are inflated after the header is filled, and only then is activeNavigationId
		// known, so the highlight and auto-open come last.
		super.updateViews();
		
		inflateElements(inflater);

		if (activeNavigationId != null)
		{
		    highlightIcon();
		    
			if (isOpenIfActive)
			{
				// Opens without animation so the list is already expanded when first shown.
				open(false);
			}
		}
	}

	protected void inflateElements(LayoutInflater inflater)
	{
		for (NavigationDrawerElement element : elementList)
		{
			if (element instanceof NavigationDrawerItem)
			{
				NavigationDrawerItem navigationDrawerItem = (NavigationDrawerItem) element;
				
				// The id is assigned before the drawer's active check, so the drawer can match
				// children by navigation id.
				createNavigationId(navigationDrawerItem);
				
				if (navigationDrawer.isItemActive(navigationDrawerItem))
				{
					navigationDrawerItem.setIsActive();

					activeNavigationId = navigationDrawerItem.getNavigationId();
				}
			}
			
			element.inflate(inflater);
			
			listItemsLinearLayout.addView((View) element);
		}
		
		onElementsInflated();
	}
	
	/**
	 * Called after all elements have been inflated. Can be overridden to customize the logic.
	 */
	protected void onElementsInflated()
	{
		// After clearing, the children live only in listItemsLinearLayout, which is what find
		// searches. A second inflate adds no children.
		elementList.clear();
	}

	public void setDefaultOnClickListener()
	{
		listSelectorView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				toggle(true);
			}
		});
	}

	protected void createNavigationId(NavigationDrawerItem navigationDrawerItem)
	{
		// The counter advances for every item, even one that already has an id, but not for
		// dividers or other elements. Example: under list id 2, an item, a divider, then an item
		// get 2.1 and 2.2. If this list has no id, the prefix is the text null.
		lastNavigationId = String.valueOf(Integer.parseInt(lastNavigationId) + 1); 
		
		if (navigationDrawerItem.getNavigationId() == null)
		{
			navigationDrawerItem.setNavigationId(getNavigationId() + "." + lastNavigationId);
		}
	}

	public NavigationDrawerItem find(NavigationDrawerItemFinder.Condition condition)
	{
		// Looks only at direct children of the items container, so a nested list is tested but not
		// entered.
		for (int i = 0; i < listItemsLinearLayout.getChildCount(); i++)
		{
			View view = listItemsLinearLayout.getChildAt(i);
			
			if (view instanceof NavigationDrawerItem)
			{
				NavigationDrawerItem item = (NavigationDrawerItem) view;
				if (condition.isTarget(item)) return item;
			}
		}
		
		return null;
	}

	protected void onOpened()
	{
		// The listener is optional; with none set, open and close events are dropped.
		if (listListener != null)
		{
			listListener.onOpened();
		}
	}
	
	protected void onClosed()
	{
		if (listListener != null)
		{
			listListener.onClosed();
		}
	}
}
