/*
 * Web-view fragment that renders the terms HTML and intercepts two kinds of links inside it. The
 * factory stores title, HTML and the detail flag in the argument bundle under the keys title, html
 * and isDetailFragment. When the client is created, every occurrence of the word privacy in the
 * stored HTML is rewritten to an absolute address. The client then sends privacy links to
 * LegalActivity and the cancellation-document link to an external viewer, leaving all other URLs
 * to the web view.
 */
package de.jalnora.boersennews.trading.terms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.legal.LegalActivity;
import de.jalnora.boersennews.navigation.Navigator;

import serenity.layout.view.webview.WebViewFragment;

public class TradingTermsWebViewFragment extends WebViewFragment {

    public static TradingTermsWebViewFragment createWithHtml(String html) {
        // The short form uses no title and marks the fragment as not being a detail fragment.
        return createWithHtml(null, html, false);
    }

    public static TradingTermsWebViewFragment createWithHtml(String title, String html, boolean isDetailFragment) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("html", html);
        args.putBoolean("isDetailFragment", isDetailFragment);

        TradingTermsWebViewFragment fragment = new TradingTermsWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // The HTML is rewritten before the client exists, so the links that end up in the page
        // contain privacy and are caught by the client's check below.
        setHtml(getHtml().replace("privacy", "http://api.newsportal.example/privacy"));
        return new WebViewClient();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWebView().setHorizontalScrollBarEnabled(false);
    }

    class WebViewClient extends serenity.layout.view.webview.WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The two checks are independent, and a URL matching both triggers both actions.
            // Returning true stops the web view from loading the URL itself. Returning false lets
            // it load normally.
            boolean isHandled = false;
            if (url.contains("privacy")) {
                startPrivacyActivity();
                isHandled = true;
            }
            if (url.contains("http://goo.gl/XaovTY")) {
                showPdf();
                isHandled = true;
            }
            return isHandled;
        }

        private void startPrivacyActivity() {
            Intent intent = new Intent(getActivity(), LegalActivity.class);
            Navigator navigator = new Navigator();
            // LegalActivity receives tabPosition as an extra.
            intent.putExtra("tabPosition", 999);
            navigator.navigateForward(getActivity(), intent, true);
        }

        private void showPdf() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The document is opened through a viewer page typed as text/html, and the chooser
            // lets the user pick the app that shows it.
            intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=http://media.newsportal.example/downloads/cancelTradingAlarm.pdf"), "text/html");
            startActivity(Intent.createChooser(intent, getString(R.string.open_pdf)));
        }
    }
}
