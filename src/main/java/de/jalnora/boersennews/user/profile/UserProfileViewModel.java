/*
 * Keeps the profile's user id from the fragment arguments and the LiveData that supplies that
 * user. Id 0 marks the user's own profile, which uses the shared logged-in-user LiveData.
 */
package de.jalnora.boersennews.user.profile;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;
import com.galdato.serenity4.model.NetworkLiveData;

import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

public class UserProfileViewModel extends ViewModel implements BundledArguments {
	int userId;
	NetworkLiveData<User> userLiveData;

	public int getUserId() {
		return userId;
	}

	public NetworkLiveData<User> getUserLiveData() {
		return userLiveData == null ? UserLiveData.getInstance() : userLiveData;
	}

	public boolean isOwnUserProfile() {
		return userId == 0;
	}

	@Override
	public void createWithArguments(Bundle arguments) {
		// Null arguments or a missing key both give 0, Bundle.getInt's default.
		userId = arguments != null ? arguments.getInt("userId") : 0;
		if (userId != 0) {
			// Cached by key, so user 42 maps to "userProfile42" and later view models reuse that
			// LiveData.
			userLiveData = LiveDataCache.getInstance()
					.apply("userProfile" + userId, () -> new UserProfileLiveData(userId));
		}
	}
}
