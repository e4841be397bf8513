/*
 * Holds one user's profile data and reloads it from the network by user id. A SmartUpdater is tied
 * to the observer lifecycle through onActive and onInactive and calls update.
 */
package de.jalnora.boersennews.user.profile;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.User;

import java.util.EnumSet;

public class UserProfileLiveData extends NetworkLiveData<User> implements Updatable {

	int userId;
	SmartUpdater smartUpdater;

	public UserProfileLiveData(int userId) {
		this.userId = userId;

		// Both intervals are 30, and the updater runs only while the live data has active
		// observers.
		smartUpdater = new SmartUpdater(this, false);
		smartUpdater.setUpdateInterval(30);
		smartUpdater.setActiveUpdateInterval(30);
	}

	@Override
	protected void onActive() {
		this.smartUpdater.onActive();
	}

	@Override
	protected void onInactive() {
		this.smartUpdater.onInactive();
	}

	@Override
	public void update(EnumSet<Loader.Flag> flags) {
		// Each update fetches the user by id and puts the response body into this live data,
		// passing on the caller's flags.
		getLoader().loadFromNetwork(Api.boersennews.fetchUser(userId), setResponseBody(), flags);
	}
}
