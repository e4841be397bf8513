/*
 * Binds a Description to a list row: the constructor finds the space and text views once, and bind
 * copies the text and shows the space only for descriptions in a dialog.
 */
package de.jalnora.boersennews.view.description;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class DescriptionViewHolder extends RecyclerView.ViewHolder<Description>
{
	public static final int VIEW_TYPE = 9991;
	
	View spaceView;
	TextView textView;
	
	public DescriptionViewHolder(View view, RecyclerView.Adapter adapter)
	{
		super(view, adapter);
	
		spaceView = view.findViewById(R.id.space);
		textView = view.findViewById(R.id.text);
	}
	
	@Override public void bind(Description description)
	{
		// GONE rather than INVISIBLE, so outside a dialog the space takes no room in the layout.
		spaceView.setVisibility(description.isInDialog() ? View.VISIBLE : View.GONE);
		textView.setText(description.getText());
	}
}
