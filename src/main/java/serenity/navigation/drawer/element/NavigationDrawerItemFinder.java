/*
 * Searches a drawer's view tree for a NavigationDrawerItem matching a Condition. Each public
 * method builds one Condition and hands it to find, which scans the direct children of a ViewGroup
 * in order. Lists are tested as items themselves and then have their own children searched, giving
 * one extra level of depth. The first match wins, and null means no match.
 */
package serenity.navigation.drawer.element;

import android.view.View;
import android.view.ViewGroup;

public class NavigationDrawerItemFinder
{
	public interface Condition
	{
		public boolean isTarget(NavigationDrawerItem item);
	}

	public NavigationDrawerItem findFirstItem(ViewGroup viewGroup)
	{
		return find(viewGroup, new Condition()
		{
			@Override
			public boolean isTarget(NavigationDrawerItem item)
			{
				// A list is itself an item, so lists are excluded here. Because find searches
				// inside each list, the first plain item inside an opening list can still be
				// returned.
				return !(item instanceof NavigationDrawerList);
			}
		});
	}
	
	public NavigationDrawerItem findItemByTag(ViewGroup viewGroup, final String tag)
	{
		return find(viewGroup, new Condition()
		{
			@Override
			public boolean isTarget(NavigationDrawerItem item)
			{
				return item.hasTag(tag);
			}
		});
	}

	public NavigationDrawerItem findItemByNavigationId(ViewGroup viewGroup, final String navigationId)
	{
		return find(viewGroup, new Condition()
		{
			@Override
			public boolean isTarget(NavigationDrawerItem item)
			{
				return item.hasNavigationId(navigationId);
			}
		});
	}

	public NavigationDrawerItem findItemByActivityClassName(ViewGroup viewGroup, final Class<?> activityClassName)
	{
		return find(viewGroup, new Condition()
		{
			@Override
			public boolean isTarget(NavigationDrawerItem item)
			{
				return item.hasActivityClassName(activityClassName);
			}
		});
	}

	
	public NavigationDrawerItem findActiveItem(ViewGroup viewGroup)
	{
		return find(viewGroup, new Condition()
		{
			@Override
			public boolean isTarget(NavigationDrawerItem item)
			{
				// Reads the field directly, which package access allows.
				return item.isActive;
			}
		});
	}
	
	public NavigationDrawerItem find(ViewGroup viewGroup, Condition condition)
	{
		for (int i = 0; i < viewGroup.getChildCount(); i++)
		{
			View view = viewGroup.getChildAt(i);

			if (view instanceof NavigationDrawerItem)
			{
				NavigationDrawerItem item = (NavigationDrawerItem) view;
				if (condition.isTarget(item)) return item;
			}

			// A list is tested as an item first, so a matching list is returned before its
			// children. Lists nested inside a list are not descended into, because
			// NavigationDrawerList.find only looks at its direct children.
			if (view instanceof NavigationDrawerList)
			{
				NavigationDrawerItem item = ((NavigationDrawerList) view).find(condition);
				if (item != null) return item;
			}
		}
		
		return null;
	}
}
