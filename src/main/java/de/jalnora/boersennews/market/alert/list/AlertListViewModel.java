/*
 * Hands the alert list screen the app-wide alert list and user live data singletons, and holds no
 * state itself.
 */
package de.jalnora.boersennews.market.alert.list;

import androidx.lifecycle.ViewModel;

import de.jalnora.boersennews.user.UserLiveData;

public class AlertListViewModel extends ViewModel {

    public AlertListLiveData getAlertListLiveData() {
        return AlertListLiveData.getInstance();
    }

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }

}
