/*
 * Fragment-building operations an activity hands to its MasterDetailManager through setCallbacks.
 */
package serenity.layout.masterdetail;

import android.app.Fragment;

public interface MasterDetailCallbacks {

    void createMasterFragment();

    boolean isDetailFragment(Fragment fragment);

    void createDetailFragment(boolean launchAnimation);

}
