/*
 * A drawer item that differs only in layout: inflate passes the list-item layout to the shared
 * item inflate, so colours, icons and clicks behave alike.
 */
package serenity.navigation.drawer.element;

import android.content.Context;
import android.view.LayoutInflater;

import serenity.R;

public class NavigationDrawerListItem extends NavigationDrawerItem
{
	public NavigationDrawerListItem(Context context, String name)
	{
		super(context, name);
	}

	public NavigationDrawerListItem(Context context, int iconResourceId, String name)
	{
		super(context, iconResourceId, name);
	}

	@Override
	public void inflate(LayoutInflater inflater)
	{
		inflate(inflater, R.layout.navigation_drawer_list_item);
	}
}
