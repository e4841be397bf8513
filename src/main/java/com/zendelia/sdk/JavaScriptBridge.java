/*
 * Exposes native ad actions to the ad's JavaScript running in a web view, where each
 * @JavascriptInterface method is a call the script can make: close, expand, resize, open a URL,
 * store a picture, create a calendar event or play a video. All methods read and write shared
 * state on adManager, such as mraidState, the recorded dimensions, pendingClose and the properties
 * stored by setExpandProperties and setResizeProperties, so those setters must run before expand()
 * or resize() uses them. Script calls arrive off the UI thread, so every view change is posted
 * with runOnUiThread on the Activity that adManager.context is cast to. resize() moves the ad view
 * out of adContainer into a wrapper layout on the window's decor view and adds a generated close
 * button; closeResizedAd() moves it back, and close() picks its path from the current state. After
 * destroy(), the enabled flag turns almost every entry point into a no-op.
 */
package com.zendelia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zendelia.location.DeviceOrientationManager;
import com.zendelia.sdk.adview.LandingPageView;
import com.zendelia.sdk.adview.YocAdViewContainer;
import com.zendelia.sdk.mraid.EnhancedMraidProperties;
import com.zendelia.sdk.mraid.EnhancedMraidProperties.AdPosition;
import com.zendelia.sdk.mraid.EnhancedMraidProperties.CloseButtonPosition;
import com.zendelia.sdk.mraid.JavaScriptBridgeInterface;
import com.zendelia.sdk.mraid.MraidProperties;
import com.zendelia.sdk.mraid.MraidProperties.ExpandProperties;
import com.zendelia.sdk.mraid.MraidProperties.ResizeProperties;
import com.zendelia.sdk.mraid.MraidProperties.State;
import com.zendelia.sdk.mraid.NativeFeature;
import com.zendelia.sdk.mraid.StorePictureTask;
import com.zendelia.sdk.mraid.StorePictureTaskOutcome;
import com.zendelia.sdk.util.CalendarParser;
import com.zendelia.sdk.util.Constants;
import com.zendelia.sdk.util.ResizeAnimation;
import com.zendelia.sdk.util.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

/**
 * Serves three roles in one object: the script-facing bridge, the tilt callback for
 * DeviceOrientationManager, and the result callback for StorePictureTask.
 */
class JavaScriptBridge implements DeviceOrientationManager.Callback, JavaScriptBridgeInterface,
        StorePictureTask.Callback {

    /**
     * Final, so a bridge is tied to one manager for its whole life; nearly every method reads or
     * mutates this manager's fields.
     */
    final YocAdManager adManager;
    /**
     * Cleared only by destroy(). Checked first in almost every method, so script calls that arrive
     * after teardown do nothing. getMaxSize, getScreenSize and setOrientationProperties do not
     * check it.
     */
    private boolean enabled;

    /**
     * Assigned only when resize() first wraps the ad view. closeResizedAd removes the wrapper from
     * it, so it must be set whenever wrapperLayout is attached.
     */
    ViewGroup decorView = null;
    /**
     * Transparent tap region that createCloseButton builds. resize() replaces it each time, so at
     * most one sits in wrapperLayout.
     */
    private Button closeButton = null;

    /**
     * Full-size container on the decor view that holds the ad view while it is resized. It stays
     * null until the first resize().
     */
    RelativeLayout wrapperLayout = null;
    /**
     * Copy of the ad view's layout params, taken only on the first resize() while this is null and
     * restored by closeResizedAd. No code here clears it, so later resizes keep the first copy.
     */
    private ViewGroup.LayoutParams originalLayoutParams = null;

    /**
     * Starts enabled. No views are created until resize() runs.
     */
    JavaScriptBridge(YocAdManager adManager) {

        enabled = true;
        this.adManager = adManager;
    }


    /**
     * Does nothing before the first resize(), when wrapperLayout is null, or when no button has
     * been created. The removal is not posted to the UI thread, so the caller must already be on
     * it.
     */
    public void removeCloseButtonFromParent() {
        if (!enabled) return;


        if (wrapperLayout != null) {
            if (closeButton != null) {
                wrapperLayout.removeView(closeButton);
            }
        }
    }

    /**
     * Chooses its path from adManager.mraidState: EXPANDED shrinks back to banner size, RESIZED
     * undoes the resize, and DEFAULT hides the ad. The orientation reset and
     * statusMonitor.onClose() run on the calling thread for every state, including states that get
     * no further handling.
     */
    @Override
    @JavascriptInterface
    public void close() {
        if (!enabled) return;

        // Inside the anonymous Runnable below, this refers to the Runnable, so the bridge is
        // captured here to reach closeResizedAd.
        final JavaScriptBridge bridge = this;

        // Assumes the manager's context is an Activity. Any other context throws
        // ClassCastException here.
        Activity a = (Activity) adManager.context;

        adManager.orientationHandler.resetScreenOrientation();
        adManager.statusMonitor.onClose();


        if (adManager.mraidState == State.EXPANDED) {
            a.runOnUiThread(new Runnable() {

                @Override

                public final void run() {

                    // The web view and the manager are both set to DEFAULT so they agree on the
                    // state.
                    adManager.adView.setState(State.DEFAULT);
                    adManager.mraidState = State.DEFAULT;

                    // Undoes the two orientation steps that expand() applies when its animation
                    // ends: direct application is switched off and the orientation is reset again.
                    adManager.orientationHandler.setDirectlyApplyChanges(false);
                    adManager.orientationHandler.resetScreenOrientation();
                    adManager.setCloseButtonVisible(false);

                    // The cast requires the ad view's params to be RelativeLayout.LayoutParams.
                    RelativeLayout.LayoutParams newAdViewLayoutParams = (RelativeLayout.LayoutParams) adManager.adView
                            .getLayoutParams();

                    // get layout params from the adContainer object
                    LayoutParams rlp = adManager.adContainer.getLayoutParams();

                    // set adContainer layout params from original layout params

                    rlp.width = adManager.originalWidth;
                    // Restores the container to the size that expand() recorded before it
                    // animated.
                    rlp.height = adManager.originalHeight;
                    // Set new width and height of adView to be just the adWidth and adHeight
                    // values (the ad banner dimensions)

                    newAdViewLayoutParams.width = (int) (adManager.adWidth * adManager.scale);
                    // Banner size times scale gives pixels; for example, 320 x 50 at scale 2.0
                    // becomes 640 x 100.
                    newAdViewLayoutParams.height = (int) (adManager.adHeight * adManager.scale);

                    // Applies the shrink in one step, without the animation that expand() used.
                    adManager.adView.setLayoutParams(newAdViewLayoutParams);

                }
            });

        } else if (adManager.mraidState == State.RESIZED) {

            // Resets the expandable video on the calling thread, before the UI-thread collapse is
            // posted.
            adManager.bridgeInterface.resetExpandableVideo();
            a.runOnUiThread(new Runnable() {

                @Override

                public final void run() {

                    // isMraidResize is set by resize(), which uses the wrapper layout. A
                    // resizeOpen() animation never sets it, so that case goes to the manager's
                    // resizeAd with "true".
                    if (adManager.isMraidResize) {

                        bridge.closeResizedAd();

                    } else {

                        adManager.resizeAd("true");
                    }
                }
            });


        } else if (adManager.mraidState == State.DEFAULT) {
            // In the DEFAULT state, close dismisses the ad instead of collapsing it.
            adManager.adView.resetViewableStateThread();

            a.runOnUiThread(new Runnable() {
                @Override
				public final void run() {

                    // Pauses the manager before the view is hidden.
                    adManager
                            .pause();
                    adManager.adView
                            .setVisibility(View.GONE);
                    adManager.setCloseButtonVisible(false);
                    ViewGroup.LayoutParams rlp = adManager.adContainer
                            .getLayoutParams();
                    // Zeroes the container's width and height in place, so it takes no space once
                    // the ad is gone.
                    rlp.width = 0;
                    rlp.height = 0;

                    // Stops the tilt updates that enableOrientationSensor started.
                    DeviceOrientationManager.getInstance(adManager.context)
                            .stopListening();

                    // special check for interstitial ads
                    if (adManager.adWidth == 1 && adManager.adHeight == 1) {
                        // This code treats a 1 x 1 ad size as an interstitial; useCustomClose uses
                        // the same test.
                        adManager.adActionTracker.onInterstitialClosed();
                    }
                }
            });
        }
    }

    /**
     * When setExitApplicationAlertData has stored alertData, a confirmation dialog comes first. OK
     * reports the landing page and opens the browser; Cancel reports nothing and opens nothing.
     * Without alertData the URL opens at once. Both paths decode the URL before opening it.
     */
    @Override
    @JavascriptInterface
    public void openInBrowser(final String url) {
        if (!enabled) return;

        final Context context = adManager.context;


        if (adManager.alertData != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle(adManager.alertData.getTitle());
            builder.setMessage(adManager.alertData.getMessage());


            builder.setPositiveButton(adManager.alertData.getOKButtonLabel(), new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int id) {
                    // Reports the landing page only after the user confirms, so a cancelled dialog
                    // is never counted.
                    adManager.adActionTracker
                            .onLandingPageOpened(true);
                    String decodedURL = Util.decodeUrl(url);
                    Util.openURLInBrowser(context, decodedURL);
                }

            });


            // The negative button only dismisses the dialog, which is the default dialog
            // behaviour.
            builder.setNegativeButton(adManager.alertData.getCancelButtonLabel(), new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int id) {
                    // do nothing
                }

            });


            builder.show();
        } else {
            adManager.adActionTracker.onLandingPageOpened(true);
            Util.openURLInBrowser(context, Util.decodeUrl(url));
        }
    }


    /**
     * Decodes the URL on the calling thread. On the UI thread it then builds a full-screen layout
     * holding a LandingPageView placed below the status and title bars, adds it on top of the
     * decor view and sets landingPageShown. The view's close button removes the layout and clears
     * the flag.
     */
    @Override
    @JavascriptInterface
    public void openInAppView(String url) {
        if (!enabled) return;

        final Activity parentActivity = (Activity) adManager.context;

        // Decode the url first (remove URL encoding)
        final String decodedUrl = Util.decodeUrl(url);

        parentActivity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {

                final RelativeLayout layout = new RelativeLayout(adManager.context);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(lp);
                // Replaces any earlier landingPageView reference on the manager with the new page.
                adManager.landingPageView = new LandingPageView(adManager.context, true);
                adManager.landingPageView.loadUrl(decodedUrl);

                // Set OnClickListener for the "X" close button in the fragment
                adManager.landingPageView.setOnCloseButtonClickListener(new OnClickListener() {

                    @Override
                    public final void onClick(final View v) {
                        // A null parent means the layout was already removed, so repeated taps
                        // neither fail nor report the close twice.
                        ViewParent parent = layout.getParent();
                        if (parent == null) {
                            return;
                        }
                        ((ViewGroup) parent).removeView(layout);

                        adManager.landingPageShown = false;
                        adManager.adActionTracker.onLandingPageClosed();
                    }
                });


                // Calculate new height of the viewable screen area, for the fragment
                DisplayMetrics metrics = adManager.context.getResources().getDisplayMetrics();
                int heightPixels = metrics.heightPixels;
                int titleBarHeight = adManager.getTitleBarHeight();
                int statusBarHeight = adManager.getStatusBarHeight();
                // Example: a 1920 px screen with a 63 px title bar and a 75 px status bar leaves
                // 1920 - 138 = 1782 px for the page.
                int fragmentHeight = heightPixels - (titleBarHeight + statusBarHeight);

                // Set the layout params, placing the fragment below the status and title bars
                ViewGroup decorView = (ViewGroup) ((Activity) adManager.context).getWindow().getDecorView();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fragmentHeight);
                int topMargin = titleBarHeight + statusBarHeight;
                // A top margin equal to the bar total starts the page just below the bars;
                // together with fragmentHeight it fills the rest of the screen.
                params.topMargin = topMargin;
                adManager.landingPageView.setLayoutParams(params);
                layout.addView(adManager.landingPageView);

                // Add the fragment on top of the viewable area's view
                decorView.addView(layout);
                // Brings the layout above any earlier children of the decor view, such as a resize
                // wrapper.
                layout.bringToFront();

                adManager.landingPageShown = true;
                // Passes false here, where openInBrowser passes true.
                adManager.adActionTracker
                        .onLandingPageOpened(false);
            }
        });
    }

    /**
     * Stores on the UI thread whether the ad draws its own close control. The native button is
     * updated at once only for a 1 x 1 ad or an expanded ad. In other states, pendingClose takes
     * effect when expand(), resizeOpen() or setCloseButtonPosition() next shows the button.
     */
    @Override
    @JavascriptInterface
    public void useCustomClose(final String value) {
        if (!enabled) return;

        ((Activity) adManager.context).runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                adManager.pendingClose = MraidProperties.createBoolean(value);

                if (adManager.adWidth == 1 && adManager.adHeight == 1 ||
                        adManager.mraidState == State.EXPANDED) {
                    // The native button is shown exactly when the ad does not use a custom close.
                    adManager.showCloseButton(!adManager.pendingClose);
                }
            }
        });
    }

    /**
     * Makes this bridge the callback on the shared DeviceOrientationManager instance; readings
     * come back through onOrientationChanged.
     */
    @Override
    @JavascriptInterface
    public void enableOrientationSensor() {
        if (!enabled) return;

        DeviceOrientationManager orientationManager = DeviceOrientationManager.getInstance(adManager.context);
        orientationManager.setCallback(this);
        orientationManager.startListening();
    }

    /**
     * Note: can be called with resizeClose() on the JS side
     */
    @Override
    @JavascriptInterface
    public void resizeClose(final String state, String position, String width,
                            String height, String offsetX, String offsetY) {
        // width and height are not read. offsetX is parsed into collapsedHeight and offsetY into
        // usesCustomClose. These fields are set on the calling thread before resizeAd(state) is
        // posted to the UI thread.
        if (!enabled) return;

        final Activity a = (Activity) adManager.context;
        adManager.adPosition = AdPosition.create(position);
        adManager.collapsedHeight = MraidProperties.createInteger(offsetX);
        adManager.usesCustomClose = MraidProperties.createBoolean(offsetY);

        a.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                adManager.resizeAd(state);
            }
        });
    }

    /**
     * Note: can be called with resizeOpen() on the JS side
     */
    @Override
    @JavascriptInterface
    public void resizeOpen(final String state, String position, String width,
                           String height, final String offsetY) {
        // width and height are not read, and state is not used (see the note below). The animation
        // target comes from offsetY, plus 20 dp when the last resizeClose() set usesCustomClose.
        // The state becomes RESIZED as soon as the animation starts.
        if (!enabled) return;

        YocAdManager adDManager = adManager;
        final Activity a = (Activity) adManager.context;

        adManager.adPosition = AdPosition.create(position);
        // Records the container size for close() to restore.
        adManager.originalWidth = adManager.adContainer.getLayoutParams().width;
        adManager.originalHeight = adManager.adContainer.getLayoutParams().height;

        // Captured only while startWidth is still 0, so later calls keep the first width.
        if (adManager.startWidth == 0)
            adManager.startWidth = 
                adManager.adView.getLayoutParams().width;


        // Adds 20 dp of extra height for the close control when usesCustomClose is true.
        int mOffset = 0;
        if (adManager.usesCustomClose)
            mOffset = 20;


        final int offset = mOffset;


        a.runOnUiThread(new Runnable() {

            @Override
			public final void run() {


                // Example: offsetY "100", custom close in use, density 2.0 gives (100 + 20) * 2.0
                // = 240 px. A non-numeric offsetY makes Integer.valueOf throw
                // NumberFormatException on the UI thread.
                ResizeAnimation anim = new ResizeAnimation(adManager.adView,
                        adManager.startWidth, (int) ((Integer
                        .valueOf(offsetY) + offset) * adManager.density));
                // Uses the same 700 ms duration as expand().
                anim.setDuration(700);


                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // Clicks are re-enabled only when the animation ends, so taps during the
                        // 700 ms are ignored.
                        adManager.adView.setClickable(true);
                        adManager.adView.setLongClickable(true);


                        // pendingClose decides whether the native button is shown; the close
                        // region is then made visible.
                        adManager
                                .showCloseButton(!adManager
                                        .pendingClose);

                        adManager
                                .setCloseButtonVisible(true);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public final void onAnimationStart(Animation animation) {
                        // Blocks taps and long presses while the view is changing size.
                        adManager.adView.setClickable(false);

                        adManager.adView
                                .setLongClickable(false);
                    }
                });


                adManager.adView.startAnimation(anim);

                // Stores the raw dp value of offsetY, parsed again from the string.
                adManager.defaultWidth = Integer.valueOf(offsetY);

                adManager.statusMonitor.onResizeOpen();

                // NOTE: Currently, the state that is passed into
                // resizeOpen() is not used
                adManager.adView.setState(State.RESIZED);
                // The state is set while the animation is still running, so a close() during the
                // animation already takes the RESIZED branch.
                adManager.mraidState = State.RESIZED;
            }
        });
    }

    /**
     * On the UI thread, moves the native close button to the given position, then shows or hides
     * it again according to pendingClose.
     */
    @Override
    @JavascriptInterface
    public void setCloseButtonPosition(final String position) {
        if (!enabled) return;

        ((Activity) adManager.context).runOnUiThread(new Runnable() {

            @Override
			public final void run() {
                adManager.updateCloseButton(CloseButtonPosition.create(position));

                adManager.showCloseButton(!adManager.pendingClose);
            }
        });
    }

    /**
     * The parameter named enabled shadows the field, hence this.enabled. The constructor takes OK
     * before Cancel, the reverse of the parameter order. A false flag clears alertData, so
     * openInBrowser then opens links without asking.
     */
    @Override
    @JavascriptInterface
    public void setExitApplicationAlertData(String enabled,
                                            String titleText, String messageText, 
                                            String cancelButtonText, 
                                            String okButtonText) {
        if (!this.enabled) return;

        if (MraidProperties.createBoolean(enabled)) {
            adManager.alertData = new EnhancedMraidProperties.AlertData(titleText,
                    messageText, okButtonText, cancelButtonText);
        } else {
            adManager.alertData = null;
        }
    }

    /**
     * Stored for the next expand(), which reads only the width. This call also overwrites
     * pendingClose, so whichever of this and useCustomClose runs last decides the close button.
     */
    @Override
    @JavascriptInterface
    public void setExpandProperties(String width, String height,
                                    String useCustomClose) {
        if (!enabled) return;

        adManager.expandProperties = new ExpandProperties(
                MraidProperties.createInteger(width),
                MraidProperties.createInteger(height),
                MraidProperties.createBoolean(useCustomClose));
        adManager.pendingClose = adManager.expandProperties
                .getUseCustomClose();
    }

    /**
     * On the UI thread, animates the ad view from adWidth to the width set by the last
     * setExpandProperties, converted to pixels. The EXPANDED state, the orientation and the close
     * button are applied only when the animation ends.
     */
    @Override
    @JavascriptInterface
    public void expand() {
        if (!enabled) return;

        ((Activity) adManager.context).runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                // Get size of ad from MRAID bridge (JS side)
                // We do this so we know how much to animate

                double width = adManager.expandProperties.getWidth();

                // Convert to integer pixel value
                int w = (int) (width * adManager.density);

                // Store original dimensions of ad before peforming the resize

                adManager.originalWidth = adManager.adContainer.getLayoutParams().width;
                // The container size is saved before the animation so close() can restore it.
                adManager.originalHeight = adManager.adContainer.getLayoutParams().height;


                // Create an animation of the resize from the original dimensions
                // to the expandProperties specified in ExpandProperties
                ResizeAnimation anim = new ResizeAnimation(adManager.adView, adManager.adWidth, w);

                // The animation runs for 700 ms, the same as in resizeOpen().
                anim.setDuration(700);
                anim.setAnimationListener(new AnimationListener() {


                    // When animation has finished, set the ad to the expanded state
                    // and apply the requested screen orientation.

                    @Override
                    public final void onAnimationStart(final Animation animation) {

                        // Blocks taps and long presses during the animation.
                        adManager.adView.setClickable(false);
                        adManager.adView.setLongClickable(false);
                    }

                    @Override
                    public final void onAnimationEnd(final Animation animation) {
                        adManager.adView.setClickable(true);
                        adManager.adView.setLongClickable(true);

                        // The state changes only when the animation ends, so a close() during it
                        // still sees the earlier state.
                        adManager.adView.setState(State.EXPANDED);
                        adManager.mraidState = State.EXPANDED;
                        // Apply the requested screen orientation

                        adManager.orientationHandler.applyScreenOrientation();
                        // Direct application stays on until close() switches it off.
                        adManager.orientationHandler.setDirectlyApplyChanges(true);
                        adManager.setCloseButtonVisible(true);

                        // Set whether to show close button, according to whether ad is
                        // using
                        // custom close button or not
                        adManager.showCloseButton(!adManager.pendingClose);
                    }

                    @Override
                    public final void onAnimationRepeat(final Animation animation) {
                    }
                });

                // Starts the animation; everything after the resize happens in onAnimationEnd.
                adManager.adView.startAnimation(anim);
            }
        });
    }

    /**
     * Forwards tilt readings to the ad view, and skips them while adManager or its adView is null.
     */
    @Override
    @JavascriptInterface
    public void onOrientationChanged(float x, float y, float z) {
        if (!enabled) return;

        if (adManager != null && adManager.adView != null) {
            adManager.adView.updateTiltValues(x, y, z);
        }
    }

    /**
     * Returns the ad view's position and size in dp as a JSON string, with y measured from below
     * the status and title bars. Example at density 2.0: screen location (0, 138), bars 75 + 63
     * and params 640 x 100 give x 0, y 0, width 320 and height 50. Returns null after destroy().
     */
    @Override
    @JavascriptInterface
    public String getCurrentPosition() {
        if (!enabled) return null;

        int[] topLeft = new int[2];
        adManager.adView.getLocationOnScreen(topLeft);
        int height = adManager.adView.getLayoutParams().height;
        // Width and height come from the layout params, not from the measured size.
        int width = adManager.adView.getLayoutParams().width;
        height = Math.round(height / adManager.density);
        width = Math.round(width / adManager.density);
        int x = Math.round(topLeft[0] / adManager.density);

        int y = Math
                .round((topLeft[1] - adManager.getStatusBarHeight() - adManager.getTitleBarHeight())
                        / adManager.density);

        // Built by string concatenation; every value is an int, so no escaping is needed.
        String js = "{ \"x\" : " + x + " , \"y\" : " + y + " , \"width\" : "
                + width + " , \"height\" : " + height + " }";

        return js;
    }

    /**
     * Does not check enabled. Uses the display's own density instead of adManager.density.
     * Example: 1080 x 1920 at density 3.0 with 138 px of bars gives width 360 and height
     * round(1782 / 3) = 594.
     */
    @Override
    @JavascriptInterface
    public String getMaxSize() {
        int titleBarHeight = adManager.getStatusBarHeight()
                + adManager.getTitleBarHeight();
        Display display = ((Activity) adManager.context).getWindowManager()
                .getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Math.round is applied to the dp result after the division.
        width = Math.round(width / metrics.density);

        height = Math.round((height - titleBarHeight) / metrics.density);

        return "{\"width\":" + width + ", \"height\": " + height + "}";

    }

    /**
     * Chooses the size source by API level: getRealSize from API 17, getSize from API 13,
     * otherwise display metrics. The result is converted to dp with adManager.density. Lint is
     * suppressed because the version checks guard the newer calls.
     */
    @Override
    @SuppressLint("NewApi")
    @JavascriptInterface
    public String getScreenSize() {
        Display display = ((Activity) adManager.context).getWindowManager()
                .getDefaultDisplay();
        Point screenSize = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screenSize);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(screenSize);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenSize.x = metrics.widthPixels;
            screenSize.y = metrics.heightPixels;
        }

        screenSize.x = Math.round(screenSize.x / adManager.density);
        screenSize.y = Math.round(screenSize.y / adManager.density);

        return "{\"width\":" + screenSize.x + ", \"height\": " + screenSize.y
                + "}";
    }

    /**
     * Boolean.parseBoolean gives true only for "true", ignoring case; anything else, including
     * null, gives false. The force string is passed on unparsed.
     */
    @Override
    @JavascriptInterface
    public void setOrientationProperties(String allowOrientationChangeString,
                                         String forceOrientationString) {
        boolean allowOrientationChange = Boolean
                .parseBoolean(allowOrientationChangeString);

        adManager.orientationHandler.setOrientationProperties(
                allowOrientationChange, forceOrientationString);
    }

    /**
     * Passes null texts so the four-argument version uses its default wording.
     */
    @Override
    @JavascriptInterface
    public void storePicture(String url) {
        if (!enabled) return;

        storePicture(url, null, null, null);
    }

    /**
     * Returns silently for a null or empty URL, or when the STORE_PICTURE feature is off. A
     * malformed URL fires an error event. Otherwise a dialog asks first: accepting starts a
     * StorePictureTask that reports to onTaskFinished, while refusing or cancelling fires the same
     * error.
     */
    @Override
    @JavascriptInterface
    public void storePicture(final String url, final String title,
                             final String okText, final String cancelText) {
        if (!enabled) return;

        if (url == null || url.length() <= 0)
            return;

        // The feature must be enabled in adManager.nativeFeatures under
        // NativeFeature.STORE_PICTURE's string name.
        if (!adManager.nativeFeatures
                .get(NativeFeature.STORE_PICTURE.toString())) {
            return;
        }

        // Create the URL object
        final URL pictureUrl;

        try {
            // The URL is parsed before the dialog, so a malformed URL is reported without asking
            // the user.
            pictureUrl = new URL(url);
        } catch (MalformedURLException e) {
            adManager
                    .adView
                    .fireErrorEvent(
                            "Image URL is malformed.",
                            "storePicture");
            return;
        }

        // Show a dialog asking the user to confirm storing the picture; if
        // accepted, call background task to download
        // and store picture

        final String message = (title == null) ? "Do you want to save this picture to your device?"
                : title;
        // Only null texts get defaults; empty strings are used as given. The title argument
        // becomes the dialog message.
        final String positiveButtonText = (okText == null) ? "yes" : okText;
        final String negativeButtonText = (cancelText == null) ? "no"
                : cancelText;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                adManager.context);
        AlertDialog dialog = alertDialog.create();
        dialog.setMessage(message);

        final JavaScriptBridge bridge = this;
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(
                            DialogInterface finalDialog, int which) {
                        // The task reports its outcome back to this bridge through onTaskFinished.
                        new StorePictureTask(adManager.context, bridge).execute(pictureUrl);
                    }
                });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButtonText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(
                            DialogInterface finalDialog, int which) {
                        adManager
                                .adView
                                .fireErrorEvent(
                                        "User does not permit storing this picture.",
                                        "storePicture");
                    }
                });
        // Back-key or outside-tap cancellation is reported the same way as a refusal.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public final void onCancel(
                    DialogInterface finalDialog) {
                adManager
                        .adView
                        .fireErrorEvent(
                                "User does not permit storing this picture.",
                                "storePicture");
            }
        });
        dialog.show();
    }

	/**
	 * Maps the task outcome to a success event or to an error event carrying the outcome's own
	 * message. After destroy() no event is fired.
	 */
	@Override
	public void onTaskFinished(StorePictureTaskOutcome outcome) {
        if (!enabled) return;

        if (outcome == StorePictureTaskOutcome.SUCCESS) {
            adManager.adView
                    .fireSuccessEvent("storePicture");
        } else {
            adManager.adView
                    .fireErrorEvent(outcome.getErrorMessage(),
                            "storePicture");
        }		
	}

    /**
     * Another script-facing name for enableOrientationSensor.
     */
    @JavascriptInterface
    public void addedTiltEvenetListener() {
        if (!enabled) return;

        enableOrientationSensor();
    }

    @JavascriptInterface
    public void logMessage(String message) {
        if (!enabled) return;

        // Writes the message to standard error behind a fixed prefix.
        System.err.println("HAGANQ = " + message);
    }

    @JavascriptInterface
    public void open(String protocol, String host, String path) {
        if (!enabled) return;

        // Concatenated with no separators, so the caller must supply them; for example, "p:", "h"
        // and "/x" give "p:h/x".
        String url = protocol + host + path;

        openInBrowser(url);
    }

    /**
     * Values are dp and are converted to pixels in resize(). Integer.parseInt throws
     * NumberFormatException for null or non-numeric input, which leaves the earlier
     * resizeProperties in place.
     */
    @Override
    @JavascriptInterface
    public void setResizeProperties(String width, String height,
                                    String customClosePosition,
                                    String offsetX, String offsetY, String allowOffscreen) {
        if (!enabled) return;

        adManager.resizeProperties = new ResizeProperties(Integer.parseInt(width),
                Integer.parseInt(height),
                CloseButtonPosition.create(customClosePosition),
                Integer.parseInt(offsetX),
                Integer.parseInt(offsetY),
                EnhancedMraidProperties.createBoolean(allowOffscreen));
    }

    /**
     * Reverses resize() on the UI thread, and needs the wrapperLayout, decorView and
     * originalLayoutParams that resize() set. It is called from close() in the RESIZED state and
     * from the generated close button.
     */
    final void closeResizedAd() {
        if (!enabled) return;

        ((Activity) adManager.context).runOnUiThread(new Runnable() {


            @Override
            public final void run() {
                // Move webview from our wrapper back inside the original frame (adContainer)
                wrapperLayout.removeView(adManager.adView);
                wrapperLayout.removeView(closeButton);
                // The wrapperLayout field still points at the detached wrapper; the next resize()
                // builds a new one because the ad view's parent is then adContainer.
                decorView.removeView(wrapperLayout);

                // Restore the original LayoutParams of the ad view
                adManager.adView.setLayoutParams(originalLayoutParams);
                // The ad view was detached from the wrapper above, which must happen first because
                // a view can have only one parent.
                adManager.adContainer.addView(adManager.adView);
                adManager.adView.setState(State.DEFAULT);
                // isMraidResize is not reset here.
                adManager.mraidState = State.DEFAULT;

                // Report that the resized ad was closed
                adManager.adActionTracker.onResizedAdClosed();
            }

        });
    }

    /**
     * Builds a transparent, textless 50 dp square that calls closeResizedAd when tapped. Corner
     * and edge positions use RelativeLayout rules tied to the ad view's id; centred positions use
     * margins worked out from the resize size. Returns null after destroy().
     */
    private Button createCloseButton(CloseButtonPosition position) {
        if (!enabled) return null;

        Button button = new Button(adManager.context);
        button.setText("");
        button.setBackgroundColor(Color.TRANSPARENT);

        // Define the close button's onClick behaviour
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove wrapper layout from decorView and reset the
                // original layout

                closeResizedAd();

            }
        });


        // Position close button according to value of customClosePosition,
        // aligned to the edges of the ad view
        int closeRegionSize = (int) (50 * adManager.density);
        // Width and height are only used by the centred positions.
        int width = (int) (adManager.resizeProperties.getWidth() * adManager.density);
        int height = (int) (adManager.resizeProperties.getHeight() * adManager.density);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeRegionSize, closeRegionSize);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adManager.adView.getLayoutParams();
        // The align rules resolve against the ad view as a sibling in the same RelativeLayout, the
        // wrapper.
        int adId = adManager.adView.getId();
        if (position == CloseButtonPosition.TOP_LEFT) {
            closeParams.addRule(RelativeLayout.ALIGN_TOP, adId);
            closeParams.addRule(RelativeLayout.ALIGN_LEFT, adId);
        } else if (position == CloseButtonPosition.BOTTOM_LEFT) {
            closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, adId);
            closeParams.addRule(RelativeLayout.ALIGN_LEFT, adId);
        } else if (position == CloseButtonPosition.BOTTOM_RIGHT) {
            closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, adId);
            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, adId);
        } else if (position == CloseButtonPosition.BOTTOM_CENTER) {
            closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, adId);
            // Example: leftMargin 40, width 600 px and region 100 px give 40 + 300 - 50 = 290,
            // which centres the region over the ad.
            closeParams.leftMargin = (lp.leftMargin + (width / 2)) - (closeRegionSize / 2);
        } else if (position == CloseButtonPosition.TOP_CENTER) {
            closeParams.addRule(RelativeLayout.ALIGN_TOP, adId);

            closeParams.leftMargin = (lp.leftMargin + (width / 2)) - (closeRegionSize / 2);
        } else if (position == CloseButtonPosition.CENTER) {
            closeParams.leftMargin = (lp.leftMargin + (width / 2)) - (closeRegionSize / 2);
            // The same centring applied vertically using the top margin and the height.
            closeParams.topMargin = (lp.topMargin + (height / 2)) - (closeRegionSize / 2);
        } else {

            // default position is top_right
            closeParams.addRule(RelativeLayout.ALIGN_TOP, adId);
            // Any other position value falls back to top-right.
            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, adId);
        }

        button.setLayoutParams(closeParams);
        return button;
    }

    /**
     * Converts the dp values of resizeProperties to pixels and adds the offsets to the container's
     * screen location to get the target top-left. If offscreen placement is not allowed, the ad is
     * clamped onto the screen; if it is allowed, the close region must stay on the display. A
     * failed check fires an error and returns. Otherwise the UI-thread step moves the ad view into
     * the wrapper on the decor view.
     */
    @Override
    @JavascriptInterface
    public void resize() {
        if (!enabled) return;

        // Set before validation, so it stays true even when the resize is rejected below.
        adManager.isMraidResize = true;

        // Convert MRAID properties into pixel (not dp) values
         int offsetX = (int) (adManager.resizeProperties
                .getOffsetX() * adManager.density);
         int offsetY = (int) (adManager.resizeProperties
                .getOffsetY() * adManager.density);
         boolean allowOffscreen = adManager.resizeProperties
                .getAllowOffscreen();
         final int width = (int) (adManager.resizeProperties
                .getWidth() * adManager.density);
         final int height = (int) (adManager.resizeProperties
                .getHeight() * adManager.density);
         final CloseButtonPosition customClosePosition = adManager.resizeProperties
                .getCustomClosePosition();
         // Uses the same 50 dp region as createCloseButton, so the check matches the button that
         // gets built.
         final int closeRegionSize = (int) (50 * adManager.density);
        final DisplayMetrics displayMetrics = adManager.context
                .getResources().getDisplayMetrics();
        // We're going to set the layout position of the adContainer ona  relative layout,
        // so we need to get adContainer's current position
        int[] coords = { 0, 0 };
        // Screen coordinates include the status bar area.
        adManager.adContainer.getLocationOnScreen(coords);
        // New desired TOP and LEFT position of the resized ad is captured by offsetX & offsetY
        // (offsets relative to the TOP-LEFT of the adContainer)
         int finalX = offsetX + coords[0];
         // Example: container at (0, 200) with offsets of 10 and 20 dp at density 2.0 gives a
         // target of (20, 240).
         int finalY = offsetY + coords[1];
        final Activity a = (Activity) adManager.context;
        // Store the dimensions before resizing
        adManager.originalWidth = adManager.adContainer.getLayoutParams().width;
        // Overwritten even when the resize is later rejected.
        adManager.originalHeight = adManager.adContainer.getLayoutParams().height;


        // Check to make sure the resize is within required constraints
        if (!allowOffscreen) {
            // Allow offset NOT allowed - so:
            int statusBarHeight = adManager.getStatusBarHeight();
            int titleBarHeight = adManager.getTitleBarHeight();
            int topOffset = statusBarHeight + titleBarHeight;
            // Example: screenW 1080, width 600 and finalX 700 overshoot by 220, so finalX becomes
            // 480 and the ad ends at 1080.
            final int screenW = displayMetrics.widthPixels;
            // screenH excludes the bars, but finalY is a screen coordinate that includes them.
            final int screenH = displayMetrics.heightPixels - topOffset;
            // Check to see if width and height lie within screen dimensions

            if (width <= screenW && height <= screenH) {
                // if top-left coordinate of resized ad lies off-screen, move it back onto the screen
                if (finalX < 0) {
                    finalX = 0; // ...and put it at the left edge
                } else {
                    // The TOP-LEFT coordinate is ok, but the ad's WIDTH may force it off-screen
                    // i.e. starts on-screen, but extends off-screen of the right-hand side.
                    if (finalX + width > screenW) {
                        // we can put the ad fullscreen for X axis, by shifting 'finalX' by the amount by which
                        // its right side currently extends off the screen:
                        finalX = finalX - ((finalX + width) - screenW);
                    }
                }

                // Example: topOffset 138, screenH 1782, height 400 and finalY 1700 give 2100 >
                // 1920, so finalY becomes 1700 - 318 = 1382.
                if (finalY < topOffset) {
                    finalY = topOffset; // ...and put it just below the status and title bars
                } else {
                    // The TOP-LEFT coordinate is ok, but the ad's HEIGHT may force it off-screen
                    // i.e. starts on-screen, but extends off-screen of the bottom edge.
                    if (finalY + height > screenH + topOffset) {
                        // shift 'finalY' up so that the ad's bottom edge lies at the height
                        // of the viewable area:
                        finalY = finalY - ((finalY + height) - screenH);
                    }
                }
            } else {
                // Else throw a resize error - the size of the resized webview would have
                // been larger than the size of the viewable screen area
                String errorMessage = "The given resize dimensions are larger than the screen.";
                String feature = "resize";

                // Nothing is moved; only the error event reaches the ad.
                adManager.adView.fireErrorEvent(errorMessage, feature);
                return;
            }
        } else {
            // Allow offset permitted
            int customCloseX = 0, customCloseY = 0; // Coords of the close button relative to the resized ad view

            // This is the x offset of the region when it is aligned to the right edge of the ad.
            int customCloseDeltaX = width - closeRegionSize;
            if (customClosePosition == CloseButtonPosition.TOP_LEFT) {
                customCloseX = customCloseY = 0;
            } else if (customClosePosition == CloseButtonPosition.BOTTOM_LEFT) {
                customCloseX = 0;
                customCloseY = height - closeRegionSize;
            } else if (customClosePosition == CloseButtonPosition.BOTTOM_RIGHT) {
                customCloseX = customCloseDeltaX;
                customCloseY = height - closeRegionSize;
            } else if (customClosePosition == CloseButtonPosition.CENTER) {
                customCloseX = (width / 2) - (closeRegionSize / 2);
                customCloseY = (height / 2) - (closeRegionSize / 2);
            } else if (customClosePosition == CloseButtonPosition.BOTTOM_CENTER) {
                customCloseX = (width / 2) - (closeRegionSize / 2);
                customCloseY = height - closeRegionSize;
            } else if (customClosePosition == CloseButtonPosition.TOP_RIGHT) {
                customCloseX = customCloseDeltaX;
                customCloseY = 0;
            } else if (customClosePosition == CloseButtonPosition.TOP_CENTER) {
                customCloseX = (width / 2) - (closeRegionSize / 2);
                customCloseY = 0;
            } else {
                // Any other position leaves customCloseY at 0, which is the top-right corner.
                customCloseX = customCloseDeltaX;                // top_right is the default setting for customClosePosition
            }

            // If the top-left coordinate of the resized close button lies off-screen
            if (finalX + customCloseX < 0 || finalY + customCloseY < 0
                    || ((finalX + customCloseX) + closeRegionSize > displayMetrics.widthPixels)
                    || ((finalY + customCloseY) + closeRegionSize > displayMetrics.heightPixels)
                    ) {
                // Example: display width 1080, finalX 1000, TOP_RIGHT, width 600 and region 100
                // put the region at 1500..1600, past 1080, so the resize is refused.
                String errorMessage = "Resize must not move the MRAID close event region off the screen.";
                String feature = "resize";
                adManager.adView.fireErrorEvent(errorMessage, feature);
                return;
            }
        } // end of if - allowing offset

        // finally, we can request the adWebView to be resized:
        final int anchorX = finalX, anchorY = finalY;
        // The possibly clamped anchors are copied into finals so the Runnable can use them.
        a.runOnUiThread(new Runnable() {

            @Override
            public final void run() {


                // Only the first resize saves the params; the saved copy is what closeResizedAd
                // restores.
                if (originalLayoutParams == null) {
                    // Save the original LayoutParams, so we can set up again
                    // when the resized ad is closed
                    originalLayoutParams = new LayoutParams(adManager.adView.getLayoutParams());
                }

                // Set new width, height and margins
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) adManager.adView.getLayoutParams();
                // The cast requires RelativeLayout params. The anchors become the left and top
                // margins inside the wrapper, which fills the decor view.
                rlp.setMargins(anchorX, anchorY, Integer.MIN_VALUE, Integer.MIN_VALUE);
                rlp.width = width;
                rlp.height = height;


                // If the ad view is no longer inside its container, it is already in our wrapper;
                // otherwise move it into a new RelativeLayout wrapper on the decorView frame.
                if (!(adManager.adView.getParent() instanceof YocAdViewContainer)) {
                    // A parent other than the container means the view is already in the wrapper.
                    // Only the layout is refreshed and the close button is rebuilt for the
                    // possibly new position.
                    adManager.adView.getParent().requestLayout();
                    adManager.adView.requestLayout();

                    // Replace the close ("X") button

                    wrapperLayout.removeView(closeButton);
                    // The old button is removed first, so only one close region exists.
                    closeButton = createCloseButton(customClosePosition);
                    wrapperLayout.addView(closeButton);
                } else {
                    // We will create our OWN RelativeLayout which wraps exactly around the ad webview, and reposition that,
                    // while temporarily removing the ad webview from its usual framelayout, adding it inside our own wrapper
                    // and then adding that wrapper to the DECOR VIEW (top-most frame undernater the 'title bar' (contains the time, signal strength etc)
                    wrapperLayout = new RelativeLayout(adManager.context);
                    // Layout parameters to make our wrapper truly wrap around the ad webview
                    LayoutParams layoutParams = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    // A full-size wrapper lets the ad's margins act as positions on the whole
                    // window.
                    wrapperLayout.setLayoutParams(layoutParams);

                    // Remove ad webview from its parent (adContainer) ViewGroup. 
                    adManager.adContainer.removeView(adManager.adView);
                    // Add ad webview to our wrapper.
                    wrapperLayout.addView(adManager.adView);
                    // Add our wrapper to the main decor view.
                    decorView = (ViewGroup) ((Activity) adManager.context).getWindow().getDecorView();
                    // Stored in the field so closeResizedAd can later remove the wrapper from it.
                    decorView.addView(wrapperLayout);
                    wrapperLayout.bringToFront();
                    wrapperLayout.bringChildToFront(adManager.adView);

                    adManager.adView.measure(width, height);

                    adManager.adView.requestLayout();
                    wrapperLayout.requestLayout();

                    // Gives the moved web view focus inside its new parent.
                    adManager.adView.requestFocus();

                    // ... and our new close button to the wrapper layout
                    closeButton = createCloseButton(customClosePosition);
                    // Added after the ad view and brought to front, so the region sits above the
                    // ad and gets taps first.
                    wrapperLayout.addView(closeButton);
                    wrapperLayout.bringChildToFront(closeButton);
                }

                // Sizes and anchors are reported in pixels, not dp.
                adManager.adActionTracker.onAdResized(width, height, anchorX, anchorY,
                        customClosePosition);
                adManager.adView.setState(State.RESIZED);
                // The web view and the manager both move to RESIZED only after the views are in
                // place.
                adManager.mraidState = State.RESIZED;
            }
        });

    }

    @Override
    @JavascriptInterface
    public void setAdPosition(String adPosition) {
        if (!enabled) return;

        // Stores the parsed position; nothing is redrawn here.
        adManager.adPosition = AdPosition.create(adPosition);
    }

    /**
     * Builds an ACTION_EDIT intent for a calendar event and adds only the non-empty fields. A null
     * argument makes equals throw NullPointerException. Everything after the description,
     * including startActivity, is inside the start-date block, so an empty start date opens
     * nothing and reports no error. Any date or recurrence parse failure fires an error event and
     * opens nothing.
     */
    @Override
    @JavascriptInterface
    public void createCalendarEvent(String description, String location, String summary,
                                    String startDate, String endDate, String status,
                                    String transparentStatus, //this feature is not supported so we don't use this
                                    String recurrence,
                                    String reminderTime //this feature is not supported so we don't use this
    ) {
        if (!enabled) return;

        Intent i = new Intent(Intent.ACTION_EDIT);
        // This MIME type is the one the calendar event editor handles.
        i.setType("vnd.android.cursor.item/event");


        if (!location.equals(""))
            i.putExtra(Constants.EVENT_LOCATION, location);

        if (!summary.equals(""))
            i.putExtra(Constants.EVENT_TITLE, summary);

        if (!description.equals(""))
            i.putExtra(Constants.EVENT_DESCRIPTION, description);

        if (!startDate.equals("")) {
            try {
                Date d = CalendarParser.parseDate(startDate);
                i.putExtra(Constants.EVENT_START, d.getTime());
            } catch (ParseException e) {
                // Returns before startActivity, so the half-filled intent is dropped.
                adManager.adView.fireErrorEvent("Date format for start time is invalid.", "createCalendarEvent");
                return;
            }

            if (!endDate.equals("")) {
                try {
                    Date d = CalendarParser.parseDate(endDate);
                    i.putExtra(Constants.EVENT_END, d.getTime());
                } catch (ParseException e) {
                    adManager.adView.fireErrorEvent("Date format for end time is invalid.", "createCalendarEvent");
                    return;
                }
            }

            // A "pending" status is not passed on; unrecognised status strings add nothing either.
            if (!status.equals("") && status.equals("pending")) {
                // the pending status is not passed on, we do nothing
            } else if (status.equals("tentative")) {
                i.putExtra(Constants.EVENT_STATUS, Constants.EVENT_STATUS_ANDROID_TENTATIVE);
            } else if (status.equals("confirmed")) {
                i.putExtra(Constants.EVENT_STATUS, Constants.EVENT_STATUS_ANDROID_CONFIRMED);
            } else if (status.equals("cancelled")) {
                i.putExtra(Constants.EVENT_STATUS, Constants.EVENT_STATUS_ANDROID_CANCELED);
            }

            if (transparentStatus.equals("")) {
                //this is not used, we do nothing
            }

            if (!recurrence.equals("")) {
                try {
                    // Converts the script's recurrence text to the RRULE value the intent carries.
                    String rruleValue = CalendarParser.convertRecurrence(recurrence);
                    i.putExtra(Constants.EVENT_RRULE, rruleValue);
                } catch (ParseException e) {
                    adManager.adView.fireErrorEvent("Date format for recurrence expiration date is invalid.",
                            "createCalendarEvent");
                    return;
                }
            }

            if (reminderTime.equals("")) {
                //this is not used, we do nothing
            }

            // startActivity throws ActivityNotFoundException if no installed app handles the
            // intent.
            adManager.context.startActivity(i);
        }
    }

    @Override
    @JavascriptInterface
    public void playVideo(String url) {
        if (!enabled) return;

        // Null, empty and whitespace-only URLs are ignored.
        if (url == null || url.trim().length() <= 0) {
            return;
        }

        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(Uri.parse(url), "video/*");
        adManager.context.startActivity(mediaIntent);
    }

    /**
     * One-way: nothing here sets enabled back to true, and views already attached, such as a
     * resize wrapper, are not removed.
     */
    public void destroy() {
        enabled = false;
    }
}
