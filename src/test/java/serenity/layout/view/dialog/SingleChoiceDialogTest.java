/*
 * Shows a single-choice dialog, saves the activity's state and destroys it, then builds a fresh
 * activity from that bundle alone. The test passes if setup from the bundle throws nothing and the
 * restored dialog is showing.
 */
package serenity.layout.view.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SingleChoiceDialogTest {

    @Test
    public void dialogShowingWhenTheProcessDiesIsRestoredWithoutCrash() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        SingleChoiceDialog dialog = SingleChoiceDialog.create("Börse");
        dialog.setItems(new ArrayList<>(Arrays.asList("Xetra", "Tradegate")), 0, position -> {});
        dialog.show(first.get());
        // Commits what show queued, so the dialog is in the saved state.
        first.get().getFragmentManager().executePendingTransactions();
        Bundle state = new Bundle();
        // Same callback order as a real stop, with state saved before destroy.
        first.pause().stop().saveInstanceState(state).destroy();

        // A new activity from the saved state alone, as after process death.
        Robolectric.buildActivity(Activity.class).setup(state);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
