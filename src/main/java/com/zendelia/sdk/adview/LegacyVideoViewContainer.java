/*
 * Wraps a VideoView centered on a black background and reports play and pause to an optional
 * VideoViewListener. The VideoView takes only one completion listener. The container installs its
 * own and passes each completion on to every listener added with addOnCompletionListener, in the
 * order they were added. Prepared, error and click listeners and the media controller go straight
 * to the inner VideoView.
 */
package com.zendelia.sdk.adview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class LegacyVideoViewContainer extends RelativeLayout {

    private final VideoView videoView;

    private final List<MediaPlayer.OnCompletionListener> completionListeners;

    private VideoViewListener videoViewListener;

    /**
     * Reads completionListeners at completion time, so listeners added after construction are
     * still called.
     */
    private final OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(final MediaPlayer mp) {
            for (final OnCompletionListener completionListener : completionListeners) {
                completionListener.onCompletion(mp);
            }
        }
    };


    public LegacyVideoViewContainer(final Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        completionListeners = new ArrayList<>();
        videoView.setOnCompletionListener(completionListener);
        addView(videoView);
    }


    public void start() {
        videoView.start();

        if (videoViewListener != null) {
            videoViewListener.onPlay();
        }
    }

    public void pause() {
        videoView.pause();

        if (videoViewListener != null) {
            videoViewListener.onPause();
        }
    }

    public void stopPlayback() {
        // Stops only while the video is playing, but onPause is reported in every case.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        if (videoViewListener != null) {
            videoViewListener.onPause();
        }
    }

    public void setVideoURI(final Uri parse) {
        videoView.setVideoURI(parse);
    }

    public void setMediaController(final MediaController mediaController) {
        videoView.setMediaController(mediaController);
    }

    public void setOnPreparedListener(final OnPreparedListener onPreparedListener) {
        videoView.setOnPreparedListener(onPreparedListener);
    }

    public void addOnCompletionListener(final OnCompletionListener onCompletionListener) {
        completionListeners.add(onCompletionListener);
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or setup. If no listener is specified, or it returns false, the VideoView will inform the user of
     * any errors.
     * 
     * @param onErrorListener
     *            The callback that will be run
     */
    public void setOnErrorListener(final OnErrorListener onErrorListener) {
        videoView.setOnErrorListener(onErrorListener);
    }

    public interface VideoViewListener {
        public void onPlay();

        public void onPause();
    }

    public void setVideoViewListener(final VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
        final LegacyVideoViewContainer container = this;
        // Each call appends one more completion entry, and each entry reads the listener field at
        // completion time. After two calls, one completion sends two onPause calls to the current
        // listener; with a null listener they do nothing.
        completionListeners.add(new OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                if (container.videoViewListener != null) {
                    container.videoViewListener.onPause();
                }
            }
        });
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // Clicks go to the inner VideoView, not the container, so taps on the black area around
        // the video reach no listener.
        videoView.setOnClickListener(l);
    }

}
