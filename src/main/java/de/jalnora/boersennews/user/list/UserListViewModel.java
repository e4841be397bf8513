/*
 * Picks the live data for the list named in the fragment arguments. The blocked list always gets
 * the single shared instance. Every other list gets one instance per name from LiveDataCache under
 * "userList:" plus the name, for example "userList:RANKING", so screens showing the same list
 * share its data and loading state.
 */
package de.jalnora.boersennews.user.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class UserListViewModel extends ViewModel implements BundledArguments {

    UserListLiveData userListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        UserList.Name listName = (UserList.Name) arguments.getSerializable("listName");
        if (listName == UserList.Name.BLOCKED) {
            userListLiveData = UserListLiveData.getBlockedUserListLiveData();
        } else {
            userListLiveData = LiveDataCache.getInstance().apply("userList:" + listName,
                    () -> new UserListLiveData(listName));
        }
    }

    public UserListLiveData getUserListLiveData() {
        return userListLiveData;
    }
}
