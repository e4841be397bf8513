/*
 * Embeddable browser view that connects a custom WebView to its own WebViewClient and
 * WebChromeClient. It forwards their load, error, URL and progress callbacks to an outer listener
 * after updating its progress bar, error layout and refresh spinner. With an Activity context it
 * inflates a layout with a progress bar and an error handler; otherwise it runs headless, with a
 * bare WebView and progress bar that load no images. It follows a lifecycle-owner context to pause
 * and resume the WebView, can read page HTML through JavaScript with a timeout, and can join a
 * fragment's swipe-refresh layout and back stack.
 */
package com.galdato.serenity4.view.webview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.LayoutBuilder;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.view.handler.ViewHandler;
import com.galdato.serenity4.view.progress.DelayedProgressBar;
import com.galdato.serenity4.view.swiperefresh.SwipeRefreshManager;

import java.util.Objects;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

public class WebBrowser extends FrameLayout implements WebViewClient.Listener, WebChromeClient.Listener, ViewHandler.Listener, Updatable, SwipeRefreshLayout.OnRefreshListener, LifecycleObserver {
    /**
     * Seconds getHtml waits for the script result before reporting a timeout.
     */
    public static final int DEFAULT_JS_TIMEOUT = 10;
    public interface JavascriptCallback {
        void onJavascriptResult(String html);
        void onJavascriptTimeout();
    }
    public interface Listener extends WebViewClient.Listener {
        void onProgressChanged(int percent);
    }
    public static class EmptyListener extends WebViewClient.EmptyListener implements Listener {
        @Override
        public void onProgressChanged(int percent) {}
    }
    ViewHandler viewHandler;
    DelayedProgressBar progressBar;
    WebView webView;
    WebViewClient webViewClient;
    SwipeRefreshManager swipeRefreshManager;
    String url;
    /**
     * hasError is set on the first fatal error and cleared by onSuccess. Until then, further fatal
     * errors skip the spinner and error-layout handling.
     */
    boolean hasError, isHeadless;
    int javascriptTimeout = DEFAULT_JS_TIMEOUT;

    /**
     * Starts as a no-op listener so callbacks can be forwarded without null checks. Passing null
     * to setListener makes forwarding throw.
     */
    Listener listener = new EmptyListener();

    public WebBrowser(Context context) {
        super(context);
        init();
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebBrowser(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    /**
     * The application context is not an Activity, so initViews takes the headless path. The
     * lifecycle observer is added only if this context is a LifecycleOwner.
     */
    public static WebBrowser headless(Context context) {
        return new WebBrowser(context.getApplicationContext());
    }

    /* ---------- Public methods ---------- */

    public boolean canScrollDown() {
        return webView.canScrollVertically(1);
    }

    public boolean canScrollUp() {
        return webView.canScrollVertically(-1);
    }

    public void clearHistory() {
        webViewClient.clearHistory();
    }

    public void disableHorizontalScrolling() {
        webView.disableHorizontalScrolling();
    }

    public void enableBackstack(Fragment fragment) {
        BackPressObserver.with(fragment, this::onBackPressed);
    }

    public void enableHorizontalScrolling() {
        webView.enableHorizontalScrolling();
    }

    public void getHtml(JavascriptCallback callback) {
        Objects.requireNonNull(callback);

        // The timeout fires after javascriptTimeout seconds unless the result arrives first and
        // cancels it; with the default of 10 that is 10 × 1000 = 10000 ms. A result arriving after
        // the timeout still reaches onJavascriptResult, so both callbacks can run.
        Delayer delayer = Application.runDelayed(() -> callback.onJavascriptTimeout(), javascriptTimeout * 1000);
        String query = "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();";
        // evaluateJavascript returns the value JSON-encoded, so the HTML arrives as a quoted
        // string with escaped characters.
        webView.evaluateJavascript(query, html -> {
            delayer.cancel();
            callback.onJavascriptResult(html);
        });
    }

    public int getJavascriptTimeout() {
        return javascriptTimeout;
    }

    public int getTimeout() {
        return webViewClient.getTimeout();
    }

    public String getUrl() {
        return url;
    }

    public boolean hasHistory() {
        return ((webView != null) && webView.canGoBack());
    }

    public boolean isHeadless() {
        return isHeadless;
    }

    public boolean isLoading() {
        // Counts as loading only while the progress bar is visible and below 100 percent.
        return ((progressBar.getVisibility() == VISIBLE) && (progressBar.getProgress() < 100));
    }

    public void loadUrl(String url) {
        // Resets the bar so progress from the previous page does not carry over.
        progressBar.resetProgress();
        if (webView != null) webView.loadUrl(url);
    }

    public void postUrl(String url, String data) {
        // The form data is sent as UTF-8 bytes; a null data string throws.
        if (webView != null) webView.postUrl(url, data.getBytes(StandardCharsets.UTF_8));
    }

    public void refresh() {
        // url holds the last address reported by onUrlChange. Before any such report there is
        // nothing to reload, so only the spinner is stopped.
        if (url != null) webView.loadUrl(url);
        else stopRefreshAnimation();
    }

    public void scrollToTop() {
        // A zero-velocity fling halts any ongoing fling before the animated scroll from the
        // current offset to zero.
        webView.flingScroll(0, 0);
        int top = webView.getScrollY();
        ObjectAnimator.ofInt(webView, "scrollY", top, 0).start();
    }

    public void setAllowCookies(boolean allow) {
        CookieManager.getInstance().setAcceptCookie(allow);
        // Third-party cookie acceptance is set per WebView, while general acceptance is set on the
        // process-wide CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, allow);
    }

    public void setAllowZoom(boolean allow) {
        webView.getSettings().setSupportZoom(allow);
    }

    public void setJavascriptTimeout(int seconds) {
        this.javascriptTimeout = seconds;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }

    public void setRefreshEnabled(Fragment fragment, boolean enabled) {
        if ((fragment != null) && (fragment.getView() != null)) {
            // 9001 is the id of the fragment's swipe refresh layout
            com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout srl = fragment.getView().findViewById(LayoutBuilder.SWIPE_REFRESH_LAYOUT_ID);
            // Does nothing if the fragment has no view yet or its view has no swipe-refresh
            // layout.
            if (srl != null) srl.setEnabled(enabled);
        }
    }

    public void setTimeout(int timeout) {
        webViewClient.setTimeout(timeout);
    }

    public void setUserAgent(String agent) {
        webView.getSettings().setUserAgentString(agent);
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /* ---------- Callbacks ---------- */

    protected boolean onBackPressed() {
        // Returns true only when it navigated back inside the WebView.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onError(boolean fatal, String message) {
        // Non-fatal errors and repeated fatal errors only reach the outer listener. The first
        // fatal error also stops the spinner and calls the view handler's onError.
        if (!hasError) {
            if (fatal) {
                hasError = true;
                stopRefreshAnimation();
                if (viewHandler != null) viewHandler.onError();
            }
        }
        listener.onError(fatal, message);
    }

    @Override
    public void onLoad(String url) {
        // A new load hides any error layout left over from a previous failure.
        if (viewHandler != null) viewHandler.hideErrorLayout();
        listener.onLoad(url);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (webView != null) webView.onPause();
    }

    @Override
    public void onProgressChanged(int percent) {
        setProgress(percent);
        listener.onProgressChanged(percent);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (webView != null) webView.onResume();
        if ((viewHandler != null) && viewHandler.isErrorVisible()) {
            // Reloads when the host resumes while the error layout is still showing, so a failed
            // page is retried.
            refresh();
        }
    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void onSuccess(String url) {
        hasError = false;
        stopRefreshAnimation();
        listener.onSuccess(url);
    }

    @Override
    public void onUrlChange(String url, boolean hasRedirected) {
        // Stores the address that refresh later reloads.
        this.url = url;
        listener.onUrlChange(url, hasRedirected);
    }

    @Override
    public boolean onUrlRequest(String url) {
        // Each new request restarts the progress bar, and the outer listener's answer is returned
        // to the WebViewClient.
        progressBar.resetProgress();
        return listener.onUrlRequest(url);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Any update, whatever its flags, reloads the current page.
        refresh();
    }

    /* ---------- Initialization ---------- */

    protected void init() {
        // The order matters because initViews creates the WebView that initWebView configures.
        initLifecycle();
        initViews();
        initWebView();
    }

    protected void initHeadless() {
        isHeadless = true;
        // Headless mode builds an unattached WebView and progress bar so the other methods work
        // unchanged. No viewHandler is created, so error-layout calls are skipped.
        webView = new WebView(getContext());
        progressBar = new DelayedProgressBar(getContext());
    }

    protected void initLifecycle() {
        Context context = getContext();
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            owner.getLifecycle().addObserver(this);
        }
    }

    public void initRefresh(Fragment fragment) {
        // Call this only once the fragment's view exists, because getView() is dereferenced
        // without a check.
        com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout srl = fragment
                .getView()
                .findViewById(LayoutBuilder.SWIPE_REFRESH_LAYOUT_ID);
        if (srl != null) {
            // Lets the layout start a pull only when the web page itself is scrolled to the top.
            srl.setOnChildScrollUpCallback((parent, child) -> WebBrowser.this.canScrollUp());
            swipeRefreshManager = SwipeRefreshManager.with(getContext(), srl, this);
        }
    }

    @SuppressLint("RequiresFeature")
    protected void initTheme() {
        // Dark rendering is forced only when both features are supported and the app's dark theme
        // is active.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
            if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                ThemeManager themeLoader = ThemeManager.with(getContext());
                if (themeLoader.isDarkThemeActive()) {
                    WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), 1);
                    WebSettingsCompat.setForceDark(webView.getSettings(), 2);
                }
            }
        }
    }

    protected void initViews() {
        Context context = getContext();
        if (context instanceof Activity) {
            isHeadless = false;
            // Only an Activity context gets the inflated layout. Its view handler calls back into
            // this view for retries and updates.
            View layout = Layout.forView(getContext()).resource(R.layout.web_browser).handlerLayouts().get();
            addView(layout);
            webView = findViewById(R.id.web_view);
            progressBar = findViewById(R.id.progress_bar);
            viewHandler = new ViewHandler(layout, this);
            viewHandler.setUpdatable(this);
            viewHandler.setErrorBackgroundAlpha(1f);
        }
        else {
            initHeadless();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        webViewClient = new WebViewClient(this);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // In headless mode images are neither loaded nor fetched from the network.
        webView.getSettings().setLoadsImagesAutomatically(!isHeadless);
        webView.getSettings().setBlockNetworkImage(isHeadless);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient(this));

        initTheme();
    }

    protected void stopRefreshAnimation() {
        if (swipeRefreshManager != null) {
            // Does nothing until initRefresh has found a swipe-refresh layout.
            swipeRefreshManager.stopRefreshAnimation();
        }
    }
}
