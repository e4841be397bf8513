/*
 * Checks how NumberEditText takes typed text as a number once the field loses focus, and that the
 * number survives a saved and restored instance state.
 */
package com.galdato.serenity4.view.form;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcelable;

import com.galdato.serenity4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberEditTextTest {

    @Test
    public void zeroTypedIntoAFieldWithoutMinimumStaysZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        NumberEditText field = new NumberEditText(activity);
        // With the field not nullable, the typed 0 must come back as the number 0 rather than be
        // replaced.
        field.setNullable(false);

        field.setText("0");
        // Focus leaves the field, as when the user moves on, before the value is read.
        field.onFocusChanged(false);

        // Double.valueOf selects assertEquals(Object, Object), and Double.equals tells 0.0 apart
        // from -0.0.
        assertEquals(Double.valueOf(0), field.getDouble());
    }

    @Test
    public void enteredValueSurvivesSavedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        NumberEditText field = new NumberEditText(activity);
        field.setText("12");
        field.onFocusChanged(false);

        Parcelable state = field.onSaveInstanceState();
        NumberEditText recreated = new NumberEditText(activity);
        recreated.onRestoreInstanceState(state);

        assertEquals(Double.valueOf(12), recreated.getDouble());
    }
}
