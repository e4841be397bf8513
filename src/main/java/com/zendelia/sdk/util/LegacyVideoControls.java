/*
 * Puts a play/pause button and a mute/unmute button into a video's parent layout and turns taps on
 * them into VideoControlsListener calls. Each ControlButton's current ButtonIcon is its state:
 * onClick acts on it and swaps the mute icon itself, while the play icon changes only when the
 * video view reports onPlay or onPause. Icon bitmaps are downloaded on a background task into a
 * static cache keyed by URL and shared by all instances. Every image update is posted with
 * runOnUiThread, so the context must be an Activity for the casts to work.
 */
package com.zendelia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendelia.sdk.adview.LegacyVideoViewContainer;
import com.zendelia.sdk.media.MediaVolumeManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class LegacyVideoControls implements View.OnClickListener, LegacyVideoViewContainer.VideoViewListener {

  /**
   * Values accepted by setMuteButtonColor: NONE hides the mute button, white and black swap the
   * icon set, and any other string does nothing.
   */
  public static final String COLOR_NONE_JS = "NONE";
  public static final String COLOR_WHITE_JS = "white";
  public static final String COLOR_BLACK_JS = "black";

  private final ControlButton playButton;
  private final ControlButton muteButton;

  /**
   * Filled in onPostExecute on the UI thread; a failed download stores null, so the next setIcon
   * for that URL downloads again.
   */
  static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

  /**
   * Each value maps to the URL of its image, which is also its key in bitmapCache.
   */
  private enum ButtonIcon {
    PLAY("http://cdn.adserver.example/DE/assets/play-icon.png"),
    PAUSE("http://cdn.adserver.example/DE/assets/pause-icon.png"),
    MUTE_WHITE("http://cdn.adserver.example/DE/assets/unmute_white.png"),
    MUTE_BLACK("http://cdn.adserver.example/DE/assets/unmute_black.png"),
    UNMUTE_WHITE("http://cdn.adserver.example/DE/assets/mute_white.png"),
    UNMUTE_BLACK("http://cdn.adserver.example/DE/assets/mute_black.png");

    private final String url;

    ButtonIcon(String url) {
      this.url = url;
    }
  }

  final class ControlButton extends ImageButton {

    private ButtonIcon icon;
    Context context;

    public ControlButton(Context context) {
      super(context);
      this.context = context;
    }

    /**
     * The icon field changes at once, before any image arrives, so onClick already acts on the new
     * state.
     */
    public final void setIcon(ButtonIcon icon) {
      this.icon = icon;
      Bitmap b = bitmapCache.get(this.icon.url);
      if (b == null) {
        // Download the icon in the background and cache it
        new AsyncTask() {
          private String url;

          @Override
          protected final Object doInBackground(Object[] params) {
            // The cast works because execute receives the String[] directly as its varargs array.
            this.url = ((String[]) params)[0];
            return fetchBitmap(url);
          }

          @Override
          protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            super.onPostExecute(bitmap);
            bitmapCache.put(this.url, bitmap);
            ((Activity) context).runOnUiThread(new Runnable() {
              private Bitmap b;

              public final void run() {
                // Applies the image only if the button still shows the icon that was fetched; an
                // older, slower download cannot overwrite a newer icon.
                if (ControlButton.this.icon.url.equals(url)) {
                  ControlButton.this.setImageBitmap(b);
                }
              }

              // Hands the bitmap to the anonymous Runnable, which cannot take constructor
              // arguments.
              Runnable init(Bitmap b) {
                this.b = b;
                return this;
              }
            }.init(bitmap));
          }
        }.execute(new String[] {this.icon.url});
      }
      else {
        ((Activity) context).runOnUiThread(new Runnable() {
          private Bitmap b;

          public final void run() {
            ControlButton.this.setImageBitmap(b);
          }

          Runnable init(Bitmap b) {
            this.b = b;
            return this;
          }
        }.init(b));
      }
    }
  }

  /**
   * The mute icon starts in the white set, MUTE_WHITE when device volume is above zero and
   * UNMUTE_WHITE at zero. Both buttons are buttonSize square and pinned to the bottom corners,
   * play left and mute right; these rules take effect only in a RelativeLayout parent.
   */
  public LegacyVideoControls(Context context, ViewGroup parent, int buttonSize) {
    playButton = new ControlButton(context);
    muteButton = new ControlButton(context);

    playButton.setIcon(ButtonIcon.PLAY);

    muteButton.setIcon(MediaVolumeManager.getInstance(context).getDeviceVolume() > 0 ? ButtonIcon.MUTE_WHITE : ButtonIcon.UNMUTE_WHITE);

    RelativeLayout.LayoutParams lpPlay = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
    lpPlay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    RelativeLayout.LayoutParams lpMute = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
    lpMute.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    lpPlay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    lpMute.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    muteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    playButton.setLayoutParams(lpPlay);
    muteButton.setLayoutParams(lpMute);

    playButton.setBackgroundColor(Color.TRANSPARENT);
    muteButton.setBackgroundColor(Color.TRANSPARENT);

    playButton.setOnClickListener(this);
    muteButton.setOnClickListener(this);

    parent.addView(playButton);
    parent.addView(muteButton);
  }

  public interface VideoControlsListener {
    void onPlayClick();

    void onPauseClick();

    void onUnmuteClick();

    void onMuteClick();
  }

  /**
   * onClick calls this without a null check, so it must be set before either button can be tapped.
   */
  private VideoControlsListener listener;

  public void setVideoControlsListener(VideoControlsListener l) {
    listener = l;
  }

  public void setMuteButtonColor(String colorString) {
    if (colorString.equals(COLOR_NONE_JS)) {
      ((Activity) muteButton.context).runOnUiThread(new Runnable() {
        public final void run() {
          muteButton.setVisibility(View.GONE);
        }
      });
    }
    else if (colorString.equals(COLOR_WHITE_JS)) {
      // Only the color changes: MUTE stays MUTE and UNMUTE stays UNMUTE, and an icon already in
      // the requested color is left alone.
      if (muteButton.icon == ButtonIcon.MUTE_BLACK) {
        muteButton.setIcon(ButtonIcon.MUTE_WHITE);
      }
      else if (muteButton.icon == ButtonIcon.UNMUTE_BLACK) {
        muteButton.setIcon(ButtonIcon.UNMUTE_WHITE);
      }
    }
    else if (colorString.equals(COLOR_BLACK_JS)) {
      if (muteButton.icon == ButtonIcon.MUTE_WHITE) {
        muteButton.setIcon(ButtonIcon.MUTE_BLACK);
      }
      else if (muteButton.icon == ButtonIcon.UNMUTE_WHITE) {
        muteButton.setIcon(ButtonIcon.UNMUTE_BLACK);
      }
    }
  }

  @Override
  public void onClick(View view) {
    if (view == playButton) {
      // A play tap only informs the listener; the icon flips later through onPlay or onPause.
      switch (playButton.icon) {
        case PLAY:
          listener.onPlayClick();
          break;
        case PAUSE:
          listener.onPauseClick();
          break;
      }
    }
    else if (view == muteButton) {
      // A mute tap informs the listener and flips the icon right away, keeping its color:
      // MUTE_BLACK calls onMuteClick and becomes UNMUTE_BLACK.
      switch (muteButton.icon) {
        case MUTE_BLACK:
          listener.onMuteClick();
          muteButton.setIcon(ButtonIcon.UNMUTE_BLACK);
          break;
        case UNMUTE_BLACK:
          listener.onUnmuteClick();
          muteButton.setIcon(ButtonIcon.MUTE_BLACK);
          break;
        case MUTE_WHITE:
          listener.onMuteClick();
          muteButton.setIcon(ButtonIcon.UNMUTE_WHITE);
          break;
        case UNMUTE_WHITE:
          listener.onUnmuteClick();
          muteButton.setIcon(ButtonIcon.MUTE_WHITE);
          break;
      }
    }
  }

  @Override
  public void onPlay() {
    playButton.setIcon(ButtonIcon.PAUSE);
  }

  @Override
  public void onPause() {
    playButton.setIcon(ButtonIcon.PLAY);
  }

  public void hidePlayButton() {
    playButton.setVisibility(View.GONE);
  }

  public void hideMuteButton() {
    muteButton.setVisibility(View.GONE);
  }

  /**
   * Called on the download task's background thread; it returns null for a malformed URL, an I/O
   * failure or data BitmapFactory cannot decode, and that null is cached.
   */
  static Bitmap fetchBitmap(String url) {
    Bitmap b = null;
    try {
      URL imageUrl = new URL(url);
      HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
      conn.setDoInput(true);
      conn.connect();
      InputStream remoteImageFileStream = conn.getInputStream();
      b = BitmapFactory.decodeStream(remoteImageFileStream);
    }
    catch (MalformedURLException e) {
      YocLog.d("RemoteImageHandler", "fetchImage passed invalid URL: " + url);
    }
    catch (IOException e) {
      YocLog.d("RemoteImageHandler", "fetchImage IO exception: " + e);
    }
    return b;
  }
}
