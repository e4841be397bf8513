/*
 * Holds the notes for one user id and requests them from the notes endpoint whenever the data
 * becomes active or update is called. It passes setResponseBody() as the callback for the
 * response.
 */
package de.jalnora.boersennews.user.notes;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class UserNotesLiveData extends NetworkLiveData<UserNotes> implements Updatable {

    //--|Fields|----------------------------------------------------------------------------------------------------

    int userId;


    //--|Constructors|----------------------------------------------------------------------------------------------

    public UserNotesLiveData(int userId) {
        this.userId = userId;
    }


    //--|Functions|-------------------------------------------------------------------------------------------------

    @Override
    public void onActive() {
        // Runs with no flags each time the data becomes active, for example on each return to the
        // notes screen, so the notes are fetched again rather than reused.
        UserNotesLiveData.this.update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(
                Api.boersennews.fetchUserNotes(userId),
                setResponseBody(),
                flags
        );
    }

}
