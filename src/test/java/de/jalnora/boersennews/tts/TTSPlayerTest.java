/*
 * Parses two NewsSummaryList bodies through the shared Json adapter and expects isReady() to be
 * false both when a summary exists but loading is still true and when there is no summary list and
 * loading is false.
 */
package de.jalnora.boersennews.tts;

import static org.junit.Assert.assertFalse;

import de.jalnora.boersennews.network.Json;
import de.jalnora.boersennews.news.summary.NewsSummaryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTSPlayerTest {

    @Test
    public void summariesStillLoadingAreNotReady() throws Exception {
        NewsSummaryList loading = Json.get().adapter(NewsSummaryList.class).fromJson(
                "{\"newsAiSummary\":[{\"content\":\"Erste Meldung\"}],\"loading\":true}");
        NewsSummaryList empty = Json.get().adapter(NewsSummaryList.class).fromJson("{\"loading\":false}");

        assertFalse(loading.isReady());
        assertFalse(empty.isReady());
    }
}
