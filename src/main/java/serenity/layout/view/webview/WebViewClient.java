package serenity.layout.view.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.network.connectivity.ConnectivityErrorFragment;
import serenity.network.connectivity.ConnectivityManager;

public class WebViewClient extends android.webkit.WebViewClient {

    /**
     * This prefix marks the messages in the shared app log tag.
     */
    public static final String LOG_NAME = "WebViewClient";

    /** Whether to animate the ActionBar icon onPageFinished, defaults to false*/
    boolean animateActionBarIcon;

    /** Whether to toggle the ActionBar icon, defaults to false */
    boolean toggleActionBarIcon;

    /** Whether the client wishes to be root, defaults to false */
    boolean startedAsRoot;

    /** Whether an icon or back arrow is shown */
    boolean isBackArrowShown;

    /** Whether this fragment is a detail fragment */
    boolean isDetailFragment;

    /** Custom listeners */
    Listeners listeners;

    /**
     * Set whether the ActionBar icon shall be animated when it is toggled
     *
     * @param animate True for animated, default false
     */
    public void setAnimateActionBarIcon(boolean animate) {
        this.animateActionBarIcon = animate;
    }

    /**
     * Set whether the ActionBar icon shall be toggled onPageFinished,
     * and whether the client wishes to be root
     *
     * <p>
     *     While toggling is enabled, an arrow back icon will appear,
     *     when the WebView is deeper in its history.
     * </p>
     *
     * @param toggle Whether ActionBar icon shall be toggled (default false)
     * @param startedAsRoot Whether client wishes to be root
     */
    public void setToggleActionBarIcon(boolean toggle, boolean startedAsRoot) {
        this.toggleActionBarIcon = toggle;
        this.startedAsRoot = startedAsRoot;
        // A client that starts as non-root begins with the back arrow already showing.
        this.isBackArrowShown = !startedAsRoot;
    }

    /**
     * Set whether this fragment is a detail fragment
     *
     * @param isDetailFragment True for detail fragment
     */
    public void setIsDetailFragment(boolean isDetailFragment) {
        this.isDetailFragment = isDetailFragment;
    }

    /**
     * System callback
     *
     * <p>
     *     Log the URL and notify listeners
     * </p>
     */
    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        log(view.getContext(), "Load " + url);

        if (hasListeners()) {
            listeners.onPageStarted(view, url, favicon);
        }
    }

    /**
     * System callback
     *
     * <p>
     *     Toggle the ActionBar icon and notify listeners
     * </p>
     */
    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);

        try {
            // Failures here, such as a missing navigation drawer, must not stop the listeners from
            // being notified.
            toggleActionBarIcon(view);
        } catch (Exception e) {
            // nothing to do here
        }

        if (hasListeners()) {
            listeners.onPageFinished(view, url);
        }
    }

    /**
     * Show an arrow back icon when canGoBack, but home icon otherwise
     *
     * @param view WebView calling
     */
    protected void toggleActionBarIcon(WebView view) {
        Context context = view.getContext();

        if (toggleActionBarIcon && context instanceof ActionBarActivity) {
            ActionBarActivity activity = (ActionBarActivity) context;

            // isBackArrowShown keeps the icon from being switched again on every page load.
            if (view.canGoBack() && !this.isBackArrowShown) {
                this.isBackArrowShown = true;

                if (this.animateActionBarIcon) { // API 21+
                    activity.getNavigationDrawer().animateToArrow();
                } else { // default
                    activity.showBackArrow();
                }
            } else if (!view.canGoBack() && this.isBackArrowShown && this.startedAsRoot) {
                this.isBackArrowShown = false;

                if (this.animateActionBarIcon) { // API 21+
                    activity.getNavigationDrawer().animateToDrawerIcon();
                } else { // default
                    activity.showDrawerIcon();
                }
            }
        }
    }

    /**
     * Run a script on a WebView
     *
     * @param view Target WebView
     * @param js Script
     */
    public void runJavascript(WebView view, String js) {
        // The script runs in the current page through a javascript: URL.
        view.loadUrl("javascript:" + js);

        log(view.getContext(), "Run javascript " + js);
    }

    /**
     * Get cookies for a url
     *
     * @param url URL pointing to cookie(s)
     * @return List of cookies
     */
    public CookieList getCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = cookieManager.getCookie(url);

        return CookieList.createFromString(url, cookieString);
    }

    /**
     * Set a cookie
     *
     * @param context Calling context
     * @param cookie Cookie + value
     */
    public void setCookie(Context context, Cookie cookie) {
        CookieManager cookieManager = CookieManager.getInstance();

        // Only key=value is passed, so no path, expiry or other attributes are set.
        cookieManager.setCookie(cookie.getUrl(), cookie.getKey() + "=" + cookie.getValue());

        // the value is left out of the log, it may hold a session secret
        log(context, "Set cookie " + cookie.getKey() + " for URL " + cookie.getUrl());
    }

    /**
     * System callback
     *
     * <p>
     *     Show an inline error with a retry action that reloads the WebView,
     *     and offer a solution dialog
     * </p>
     *
     * @param webView WebView to be retried
     * @param errorCode Integer error code
     * @param description Description of error
     * @param failingUrl URL failed loading
     */
    @Override
    public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
        // The cast requires the WebView to be created with an Activity context.
        final Activity activity = (Activity) webView.getContext();
        log(activity, "Error code " + errorCode + ", " + description);

        Runnable retry = new Runnable() {
            @Override
            public void run() {
                ConnectivityErrorFragment.hide(activity);

                // The retry hides the inline error before reloading, so the error fragment does
                // not stay over the reloaded page.
                webView.reload();
            }
        };

        // show inline error
        ConnectivityErrorFragment errorFragment = new ConnectivityErrorFragment();
        errorFragment.setRetryRunnable(retry);
        // The error goes into the same frame that holds this client's fragment.
        errorFragment.show(activity, this.isDetailFragment ? R.id.detail_frame : R.id.master_frame);

        // try to aid user with solution dialog
        ConnectivityManager connectivityManager = new ConnectivityManager(activity);
        // The dialog reuses the same retry as the inline error.
        connectivityManager.showSolutionDialogOrFallback(activity, activity.getString(R.string.connectivity_error), activity.getString(R.string.connectivity_error_message), retry);

        if (hasListeners()) {
            listeners.onErrorReceived(webView, errorCode, description, failingUrl);
        }
    }

    /**
     * Whether to override loading url in WebView
     *
     * <p>
     *     Only URLs starting with "http" are loaded by the WebView,
     *     all others are skipped.
     * </p>
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true for every other scheme, such as mailto: or intent:, so the WebView does not
        // load it, and it is only logged.
        if (url.startsWith("http")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            log(view.getContext(), "Skipped loading " + url);
        }

        return true;
    }

    /**
     * Log a debug message
     *
     * @param context Some context
     * @param message Message
     */
    protected void log(Context context, String message) {
        // context.getString throws if context is null.
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + message);
    }

    /**
     * Return listeners currently active
     *
     * @return Listeners or null
     */
    public Listeners getListeners() {
        return listeners;
    }

    /**
     * Set active listeners
     *
     * @param listeners Listeners
     */
    public void setListeners(Listeners listeners) {
        this.listeners = listeners;
    }

    /**
     * Whether an active listener is set
     *
     * @return Listener set
     */
    public boolean hasListeners() {
        return listeners != null;
    }

    /**
     * Listeners
     */
    public static interface Listeners {

        /**
         * Page started loading
         *
         * @param view WebView calling
         * @param url URL started
         * @param favicon Favicon currently available
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * Page finished loading
         *
         * @param view WebView calling
         * @param url URL finished
         */
        void onPageFinished(WebView view, String url);

        /**
         * Page could not be loaded
         *
         * @param webView WebView calling
         * @param errorCode Error code
         * @param description Description
         * @param failingUrl URL failed
         */
        void onErrorReceived(final WebView webView, int errorCode, String description, String failingUrl);
    }
}
