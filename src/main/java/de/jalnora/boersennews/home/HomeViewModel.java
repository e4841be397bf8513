/*
 * Hands the home screen the one shared HomeLiveData instance.
 */
package de.jalnora.boersennews.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel  extends ViewModel {

    public HomeLiveData getHomeLiveData() {
        return HomeLiveData.getInstance();
    }

}
