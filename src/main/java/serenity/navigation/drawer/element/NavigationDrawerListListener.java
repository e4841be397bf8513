package serenity.navigation.drawer.element;

/**
 * Receives the open and close events of a navigation drawer list.
 */
public interface NavigationDrawerListListener
{
	public void onOpened();
	public void onClosed();
}
