/*
 * Contract for drawer elements that build their own child views when handed an inflater.
 */
package serenity.navigation.drawer.element;

import android.view.LayoutInflater;

public interface NavigationDrawerElement
{
	public void inflate(LayoutInflater layoutInflater);
}
