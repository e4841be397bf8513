/*
 * Hosts ad creatives in a WebView and drives them from native code by building JavaScript snippets
 * and queuing them through injectJs, which posts each snippet to the UI thread and runs it as a
 * javascript: URL through loadUrl. Below KitKat, loadUrl also opens or hides the soft keyboard
 * based on the element type stored by setFocusedElementType, so those two methods share the focus
 * and keyboard state. Size changes reach the page in density-independent units, but are held back
 * while an animation runs and sent once it ends. Visibility changes replace any running
 * ViewableStateThread, and detach is passed on to registered listeners.
 */
package com.zendelia.sdk.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zendelia.sdk.mraid.JavaScriptBridgeInterface;
import com.zendelia.sdk.mraid.MraidProperties;
import com.zendelia.sdk.util.Util;
import com.zendelia.sdk.util.YocLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class YocAdView extends WebView implements ViewableStateThread.ViewableChangeListener {
    /**
     * Kind of page element that currently has focus; loadUrl uses it to decide whether to open or
     * hide the keyboard.
     */
    private enum FocusType {
        INPUT,
        SELECT;

        /**
         * Matches by substring, so a tag containing both words counts as INPUT, and a tag with
         * neither, such as textarea, gives null; a null argument throws.
         */
        static FocusType fromString(final String type) {
            if (type.contains("input")) {
                return INPUT;
            } else if (type.contains("select")) {
                return SELECT;
            } else {
                return null;
            }
        }
    }

    /**
     * True from onAnimationStart to onAnimationEnd; onSizeChanged checks it to hold back size
     * events mid-animation.
     */
    private volatile boolean animating = false;
    private final List<YocAdViewListener> listeners = new ArrayList<>();
    private FocusType focusType;
    /**
     * Records whether loadUrl last opened the keyboard, so a later call closes it only once.
     */
    private boolean keyboardShown;
    /**
     * Screen density taken at construction; notifySizeChanged divides pixel sizes by it.
     */
    private float density;
    private Context context;
    private ViewableStateThread viewableStateThread;

    public YocAdView(final Context context, final JavaScriptBridgeInterface jsbi) {
        super(context);
        this.context = context;

        // Initialize focus and keyboard state.
        focusType = null;
        keyboardShown = false;

        // Make sure we hide unnecessary UI elements.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // WebView settings.
        final WebSettings settings = getSettings();
        // Every call into the page goes through javascript: URLs from injectJs, so scripts must be
        // enabled.
        settings.setJavaScriptEnabled(true);
        // Cached resources are used when present, even if expired, and the network only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setPluginState(WebSettings.PluginState.ON);

        // Attach the JavaScriptBridgeInterface to the WebView.
        addJavascriptInterface(jsbi, "mraid_bridge");

        // View should not be visible initially.
        setVisibility(INVISIBLE);

        // Initialize background color so that the WebView appears invisible.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            // On Jelly Bean an almost clear black with alpha 1 of 255 is used instead of fully
            // transparent.
            setBackgroundColor(Color.argb(1, 0, 0, 0));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }

        // Viewability tracking starts here only if the view is visible now; otherwise
        // onVisibilityChanged starts it when the view becomes visible.
        if (getVisibility() == View.VISIBLE) {
            viewableStateThread = new ViewableStateThread(this, this, false);
            viewableStateThread.start();
        }

        // Store device density for later conversions.
        density = context.getResources().getDisplayMetrics().density;
    }

    // Overwrite loadUrl() to handle focus/keyboard smartly in older versions.
    @Override
    public void loadUrl(final String url) {
        // Below KitKat there are three cases: a focused input with the keyboard closed opens it; a
        // focused select, or a focused input with the keyboard open, closes it; no recognised
        // focus just loads and marks the keyboard closed. Since every injected script comes
        // through here, the keyboard is re-evaluated on each injectJs call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (focusType == FocusType.INPUT && !keyboardShown) {
                // Open the keyboard.
                YocLog.i("Edittext should be focused, and focus is: " + focusType);
                super.loadUrl(url);
                // After toggling, keyboardShown is set so the next call with the same input focus
                // takes the closing branch.
                Util.toggleSoftKeyBoard(context, this, true);
                keyboardShown = true;
            } else if (focusType == FocusType.SELECT || (keyboardShown && focusType == FocusType.INPUT)) {
                // WebView focus is selected or keyboard should be hidden.
                YocLog.i("focus is NOT selected or keyboard must be hidden. Focus is " + focusType);
                // The url or script still loads while a select is focused or the keyboard is
                // already open; an open keyboard is hidden.
                super.loadUrl(url);
                // Toggled only when the keyboard was recorded as open, so a select focus with a
                // closed keyboard makes no keyboard call.
                if (keyboardShown) {
                    Util.toggleSoftKeyBoard(context, this, false);
                }
                keyboardShown = false;
            } else {
                // Any other case with _focus == null
                YocLog.i("any other case with _focus =  " + focusType);
                super.loadUrl(url);
                keyboardShown = false;
            }
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * Does nothing when there is no thread or it has already ended.
     */
    public void resetViewableStateThread() {
        if (viewableStateThread != null && viewableStateThread.isAlive()) {
            viewableStateThread.setStopped();
            // Give the thread a nudge, so it stops instantly.
            viewableStateThread.interrupt();
            viewableStateThread = null;
        }
    }

    @Override
    public void onViewableChange(final boolean viewable) {
        setViewable(viewable);
    }

    /**
     * Both scripts are posted through injectJs, so the page sees the default state before the
     * ready event.
     */
    public void checkReady() {
        setState(MraidProperties.State.DEFAULT);
        fireEvent("ready");
    }

    public void updateTiltValues(final float x, final float y, final float z) {
        // Values are quoted and reach the page as strings; tilt (0.5, 9.8, 0.0) gives
        // mraid.setTiltValues('0.5','9.8','0.0') followed by a tiltChange event.
        final String js = "mraid.setTiltValues('" +
                x + "','" +
                y + "','" +
                z + "'); mraid.fireEvent('tiltChange');";
        injectJs(js);
    }

    /**
     * Only builds the script; the caller injects it. Width 320 and height 50 give
     * non_mraid.setAbsSize('320','50');
     */
    public String createAbsSizeJS(final int displayWidth, final int displayHeight) {
        final String js = "non_mraid.setAbsSize('" +
                String.valueOf(displayWidth) + "','" +
                String.valueOf(displayHeight) + "');";
        return js;
    }

    /**
     * Uses the argument, not the density field stored at construction.
     */
    public String createDensityJS(final float density) {
        final String js = "mraid.setDensity('" + String.valueOf(density) + "');";
        return js;
    }

    /**
     * Width and height go in unquoted as numbers, followed by a fixed false argument.
     */
    public String createExpandPropertiesJS(final MraidProperties.ExpandProperties expandProperties) {
        final String js = "internal.setExpandProperties(" +
                expandProperties.getWidth() + "," +
                expandProperties.getHeight() + ", false);";
        return js;
    }

    /**
     * Features become a JSON object, so a single entry sms=true yields
     * internal.setFeatureSupport({"sms":true});
     */
    public String createFeatureSupportJS(final HashMap<String, Boolean> features) {
        final JSONObject obj = new JSONObject(features);
        final String js = "internal.setFeatureSupport(" + obj.toString() + ");";
        return js;
    }

    public String createPlacementTypeJS(final String placementType) {
        final String js = "internal.setPlacementType('" + placementType + "');";
        return js;
    }

    /**
     * The volume script is posted before the event, so the page has the new value when
     * volumeChange fires.
     */
    public void setVolumeAndFireEvent(final int streamVolume) {
        injectJs("mraid.setVolumeValue(" + String.valueOf(streamVolume) + ");");
        fireEvent("volumeChange");
    }

    public void fireSuccessEvent(final String action) {
        final HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("action", action);
        fireEventWithData("success", pairs);
    }

    /**
     * The page receives an object with message and action keys as the error event's data.
     */
    public void fireErrorEvent(final String message, final String action) {
        final HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("message", message);
        pairs.put("action", action);
        fireEventWithData("error", pairs);
    }

    public void hideCustomControls() {
        injectJs("mraid.hideCustomControls();");
    }

    /**
     * Guarded so the script does nothing in pages that do not define non_mraid.
     */
    public void setViewable(final boolean viewable) {
        final String js = "if(typeof non_mraid !== 'undefined') " +
                "\tnon_mraid.setViewable(" + viewable + ");";
        injectJs(js);
    }

    /**
     * Guarded on the function existing, so pages whose non_mraid lacks it are skipped.
     */
    public void injectStartDurationTimer() {
        final String js = "if (non_mraid.startDurationTimer) { non_mraid.startDurationTimer(); }";
        injectJs(js);
    }

    public void injectStopDurationTimer() {
        final String js = "if (non_mraid.stopDurationTimer) { non_mraid.stopDurationTimer(); }";
        injectJs(js);
    }

    /**
     * Call that invalidates the WebView from the ad and results in a redraw.
     */
    public void invalidateBody() {
        // Opacity is set to 0.99 and restored by a page timer 10 ms later.
        final String invalidate = "var body = document.querySelector('body');" +
                "body.style.opacity = 0.99;" +
                "setTimeout(function() {body.style.opacity = body_opac_org;}, 10);";
        injectJs(invalidate);
    }

    /**
     * Reports screen position and layout size in density-independent units, with offset taken off
     * the y value; density 2, screen position (0, 300), offset 100 and a 640x100 layout give x 0,
     * y 100, width 320, height 50.
     */
    public void setDefaultPosition(final Context c, final int offset) {
        final float d = c.getResources().getDisplayMetrics().density;
        final int[] pos = {0, 0};
        getLocationOnScreen(pos);

        final int h = Math.round(getLayoutParams().height / d);
        final int w = Math.round(getLayoutParams().width / d);
        final String defaultPosition = "{ \"x\" : " + Math.round(pos[0] / d) +
                " , \"y\" : " + Math.round((pos[1] - offset) / d) +
                " , \"width\" : " + w + " , \"height\" : " + h + " }";
        // The JSON text is wrapped in single quotes, so the page receives it as a string, not an
        // object.
        injectJs("non_mraid.setDefaultPosition('" + defaultPosition + "');");
    }

    public void setState(final MraidProperties.State state) {
        // The state name comes from the enum's toString.
        injectJs("mraid.setState('" + state + "');");
    }

    public void setFocusedElementType(final String tag) {
        // A tag matching neither input nor select clears the focus type to null.
        focusType = FocusType.fromString(tag);
    }

    public void injectJs(final String js) {
        // View.post runs the load on the UI thread, so this can be called from any thread; scripts
        // run in the order they were posted.
        post(new Runnable() {
            public void run() {
                // Goes through the overridden loadUrl, so on older releases the keyboard logic
                // runs for every injected script.
                loadUrl("javascript:" + js);
            }
        });
    }

    public interface YocAdViewListener {
        void onDetached();
    }

    public void addListener(final YocAdViewListener listener) {
        listeners.add(listener);
    }

    public boolean removeListener(final YocAdViewListener listener) {
        return listeners.remove(listener);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // A running thread is only flagged to stop here, without the interrupt used in
        // resetViewableStateThread, before a new one starts.
        if (viewableStateThread != null && viewableStateThread.isAlive()) {
            viewableStateThread.setStopped();
            viewableStateThread = null;
        }
        if (visibility == View.VISIBLE) {
            viewableStateThread = new ViewableStateThread(this, this, false);
            viewableStateThread.start();
        } else {
            // On INVISIBLE or GONE the page is told at once that it is not viewable.
            onViewableChange(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are notified before the WebView's own detach handling runs.
        for (final YocAdViewListener listener : listeners) {
            listener.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(final int w, final int h,
                                 final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize from zero width or height, such as the first layout, is not reported; only
        // later resizes are.
        if (oldw == 0 || oldh == 0) {
            return;
        }

        // Prevent notifying of sizeChanged when animation is running
        if (animating) {
            return;
        }

        notifySizeChanged(w, h);
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
        // Now that the animation has finished, notify sizeChanged with actual size
        final int w = getWidth();
        final int h = getHeight();
        notifySizeChanged(w, h);
    }

    private void fireEvent(final String event) {
        injectJs("mraid.fireEvent('" + event + "');");
    }

    private void fireEventWithData(final String event, final HashMap<String, String> pairs) {
        // The data is inserted as a JSON object literal, so the page receives an object rather
        // than a string.
        final JSONObject obj = new JSONObject(pairs);
        final String data = obj.toString();
        injectJs("mraid.fireEvent('" + event + "', " + data + ");");
    }

    /**
     * Pixels are divided by density and rounded; at density 3, 1080x150 px gives width 360 and
     * height 50, and at 1.5, 101 px rounds from 67.33 to 67.
     */
    private void notifySizeChanged(final int w, final int h) {
        injectJs("mraid.fireEvent('sizeChange', {'width':" +
                Math.round(w / density) + ", 'height':" +
                Math.round(h / density) + "});");
    }
}
