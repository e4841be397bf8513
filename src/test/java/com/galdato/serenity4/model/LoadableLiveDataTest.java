/*
 * Checks that when two values are posted before the main thread runs, the last one posted ends up
 * as the value, even when it equals the value set before both posts.
 */
package com.galdato.serenity4.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadableLiveDataTest {

    @Test
    public void currentValuePostedAfterAnotherPendingPostStaysFinal() {
        LoadableLiveData<String> liveData = new LoadableLiveData<>();
        liveData.setValue("alt");

        // both posts wait for the main thread, as from a worker thread
        liveData.postValue("neu");
        liveData.postValue("alt");
        // Runs the main looper's queued tasks, which is where the posted values are applied.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("alt", liveData.getValue());
    }
}
