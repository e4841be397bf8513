/*
 * Turns Android WebView callbacks into calls on a simpler Listener and adds a load timeout for
 * each page. Each page start cancels any pending timer, calls onLoad, and schedules a main-frame
 * onError for when the timeout runs out. A finished page or a received error cancels that timer. A
 * history-clear request waits until the next page finishes, and a URL loads only when the
 * listener's onUrlRequest returns true.
 */
package com.galdato.serenity4.view.webview;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.timing.Delayer;

public class WebViewClient extends android.webkit.WebViewClient
{
	/**
	 * Timeout in seconds, multiplied by 1000 when scheduled, so 35 gives 35000 ms.
	 */
	public static final int DEFAULT_TIMEOUT = 35;

	Listener listener;
	/**
	 * Set by clearHistory() and reset by onPageFinished, so the WebView history is cleared once,
	 * after the next completed load.
	 */
	boolean clearHistory;
	Delayer timeoutDelayer;
	int timeout = DEFAULT_TIMEOUT;
	
	public WebViewClient()
	{
		// EmptyListener ignores events and allows every URL, so callbacks work without a
		// caller-supplied listener.
		listener = new EmptyListener();
	}
	
	public WebViewClient(Listener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Null until the first page start, hence the check.
	 */
	protected void cancelTimeoutDelayer()
	{
		if (timeoutDelayer != null)
			timeoutDelayer.cancel();
	}
	
	public void clearHistory()
	{
		clearHistory = true;
	}
	
	@Override public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload)
	{
		listener.onUrlChange(url, isReload);
	}
	
	public int getTimeout()
	{
		return timeout;
	}
	
	protected void onError(boolean mainFrame, String url)
	{
		// Cancelling first stops the timeout from reporting a second error for the same load.
		cancelTimeoutDelayer();
		listener.onError(mainFrame, url);
	}
	
	@Override public void onPageFinished(android.webkit.WebView view, String url)
	{
		cancelTimeoutDelayer();
		
		if (clearHistory)
		{
			clearHistory = false;
			view.clearHistory();
		}
		
		listener.onSuccess(url);
	}

	@Override public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon)
	{
		cancelTimeoutDelayer();
		
		listener.onLoad(url);
		// Reports an error if the page has not finished within the timeout (in seconds)
		timeoutDelayer = Application.runDelayed(() -> listener.onError(true, url), timeout * 1000);
	}

	@Override public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error)
	{
		onError(request.isForMainFrame(), request.getUrl().toString());
	}

	@Override public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail)
	{
		return super.onRenderProcessGone(view, detail);
	}
	
	/**
	 * Applies from the next onPageStarted, while a timer already running keeps its old delay.
	 */
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
	
	@Override public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request)
	{
		// Negated because returning true here cancels the load, while the listener returns true to
		// allow it.
		return !listener.onUrlRequest(request.getUrl().toString());
	}
	
	public interface Listener
	{
		void onError(boolean mainFrame, String url);
		void onLoad(String url);
		void onSuccess(String url);
		void onUrlChange(String url, boolean isReload);
		boolean onUrlRequest(String url);
	}
	
	static class EmptyListener implements Listener
	{
		@Override public void onError(boolean mainFrame, String url) {}
		@Override public void onLoad(String url) {}
		@Override public void onSuccess(String url) {}
		@Override public boolean onUrlRequest(String url) { return true; }
		@Override public void onUrlChange(String url, boolean isReload) {}
	}
}
