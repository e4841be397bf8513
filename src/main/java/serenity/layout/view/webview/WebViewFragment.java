package serenity.layout.view.webview;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import serenity.R;
import serenity.layout.Fragment;
import serenity.layout.OnBackPressedListener;

/**
 * Represents a WebView-containing content
 */
public class WebViewFragment extends Fragment {

    /** Arguments */
    String title;
    String url;
    String html;
    boolean isDetailFragment;

    /** Clients */
    WebViewClient webViewClient;
    WebChromeClient webChromeClient;

    /** Views */
    WebView webView;
    ProgressBar progressBar;

    /**
     * Factory method
     *
     * @param url URL to load
     * @return WebViewFragment
     */
    public static WebViewFragment createWithUrl(String url) {
        // A fragment made this way has no title and is treated as a master fragment.
        return createWithUrl(null, url, false);
    }

    /**
     * Factory method
     *
     * @param title Title to apply to ActionBar
     * @param url URL to load
     * @param isDetailFragment Whether this is a detail fragment
     * @return WebViewFragment
     */
    public static WebViewFragment createWithUrl(String title, String url, boolean isDetailFragment) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("url", url);
        arguments.putBoolean("isDetailFragment", isDetailFragment);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Factory method
     *
     * @param html HTML to load
     * @return WebViewFragment
     */
    public static WebViewFragment createWithHtml(String html) {
        return createWithHtml(null, html, false);
    }

    /**
     * Factory method
     *
     * @param title Title to apply to ActionBar
     * @param html HTML to load
     * @param isDetailFragment Whether this is a detail fragment
     * @return WebViewFragment
     */
    public static WebViewFragment createWithHtml(String title, String html, boolean isDetailFragment) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("html", html);
        arguments.putBoolean("isDetailFragment", isDetailFragment);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Read arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read in onCreate, so they are ready before onViewCreated builds the
        // clients.
        loadArguments();
    }

    /**
     * Load parameters from Bundle
     */
    @Override
    protected void loadArguments() {
        Bundle arguments = getArguments();

        // Only one of url and html is normally set, and load() prefers the URL.
        this.title = arguments.getString("title");
        this.url = arguments.getString("url");
        this.html = arguments.getString("html");
        this.isDetailFragment = arguments.getBoolean("isDetailFragment");
    }

    /**
     * Inflate the layout
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup, if any
     * @param savedInstanceState Bundle, if any
     * @return inflated View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_fragment, container, false);
    }

    /**
     * Initialize views
     *
     * @param view The created View
     * @param savedInstanceState Bundle, if any
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The clients are created after initViews because setClients needs the WebView.
        updateTitle();
        initViews(savedInstanceState);
        setSettings();

        this.webViewClient = createWebViewClient();
        this.webChromeClient = createWebChromeClient();

        setClients();

        // After recreation, initViews has already restored the history and page, so loading again
        // would replace it.
        if (savedInstanceState == null) { // otherwise, already in restored state
            prepare();
            load();
        }

        // This runs on every view creation, so the activity's back handling goes to the WebView
        // while it is shown.
        setOnBackPressedListener();
    }

    /**
     * Initialize and assign views
     */
    protected void initViews(Bundle savedInstanceState) {
        this.webView = (WebView) getView().findViewById(R.id.webview);

        disableLongClick();

        if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
            // Subclasses restore their own state right after the WebView history is restored.
            onRestoreInstanceState(savedInstanceState);
        }

        this.progressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);
    }

    /**
     * Consume long clicks on the WebView so they have no effect
     */
    protected void disableLongClick() {
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long click, so no text selection or context menu
                // starts.
                return true;
            }
        });
    }

    /**
     * Apply settings to WebView
     */
    protected void setSettings() {
        WebSettings settings = this.webView.getSettings();
        settings.setLoadsImagesAutomatically(true);

        // Enable JS
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);

        // Enable zooming without on-screen controls
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Handling Cache
        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8 MiB
        settings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // This overrides the LOAD_DEFAULT set above: cached content is used even when stale, and
        // the network is used only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);

        // Enable Database-access and allow JavaScript to open windows
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Enable SaveFormData
        settings.setSaveFormData(true);

        // layout
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);

        settings.setAllowContentAccess(true);
    }

    /**
     * Whether to animate the navigation icon for the ActionBar
     *
     * <p>
     *     See if the ActionBarActivity has a NavigationDrawer
     *     attached and whether API 21 is available
     * </p>
     *
     * @return doesAnimateActionBarIcon
     */
    protected boolean doesAnimateActionBarIcon() {
        // The animated arrow needs a drawer and API 21 or later. Otherwise WebViewClient falls
        // back to showBackArrow or showDrawerIcon.
        return getActionBarActivity().hasNavigationDrawer()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Create and initialize default WebViewClient
     *
     * @return WebViewClient
     */
    protected WebViewClient createWebViewClient() {
        WebViewClient webViewClient = new WebViewClient();
        // Detail fragments never toggle the icon, because the ActionBar belongs to the master
        // side.
        webViewClient.setToggleActionBarIcon(!this.isDetailFragment, getActionBarActivity().isRoot());
        webViewClient.setAnimateActionBarIcon(doesAnimateActionBarIcon());
        webViewClient.setIsDetailFragment(this.isDetailFragment);

        return webViewClient;
    }

    /**
     * Create and initialize default WebChromeClient
     *
     * @return WebChromeClient
     */
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient();
    }

    /**
     * Get the WebViewClient
     *
     * @return WebViewClient
     */
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * Get the WebChromeClient
     *
     * @return WebChromeClient
     */
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    /**
     * Set Clients to WebView
     */
    protected void setClients() {
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.webChromeClient);
    }

    /**
     * Load the URL if provided, the HTML otherwise
     */
    protected void load() {
        if (hasUrl()) {
            loadUrl();
        } else {
            loadHtml();
        }
    }

    /**
     * Load the provided URL to the WebView
     */
    protected void loadUrl() {
        this.webView.loadUrl(this.url);
    }

    protected void loadHtml() {
        // loadDataWithBaseURL treats the HTML as data with no base URL.
        this.webView.loadDataWithBaseURL(null, this.html, "text/html", "utf-8", null);
    }

    /**
     * Update title on init
     */
    protected void updateTitle() {
        if (this.title != null) {
            if (this.isDetailFragment) {
                setDetailTitle(this.title);
            } else {
                setTitle(this.title);
            }
        }
    }

    protected void setOnBackPressedListener() {
        // Keeps the previous listener so it can be restored when the WebView history is exhausted.
        final OnBackPressedListener listener = getActionBarActivity().getOnBackPressedListener();

        OnBackPressedListener backPressedListener = new OnBackPressedListener() {

            @Override
            public boolean onBackPressed() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else { // restore listener and call super
                    // Restored before calling onBackPressed, so the call goes to the previous
                    // handling instead of back into this listener.
                    getActionBarActivity().setOnBackPressedListener(listener);
                    getActionBarActivity().onBackPressed();
                }

                // Always returns true because the event is handled either way.
                return true;
            }
        };

        getActionBarActivity().setOnBackPressedListener(backPressedListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView's processing, such as JavaScript timers, while the fragment is not
        // visible.
        this.webView.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        this.webView.onResume();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Return the current ProgressBar
     *
     * @return ProgressBar
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Set the URL to load
     *
     * @param url URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Whether an URL has been provided
     *
     * @return isset
     */
    public boolean hasUrl() {
        return this.url != null;
    }

    /**
     * An URL that points to a site possibly already
     * loaded by a WebView
     *
     * @return URL
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * The current URL
     *
     * @return URL
     */
    public String getCurrentUrl() {
        return this.webView.getUrl();
    }

    /**
     * Set HTML
     *
     * @param html HTML
     */
    public void setHtml(String html) {
        this.html = html;
    }

    /**
     * Whether there is provided HTML
     *
     * @return isset
     */
    public boolean hasHtml() {
        return this.html != null;
    }

    /**
     * HTML
     *
     * @return HTML
     */
    public String getHtml() {
        return this.html;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the references are cleared. Later uses of the WebView
        // field, such as onSaveInstanceState and the back listener, check it for null.
        this.webView.destroy();
        this.webView = null;
        this.progressBar = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.webViewClient = null;
        this.webChromeClient = null;
    }

    /**
     * Save the WebViews state to a Bundle
     *
     * <p>
     *     This enables the WebView to restore its history and
     *     position after being recreated.
     * </p>
     *
     * @param outState Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the WebView history, which initViews restores when the fragment is recreated.
        if (this.webView != null) {
            this.webView.saveState(outState);
        }
    }

    /**
     * Do nothing by default on prepare
     */
    protected void prepare() {}

    /**
     * A default customized WebChromeClient
     */
    class WebChromeClient extends android.webkit.WebChromeClient {

        /**
         * Update a progress bar if provided
         *
         * @param view WebView calling
         * @param progress Current progress
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            if (progressBar != null) {
                // Progress is 0 to 100. Below 100 the bar is shown and updated, and at 100 it is
                // reset and hidden.
                if (progress < 100) {
                    if (progressBar.getVisibility() == ProgressBar.GONE) {
                        progressBar.setVisibility(ProgressBar.VISIBLE);
                    }

                    progressBar.setProgress(progress);
                } else {
                    progressBar.setProgress(0);

                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }
        }
    }
}
