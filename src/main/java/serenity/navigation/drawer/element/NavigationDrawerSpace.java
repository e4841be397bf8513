/*
 * A fixed-height spacer for the drawer, optionally filled with a colour. The height is given in dp
 * and converted to pixels on inflate.
 */
package serenity.navigation.drawer.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import serenity.R;
import serenity.data.conversion.ScreenConverter;

public class NavigationDrawerSpace extends FrameLayout implements NavigationDrawerElement
{
	int height;
	int color;
	
	public NavigationDrawerSpace(Context context, int height)
	{
		super(context);
		
		this.height = height;
	}
	public NavigationDrawerSpace(Context context, int height, int color)
	{
		super(context);
		
		this.height = height;
		this.color = color;
	}
	
	public void inflate(LayoutInflater inflater)
	{
		// Example: a height of 8 becomes 8 dp in pixels for the screen density, applied to both
		// the spacer and this frame.
		int heightInPixels = (int) ScreenConverter.dipToPixels(getContext(), height);
		
		inflater.inflate(R.layout.navigation_drawer_space, this, true);

		View spaceView = findViewById(R.id.spacer);
		spaceView.setMinimumHeight(heightInPixels);
		
		setMinimumHeight(heightInPixels);
		
		// Colour 0, the default in the height-only constructor, means no fill, so the layout's own
		// background stays.
		if (color != 0)
		{
			spaceView.setBackgroundColor(color);
		}
	}
}
