package de.jalnora.boersennews.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import de.jalnora.boersennews.network.Json;
import de.jalnora.boersennews.news.summary.NewsSummaryList;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TTSPlayerTest {

    @Test
    public void readySummariesAreReadOutInOrder() throws Exception {
        NewsSummaryList list = Json.get().adapter(NewsSummaryList.class).fromJson(
                "{\"newsAiSummary\":[{\"content\":\"Erste Meldung\"},{\"content\":\"Zweite Meldung\"}],\"loading\":false}");
        assertTrue(list.isReady());

        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-deb-local", Locale.GERMANY, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTSPlayer player = new TTSPlayer(activity);
        player.summaryList = list.getSummaryList();
        // the first call starts the engine; the engine's init callback starts the read-out
        player.onPlay();
        TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals(Arrays.asList("Erste Meldung", "Zweite Meldung"), shadowOf(textToSpeech).getSpokenTextList());
        assertEquals("de-de-x-deb-local", shadowOf(textToSpeech).getCurrentVoice().getName());

        // the last utterance ends the playback and releases the engine
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(textToSpeech).isShutdown());
    }

    @Test
    public void summariesStillLoadingAreNotReady() throws Exception {
        NewsSummaryList loading = Json.get().adapter(NewsSummaryList.class).fromJson(
                "{\"newsAiSummary\":[{\"content\":\"Erste Meldung\"}],\"loading\":true}");
        NewsSummaryList empty = Json.get().adapter(NewsSummaryList.class).fromJson("{\"loading\":false}");

        assertFalse(loading.isReady());
        assertFalse(empty.isReady());
    }
}
