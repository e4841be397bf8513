/*
 * A drawer element with no state of its own: inflate attaches the divider layout as children of
 * this FrameLayout.
 */
package serenity.navigation.drawer.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import serenity.R;

public class NavigationDrawerDivider extends FrameLayout implements NavigationDrawerElement
{
	public NavigationDrawerDivider(Context context)
	{
		super(context);
	}
	
	public void inflate(LayoutInflater inflater)
	{
		inflater.inflate(R.layout.navigation_drawer_divider, this, true);
	}
}
