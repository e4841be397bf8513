/*
 * Shows a landing page in a JavaScript-enabled WebView that keeps every navigation inside itself,
 * with a centered spinner until a page reports full progress. With browser controls requested, it
 * adds a bottom toolbar of back, forward, refresh and close buttons and leaves a 50 dp bottom
 * margin under the web view for it. The WebViewClient dims unavailable buttons at each page start
 * and finish, and a shared touch listener shades a pressed button. The close button gets no action
 * here; the host attaches one with setOnCloseButtonClickListener.
 */
package com.zendelia.sdk.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zendelia.sdk.util.ResourceLoader;

import java.util.Random;

public class LandingPageView extends RelativeLayout {

    /**
     * Subclasses decide through isAvailable whether the button currently does anything. That
     * answer drives both its dimming and its press shading.
     */
    private static abstract class ControlButton extends ImageButton {
        public ControlButton(final Context context) {
            super(context);
        }

        abstract boolean isAvailable();
    }

    private WebView webView;
    private ControlButton backButton;
    private ControlButton forwardButton;
    private ControlButton refreshButton;
    private ControlButton closeButton;

    private Context context;

    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    public LandingPageView(final Context context, final boolean addBrowserControl) {
        super(context);
        this.context = context;

        // web view
        webView = new WebView(context);
        webView.setId(createViewId());
        // The transparent background lets the spinner, added as an earlier child and so drawn
        // beneath the web view, show through until the page paints.
        webView.setBackgroundColor(0x00000000);

        // allow JS
        webView.getSettings().setJavaScriptEnabled(true);

        // progress bar
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the spinner at 100 percent; nothing in this class shows it again for later
                // navigations.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // ignore about:blank
                if (url.contains("about:blank")) {
                    // A URL containing about:blank is swallowed: returning true without loading it
                    // leaves the WebView on its current page.
                    return true;
                }

                // load every other URL in this view
                view.loadUrl(url);
                // Returning true means the app has handled the URL. Loading it here keeps links
                // inside this view rather than handing them elsewhere.
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The buttons are null when the view was built without browser controls, so the
                // callback stops here.
                if (backButton == null) {
                    return;
                }
                for (final ControlButton button : new ControlButton[] {
                        backButton, forwardButton, refreshButton }) {
                    // Buttons whose isAvailable is false drop to alpha 127, about half opacity;
                    // the rest are fully opaque at 255. The close button is not in this list and
                    // is never dimmed.
                    button.getDrawable().setAlpha(button.isAvailable() ? 255 : 127);
                    button.invalidate();
                }
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                // Also runs at page start, so the buttons reflect the history as soon as
                // navigation begins.
                super.onPageStarted(view, url, favicon);
                if (backButton == null) {
                    return;
                }
                for (final ControlButton button : new ControlButton[] {
                        backButton, forwardButton, refreshButton }) {
                    button.getDrawable().setAlpha(button.isAvailable() ? 255 : 127);
                    button.invalidate();
                }
            }

        });

        // set layout params
        final float scale = context.getResources().getDisplayMetrics().density;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (addBrowserControl) {
            // Example: at density 2.0 the margin is 100 pixels, matching the 50 dp button height
            // set in initButton.
            params.setMargins(0, 0, 0, (int) (50 * scale));
        }

        webView.setLayoutParams(params);

        // Progress bar
        progressBar = new ProgressBar(context);

        // The layoutParams which define the progressBar position + size
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setVisibility(View.VISIBLE);
        this.addView(progressBar);
        // add to layout
        addView(webView);

        if (addBrowserControl) {
            // Runs after the web view is added, so the toolbar becomes the last child and is drawn
            // over the reserved bottom area.
            initBrowserControls(context);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void initBrowserControls(final Context context) {

        // Gives the whole view a white backdrop when controls are shown.
        this.setBackgroundColor(0xffffffff);

        // base layout
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(findFreeViewId());

        // add background with border
        final BrowserControlBackground bg = new BrowserControlBackground();
        final DisplayMetrics density = context.getResources().getDisplayMetrics();
        // One density-scaled pixel high, so the top border stays about 1 dp on every screen.
        bg.setBorderHeight((int) (density.density * 1));
        // setBackground exists only from Jelly Bean on; older releases use the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(bg);
        } else {
            linearLayout.setBackgroundDrawable(bg);
        }

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // set layout params
        final android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout.setLayoutParams(params);

        // create buttons
        backButton = new ControlButton(context) {
            @Override
            final boolean isAvailable() {
                return webView.canGoBack();
            }
        };
        forwardButton = new ControlButton(context) {
            @Override
            final boolean isAvailable() {
                return webView.canGoForward();
            }
        };
        refreshButton = new ControlButton(context) {
            @Override
            final boolean isAvailable() {
                // Refresh and close always count as available, so they are never dimmed and are
                // always shaded when pressed.
                return true;
            }
        };
        closeButton = new ControlButton(context) {
            @Override
            final boolean isAvailable() {
                return true;
            }
        };

        // listeners
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                webView.goBack();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                webView.goForward();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                webView.reload();
            }
        });

        // set images
        initButton(backButton, "ic_menu_back", context);
        initButton(forwardButton, "ic_menu_forward", context);
        initButton(refreshButton, "ic_menu_refresh", context);
        initButton(closeButton, "ic_menu_close_clear_cancel", context);

        // add buttons to linear layout
        linearLayout.addView(backButton);
        linearLayout.addView(forwardButton);
        linearLayout.addView(refreshButton);
        linearLayout.addView(closeButton);

        // add to final layout
        this.addView(linearLayout);

    }

    public void loadUrl(final String uri) {
        webView.loadUrl(uri);
    }

    public void setOnCloseButtonClickListener(final View.OnClickListener l) {
        // closeButton is created only by initBrowserControls, so this requires a view built with
        // browser controls.
        closeButton.setOnClickListener(l);
    }

    // helper -->
    private void initButton(final ImageButton button, final String baseName, final Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        final int size = (int) (32 * density);

        // background
        button.setBackgroundColor(Color.TRANSPARENT);

        // layout params
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (50 * density));
        // Zero width with weight 1 splits the toolbar width equally among the four buttons.
        params.weight = 1;
        button.setLayoutParams(params);

        // add button listeners
        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                try {
                    // The cast fails only for a plain ImageButton, which then gets no press
                    // shading.
                    final ControlButton imageButton = (ControlButton) v;
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && imageButton.isAvailable()) {
                        // Only available buttons are shaded on press; an up or outside event
                        // clears the shade.
                        v.setBackgroundColor(0x22000000);
                    } else if ((event.getAction() == MotionEvent.ACTION_OUTSIDE) || (event.getAction() == MotionEvent.ACTION_UP)) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                } catch (final ClassCastException e) {
                    // ImageButton v not of type ControlButton
                }
                // Returning false leaves the event unconsumed, so the button still handles its
                // click.
                return false;
            }
        });

        // set image
        String baseUri = baseName;
        // size is 32 dp in pixels and chooses the bitmap set. Density 1.0 gives 32 and _mdpi, 1.5
        // gives 48 and _hdpi, and 2.0 gives 64 and _xhdpi. For example, ic_menu_back at density
        // 2.0 becomes ic_menu_back_xhdpi.png.
        if (size <= 32) {
            baseUri += "_mdpi.png";
        } else if (size <= 48) {
            baseUri += "_hdpi.png";
        } else {
            baseUri += "_xhdpi.png";
        }

        button.setImageBitmap(ResourceLoader.loadBitmap(baseUri));
    }

    private int findFreeViewId() {
        Random generator = new Random();
        // Starts from a random int and counts up until no view in this layout's subtree has that
        // id; counting past Integer.MAX_VALUE wraps to negative values.
        int id = generator.nextInt();
        while (findViewById(id) != null) {
            id++;
        }
        return id;
    }

    private int createViewId() {
        Random generator = new Random();
        // Draws a fresh random int on every clash instead of counting up. Uniqueness is checked
        // only among this view's own descendants.
        int id = generator.nextInt();
        while (findViewById(id) != null) {
            id = generator.nextInt();
        }
        return id;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (context != null && webView != null) {

                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // This cast works only when the parent gave this view RelativeLayout.LayoutParams;
                // any other type throws.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();

                // let this view wrap its content and size the web view to the screen
                params.width = -2;
                params.height = -2;

                // -2 is WRAP_CONTENT for both width and height, so this view shrinks to fit the
                // web view sized below.
                this.setLayoutParams(params);

                // The web view is sized to the full screen in pixels for the new orientation. Its
                // old bottom margin is copied, so the toolbar space stays reserved.
                RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
                webViewParams.bottomMargin = ((RelativeLayout.LayoutParams) webView.getLayoutParams()).bottomMargin;
                webView.setLayoutParams(webViewParams);
            }
        }
    }
}
