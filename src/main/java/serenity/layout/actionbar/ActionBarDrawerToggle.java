/*
 * Drawer toggle that keeps the action bar icon from following the drawer while it is dragged:
 * onDrawerSlide hands the parent an offset of 0 each time, the value the parent uses for a closed
 * drawer. Callers that want the icon animation call onDrawerSlideAnimation, which passes the real
 * offset through.
 */
package serenity.layout.actionbar;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {


    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                                 int closeDrawerContentDescRes){
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
            Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }



    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        slideOffset = 0f;

        super.onDrawerSlide(drawerView, slideOffset);
    }

    public void onDrawerSlideAnimation(View drawerView, float slideOffset){
        super.onDrawerSlide(drawerView, slideOffset);
    }


}
