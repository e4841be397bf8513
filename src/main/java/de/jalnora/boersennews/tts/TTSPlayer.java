/*
 * A view that reads news summaries aloud with Android TextToSpeech. A TTSPlayEvent arriving on the
 * main bus, which the view listens to only while attached, stops any playback, shows a loading
 * state and fetches the summaries. If they are ready, onPlay runs twice: first it creates the
 * engine, then onInit sets a German voice and calls onPlay again, which queues the texts. If the
 * summaries are not ready, the player closes and requests them with a notice. textToSpeech being
 * null means there is no engine, and onStop shuts the engine down, so each new playback builds a
 * fresh one.
 */
package de.jalnora.boersennews.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.button.RoundIcon;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.summary.NewsSummary;
import de.jalnora.boersennews.news.summary.NewsSummaryList;

import icepick.State;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class TTSPlayer extends FrameLayout {
    RoundIcon closeButton;
    ViewGroup itemView;
    View loadingIcon;
    RoundIcon playButton;
    RoundIcon stopButton;
    @State boolean isPlaying;
    String subTitle;
    TextView subTitleView;
    /**
     * Set only after a successful load, and read by the queueing loop and the start callback in
     * onPlay.
     */
    List<NewsSummary> summaryList;
    TextToSpeech textToSpeech;
    String title;
    TextView titleView;

    public TTSPlayer(Context context) {
        super(context);
        init();
    }

    public TTSPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TTSPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TTSPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void closePlayer() {
        onStop();
        setVisibility(GONE);
    }

    /**
     * With this view as the root, inflate attaches the layout to it and returns it, so itemView is
     * the player itself.
     */
    protected void init() {
        itemView = (ViewGroup) inflate(getContext(), R.layout.tts_player, this);
        titleView = itemView.findViewById(R.id.title);
        subTitleView = itemView.findViewById(R.id.sub_title);
        loadingIcon = itemView.findViewById(R.id.loading_icon);
        playButton = itemView.findViewById(R.id.play_button);
        playButton.setOnClickListener(view -> onPlayButtonClick());
        stopButton = itemView.findViewById(R.id.stop_button);
        stopButton.setOnClickListener(view -> onStopButtonClick());
        closeButton = itemView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(view -> onCloseButtonClick());
    }

    /**
     * Three outcomes: a null body calls onLoadError, a summary that is ready is played, and one
     * that is not ready closes the player and has it queued on the server.
     */
    protected void loadNewsSummary(String newsIds) {
        NetworkLoader loader = new NetworkLoader();
        loader.loadFromNetwork(Api.boersennewsCacheable.fetchNewsListSummary(newsIds), new NetworkLoader.Callback<NewsSummaryList>() {
            @Override
            public void onError(Call<NewsSummaryList> call, EnumSet<Loader.Flag> flags, Throwable error) {
                super.onError(call, flags, error);
                TTSPlayer.this.onLoadError();
            }

            @Override
            public void onSuccess(Call<NewsSummaryList> call, EnumSet<Loader.Flag> flags, Response<NewsSummaryList> response) {
                NewsSummaryList list = response.body();
                if (list != null) {
                    if (list.isReady()) {
                        TTSPlayer.this.summaryList = list.getSummaryList();
                        TTSPlayer.this.onPlay();
                    } else {
                        // Summary not ready yet: request it and inform the user
                        TTSPlayer.this.closePlayer();
                        TTSPlayer.this.queueNewsSummary(newsIds);
                    }
                } else {
                    TTSPlayer.this.onLoadError();
                }
            }
        });
    }

    /**
     * Shows only the spinner until the fetch finishes, so play and stop cannot be pressed while
     * the text is still missing.
     */
    protected void loadSummary(String newsIds) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        subTitleView.setText(R.string.tts_loading_title);
        subTitleView.setVisibility(VISIBLE);
        loadingIcon.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
        stopButton.setVisibility(GONE);
        loadNewsSummary(newsIds);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bus delivers TTSPlayEvent only while the view is attached; the subscription is
        // removed on detach.
        EventSystem.getMainBus().register(this);
    }

    protected void onCloseButtonClick() {
        closePlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventSystem.getMainBus().unregister(this);
        // Stops speech and releases the engine when the view leaves the window.
        onStop();
    }

    /**
     * Callback given to the TextToSpeech constructor; it runs once the engine has finished
     * starting.
     */
    protected void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.GERMANY);
            // These two results mean German cannot be spoken, which is treated like a failed
            // start.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                LogStore.e("TTSPlayer", "Unable to initialize TTS: Language is not supported");
                onInitError();
            } else {
                Voice voice = null;
                Set<Voice> voices = textToSpeech.getVoices();
                // A voice named "de-de-x-deb-local" is preferred if the engine offers it.
                for (Voice candidate : voices) {
                    if (candidate.getName().equals("de-de-x-deb-local")) {
                        voice = candidate;
                        break;
                    }
                }
                // Fall back to the first available voice
                if (voice == null) {
                    voice = voices.iterator().next();
                }
                textToSpeech.setVoice(voice);
                textToSpeech.setSpeechRate(1.25F); // Expect HIGHER numbers to result in FASTER speech.
                // textToSpeech is no longer null at this point, so this call takes the branch that
                // queues the summaries.
                onPlay();
            }
        } else {
            LogStore.e("TTSPlayer", "Unable to initialize TTS: Error code " + status);
            onInitError();
        }
    }

    protected void onInitError() {
        showError(getContext().getString(R.string.tts_init_error));
    }

    protected void onLoadError() {
        showError(getContext().getString(R.string.tts_load_error));
    }

    /**
     * On the first call it only creates the engine and returns; onInit calls it again, and the
     * second call does the speaking.
     */
    protected void onPlay() {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(VISIBLE);
        if (textToSpeech == null) {
            // Playback starts from onInit once the engine is ready
            textToSpeech = new TextToSpeech(getContext(), this::onInit);
            textToSpeech.addEarcon("silence", "de.jalnora.boersennews", R.raw.silence);
        } else {
            // The callbacks run off the main thread, so every view change is posted to the main
            // thread.
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    // Only the "LAST" utterance ends playback; the "ANY" and "EARCON" ids are
                    // ignored.
                    if (utteranceId.equals("LAST")) {
                        Application.runOnMainThread(() -> {
                            LogStore.d("TTSPlayer", "Playback is done");
                            TTSPlayer.this.onStop();
                        });

                    }
                }

                @Override
                public void onError(String utteranceId) {
                    // Any utterance error, earcons included, stops playback and releases the
                    // engine.
                    Application.runOnMainThread(() -> {
                        LogStore.d("TTSPlayer", "An error has occurred");
                        TTSPlayer.this.onStop();
                    });
                }

                @Override
                public void onStart(String utteranceId) {
                    if (utteranceId.equals("FIRST") || (utteranceId.equals("LAST") && summaryList.size() == 1)) {
                        Application.runOnMainThread(() -> {
                            LogStore.d("TTSPlayer", "Start playing");
                            loadingIcon.setVisibility(GONE);
                            playButton.setVisibility(GONE);
                            stopButton.setVisibility(VISIBLE);
                        });
                    }
                }
            });
            // The first item flushes anything still queued; the rest are appended with a silence
            // earcon between them. With one item it is both first and last, so its id becomes
            // "LAST" and its start is treated as the start of playback.
            int i = 1;
            for (NewsSummary summary : summaryList) {
                boolean isFirst = i == 1;
                boolean isLast = i == summaryList.size();
                int mode = isFirst ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;
                String utteranceId = isFirst ? "FIRST" : "ANY";
                if (isLast) {
                    utteranceId = "LAST";
                }
                textToSpeech.speak(summary.getContent(), mode, null, utteranceId);
                if (!isLast) {
                    textToSpeech.playEarcon("silence", TextToSpeech.QUEUE_ADD, null, "EARCON");
                }
                i++;
            }
        }
    }

    /**
     * Replays summaryList from the first item; onStop has cleared the engine, so a new one is
     * started first.
     */
    protected void onPlayButtonClick() {
        onPlay();
    }

    /**
     * shutdown frees the engine and the field is nulled, so it cannot be reused; the buttons then
     * show play, ready for a restart.
     */
    protected void onStop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        loadingIcon.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        stopButton.setVisibility(GONE);
    }

    protected void onStopButtonClick() {
        onStop();
    }

    /**
     * Any running playback is stopped first so that old speech does not overlap the new request.
     */
    @Subscribe
    public void onTTSPlayEvent(TTSPlayEvent event) {
        onStop();
        setVisibility(VISIBLE);
        title = event.getTitle();
        subTitle = event.getSubTitle();
        loadSummary(event.getNewsIdList());
    }

    /**
     * The queue request's result is not handled here; the dialog tells the user that the summary
     * has to be prepared first.
     */
    protected void queueNewsSummary(String newsIds) {
        SimpleNetworkClient.get().call(Api.boersennews.queueNewsListSummary(newsIds));
        OkDialog.show(getContext(), R.string.tts_summary_queue_title, R.string.tts_summary_queue_message);
    }

    /**
     * Leaves only the message and the close button; play stays hidden until a new TTSPlayEvent
     * arrives.
     */
    protected void showError(String errorMessage) {
        titleView.setVisibility(GONE);
        subTitleView.setText(errorMessage);
        subTitleView.setVisibility(VISIBLE);
        loadingIcon.setVisibility(GONE);
        playButton.setVisibility(GONE);
        stopButton.setVisibility(GONE);
    }
}
