/*
 * A drawer element that shows fixed text: the constructor's label is written into the R.id.label
 * TextView once inflate has attached the label layout.
 */
package serenity.navigation.drawer.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import serenity.R;

public class NavigationDrawerLabel extends FrameLayout implements NavigationDrawerElement
{
	String label;
	
	public NavigationDrawerLabel(Context context, String label)
	{
		super(context);
		
		this.label = label;
	}
	
	public void inflate(LayoutInflater inflater)
	{
		inflater.inflate(R.layout.navigation_drawer_label, this, true);
		
		TextView labelView = (TextView) findViewById(R.id.label);
		labelView.setText(label);
	}
}
