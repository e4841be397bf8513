/*
 * Checks that text a moderator types into another user's notes survives a short trip out of the
 * app. The test seeds the moderator's stored notes on the stub server, logs in, opens the notes
 * screen and types over the loaded text. It then stops and restarts the activity, waits until the
 * view model holds a freshly loaded value, and expects the typed text still in the field.
 */
package de.jalnora.boersennews.user.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.stubserver.StubData;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A moderator's notes on another user. */
@RunWith(RobolectricTestRunner.class)
public class UserNotesTest {

    @Test
    public void typedNotesOutlastLeavingTheAppBriefly() throws Exception {
        // Dividendenjäger moderates and keeps notes on Anleger
        synchronized (StubServer.getData()) {
            // Locking the data object keeps this edit from interleaving with a route answer, since
            // the server answers under the same lock.
            Map<String, Object> moderator = StubData.find(StubServer.getData().users, 2);
            moderator.put("isModerator", true);
            // Map.of is immutable, so the copy lets later writes to this user's notes succeed.
            moderator.put("userNotes", new HashMap<>(Map.of("1", "Freundlich.")));
        }
        ActivityController<MainActivity> controller = AppScreens.launch();
        MainActivity activity = controller.get();
        AppScreens.login("Dividendenjäger");
        // Anleger's profile opens the notes as its notes action does
        Navigator.get().openUserNotes(activity.getTabFragmentManager(), 1);
        UserNotesFragment screen = AppScreens.awaitText(activity, UserNotesFragment.class, "Freundlich.");
        // Kept to compare by identity: a reload replaces this object.
        UserNotes loaded = screen.viewModel.getUserNotesLiveData().getValue();
        EditText notes = screen.getView().findViewById(R.id.notes);
        notes.setText("Freundlich. Meldet oft Spam.");

        // the moderator leaves the app briefly; back, the screen loads the notes anew
        controller.pause().stop();
        // Restart then resume runs the start and resume callbacks, which trigger the reload.
        controller.restart().resume();
        // Passes once the live data holds a different object than before, meaning the reload has
        // finished.
        assertTrue(AppScreens.idleUntil(() -> screen.viewModel.getUserNotesLiveData().getValue() != loaded));
        // The reloaded "Freundlich." must not overwrite what the moderator typed.
        assertEquals("Freundlich. Meldet oft Spam.", notes.getText().toString());
    }
}
