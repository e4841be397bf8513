/*
 * Chrome client that passes page-loading progress, in percent, to a listener. The no-argument
 * constructor installs a listener that ignores the updates.
 */
package com.galdato.serenity4.view.webview;

public class WebChromeClient extends android.webkit.WebChromeClient {
    /* ---------- Listener ---------- */

    public interface Listener {
        void onProgressChanged(int percent);
    }
    class EmptyListener implements Listener {
        @Override
        public void onProgressChanged(int percent) {}
    }

    Listener listener;

    /* ---------- Constructors ---------- */

    public WebChromeClient() {
        super();
        this.listener = new EmptyListener();
    }

    public WebChromeClient(Listener listener) {
        super();
        this.listener = listener;
    }

    /* ---------- Overridden methods ---------- */

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        // newProgress runs from 0 to 100 as the page loads.
        listener.onProgressChanged(newProgress);
    }
}
