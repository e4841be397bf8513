/*
 * A drawer image whose picture and click handler are stored first and applied only when inflate
 * builds the view. Set both before calling inflate, because inflate is the only place they reach
 * the ImageView.
 */
package serenity.navigation.drawer.element;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import serenity.R;
import serenity.navigation.Navigator;

public class NavigationDrawerImage extends FrameLayout implements NavigationDrawerElement
{
	int imageResourceId;

	OnClickListener onClickListener;
	
	public NavigationDrawerImage(Context context, int imageResourceId)
	{
		super(context);

		this.imageResourceId = imageResourceId;
	}

	/**
	 * Overrides the View method, so this frame itself never receives the listener; it is kept for
	 * the inner ImageView.
	 */
	public void setOnClickListener(OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
	
	public void setActivityClass(final Activity activity, final Class<?> className)
	{
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				new Navigator().navigateTo(activity, className);				
			}
		});
	}
	
	public void inflate(LayoutInflater inflater)
	{
		inflater.inflate(R.layout.navigation_drawer_image, this, true);
		
		ImageView imageView = (ImageView) findViewById(R.id.navigation_drawer_image);
		imageView.setImageResource(imageResourceId);
		imageView.setOnClickListener(onClickListener);
	}
}
