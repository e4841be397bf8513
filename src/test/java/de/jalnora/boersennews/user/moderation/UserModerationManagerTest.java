/*
 * Checks that UserModerationManager.onNotesChanged puts edited notes into a UserNotesLiveData only
 * when the server response reports success, and runs the success callback only then. A response
 * whose status.success is false leaves the old notes and the counter at 0. A default-constructed
 * ApiResponse counts as success here: it replaces the notes, keeps the other fields such as the
 * name, and runs the callback once.
 */
package de.jalnora.boersennews.user.moderation;

import static org.junit.Assert.assertEquals;

import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.network.Json;
import de.jalnora.boersennews.user.notes.UserNotes;
import de.jalnora.boersennews.user.notes.UserNotesLiveData;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserModerationManagerTest {

    @Test
    public void editedNotesAreKeptOnlyWhenTheServerAgrees() throws Exception {
        UserNotesLiveData liveData = new UserNotesLiveData(5);
        liveData.setValue(Json.get().adapter(UserNotes.class)
                .fromJson("{\"userId\":5,\"name\":\"anna\",\"notes\":\"alt\"}"));
        // Counts how often onNotesChanged runs the success callback.
        AtomicInteger successCalls = new AtomicInteger();
        UserModerationManager manager = new UserModerationManager();

        ApiResponse refused = Json.get().adapter(ApiResponse.class).fromJson("{\"status\":{\"success\":false}}");
        manager.onNotesChanged(liveData, "neu", refused, successCalls::incrementAndGet);
        assertEquals("alt", liveData.getValue().getNotes());
        assertEquals(0, successCalls.get());

        manager.onNotesChanged(liveData, "neu", new ApiResponse(), successCalls::incrementAndGet);
        assertEquals("neu", liveData.getValue().getNotes());
        assertEquals("anna", liveData.getValue().getName());
        assertEquals(1, successCalls.get());
    }
}
