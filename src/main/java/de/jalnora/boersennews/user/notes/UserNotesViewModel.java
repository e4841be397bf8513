/*
 * Gives the notes screen the global UserLiveData and a UserNotesLiveData taken from LiveDataCache
 * under a per-user key; for example, id 42 gives "userNotes42". getUserNotesLiveData returns null
 * until createWithArguments has run.
 */
package de.jalnora.boersennews.user.notes;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.UserLiveData;

public class UserNotesViewModel extends ViewModel implements BundledArguments {

    //--|Fields|----------------------------------------------------------------------------------------------------

    UserNotesLiveData userNotesLiveData;


    //--|Getters/Setters|-------------------------------------------------------------------------------------------

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }

    public UserNotesLiveData getUserNotesLiveData() {
        return userNotesLiveData;
    }

    //--|Functions|-------------------------------------------------------------------------------------------------

    @Override
    public void createWithArguments(Bundle arguments) {
        // A missing userId argument yields 0 from Bundle.getInt, which gives the key "userNotes0".
        int userId = arguments.getInt("userId");

        userNotesLiveData = LiveDataCache
                .getInstance()
                .apply("userNotes" + userId, () -> new UserNotesLiveData(userId));
    }

}
