/*
 * Callback for drawer open, close and slide events, including first-ever flags.
 */
package serenity.navigation.drawer;

import android.view.View;

public interface NavigationDrawerListener {

    void onOpened(View drawerView, boolean firstTime);
    void onClosed(View drawerView, boolean firstTime);
    void onSlide(View drawerView, float slideOffset);

}
