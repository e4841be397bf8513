package com.zendelia.sdk.connection;

import android.os.Handler;
import android.os.Message;

import com.zendelia.sdk.InternalActionTrackerImpl;
import com.zendelia.sdk.util.Util;
import com.zendelia.sdk.util.network.NetworkUtil;
import com.zendelia.sdk.view.category.ActionTracker;

import org.apache.http.HttpStatus;

import java.util.Map;

/**
 * This manager is used to make a call to the ad server and passes the
 * response on to the action tracker.
 */
public class BaseNetworkManager {

	/**
	 * Requests a creative from the server using the provided parameters and the server request
	 * URL from the configuration.
	 * 
	 * @param requestURL the request URL to use
	 * @param parameters a set of request paramteres
	 * @param actionTrackerImpl the tracker notified about the request and its result
	 */
	public void requestCreative(String requestURL, Map<String, String> parameters, final InternalActionTrackerImpl actionTrackerImpl) {
		// ResponseHandler uses Handler's default constructor, so it binds to the calling thread's
		// Looper and all callbacks run there. A thread without a Looper fails here.
		Handler responseHandler = new ResponseHandler(this, actionTrackerImpl);
		HttpConnection connection = new HttpConnection(responseHandler);
		String httpGetURL = NetworkUtil.createHttpGetURL(requestURL, parameters);
		
		//Connect to local server instead of ad server, when in dev
		if ("prod".equals("dev")) {
			connection.get("http://testserver.example/sdk_testserver/template/render/current");
		} else {
			connection.get(httpGetURL);	
		}
		
		// This fires right after the request is queued. get() only pushes the task, so the request
		// may not have run yet when the tracker hears of it.
		actionTrackerImpl.onAdRequestStarted(null);
	}

	/**
	 * Builds the url for calling the ad server.
	 * @param zoneID The zoneID of the ad.
	 * @return The url which can be used in the HTTP GET request.
	 */
	public static String buildYOCTagRequestURL(String zoneID) {
		//Try to connect to staging server in dev
		if ("prod".equals("dev")) {
			return ("https://tag-stage.adhost.example/api/ads/" + zoneID + ".html?");
		} else {
			// zoneID is concatenated as given, without URL encoding.
			return ("https://tag.adhost.example/api/ads/" + zoneID + ".html?");
		}
	}
	
	

	/**
	 * Centralized method to handle the HTML response from ad server. Recognizes different types of errors
	 * and in case of a successful response, calls {@link InternalActionTrackerImpl#onAdResponseReceived(String, String)}
	 * passing the ad content and the original response.
	 * 
	 * @param response ad server's HTML response
	 * @param actionTrackerImpl the action tracker to use
	 * @param contentType the content type of the response
	 */
	protected void handleHTMLResponse(String response, final InternalActionTrackerImpl actionTrackerImpl, String contentType) {
		// A null body and an empty body both report failure with the retry flag false.
		if (response == null) {
			actionTrackerImpl.onAdLoadingFailed(null, "received null response from ad server", false);
		} else if (response.length() > 0) {
			// The handler only ever passes the literal "text/html" or "application/json". Any
			// other value fails with the retry flag true.
			if(contentType.equals("application/json")){
				actionTrackerImpl.onAdResponseReceived(response, response);
			}
			else if(contentType.equals("text/html")){
				// String.replace inlines the MRAID script at every literal lowercase "<head>". A
				// response without that exact tag is passed on unchanged.
				String responseWithMraid = response.replace("<head>", "<head>"
						+ "<script type=\"text/javascript\">" + Util.loadMraidJs() + "/** insert MRAID init script calls here */" + "</script>");
				// The first argument is the page to render and the second is the unmodified server
				// response.
				actionTrackerImpl.onAdResponseReceived(responseWithMraid, response);
			} else {
				actionTrackerImpl.onAdLoadingFailed(null, "Content type of the response not recognized", true);
			}
		} else {
			actionTrackerImpl.onAdLoadingFailed(null, "received empty response from ad server", false);
		}
	}

	/**
	 * Reports a failed ad loading to the given tracker.
	 * 
	 * @param message the error message
	 * @param tracker the tracker to notify
	 * @param retry whether the failure is final for this request
	 */
	@Deprecated
	protected void handleError(String message, ActionTracker tracker, boolean retry) {
		tracker.onAdLoadingFailed(null, message, retry);
	}

	/**
	 * Receives the status messages of a {@link HttpConnection} and forwards
	 * the result or the error to the action tracker.
	 */
	private static final class ResponseHandler extends Handler {
		private final BaseNetworkManager manager;
		private final InternalActionTrackerImpl actionTrackerImpl;

		private ResponseHandler(BaseNetworkManager manager, InternalActionTrackerImpl actionTrackerImpl) {
			this.manager = manager;
			this.actionTrackerImpl = actionTrackerImpl;
		}

		@Override
		public final void handleMessage(Message message) {
			super.handleMessage(message);
			String contentType = null;
			int statusCode = -1;

			// status updates from the connection
			switch (message.what) {
			// request has started
			case HttpConnection.DID_START:
				break;

				// there was some error
			case HttpConnection.DID_ERROR:
				// For DID_ERROR, HttpConnection.run puts the caught exception in obj.
				Exception exception = (Exception) message.obj;
				manager.handleError(exception.getMessage(), this.actionTrackerImpl, false);
				break;

				// data was successfully retrieved from the server
			case HttpConnection.DID_SUCCEED:
				// content-Type
				if (message.getData() != null) {
					contentType = message.getData().getString(HttpConnection.KEY_CONTENTTYPE);
					statusCode = message.getData().getInt(HttpConnection.KEY_STATUSCODE, -1);
				}

				// statusCode stays -1 when no bundle arrived, which falls to default. Redirects and
				// unlisted codes report a loading failure to the tracker.
				switch (statusCode) {
				case HttpStatus.SC_NO_CONTENT:
					// 204 - no ad available
					this.actionTrackerImpl.onAdLoadingFailed(null, "There is currently no ad available.", true);
					break;

				case HttpStatus.SC_INTERNAL_SERVER_ERROR:
					// 500 - an internal server error occurred.
					this.actionTrackerImpl.onAdLoadingFailed(null, "An internal server error occurred.", false);
					break;

				case HttpStatus.SC_MOVED_PERMANENTLY:
					// 301 - Moved Permanently
					this.actionTrackerImpl.onAdLoadingFailed(null, "Unexpected redirect from ad server.", false);
					break;
				case HttpStatus.SC_MOVED_TEMPORARILY:
					// 302 - Moved Temporarily
					this.actionTrackerImpl.onAdLoadingFailed(null, "Unexpected redirect from ad server.", false);
					break;
				case HttpStatus.SC_FORBIDDEN:
					// 403 - erroneous request
					this.actionTrackerImpl.onAdLoadingFailed(null, "Erroneous request: " + message.obj, true);
					break;
				case HttpStatus.SC_NOT_FOUND:
					// 404 - space not found
					this.actionTrackerImpl.onAdLoadingFailed(null, "The requested ad space could not be found.", true);
					break;
				case HttpStatus.SC_BAD_GATEWAY:
					// 502 - The server received an invalid response from the
					// client or upstream server.
					this.actionTrackerImpl.onAdLoadingFailed(null, "Invalid response received from content server.", true);
					break;
				case HttpStatus.SC_GATEWAY_TIMEOUT:
					// 504 - The server did not receive a timely response from
					// client or upstream server.
					this.actionTrackerImpl.onAdLoadingFailed(null, "The request to the content server timed out.", false);
					break;
				case HttpStatus.SC_SERVICE_UNAVAILABLE:
					// 503 - service unavailable
					this.actionTrackerImpl.onAdLoadingFailed(null, "The service is currently unavailable.", false);
					break;
				case HttpStatus.SC_OK:
					// contains() lets values like "text/html; charset=UTF-8" match. A 200 with any
					// other or a missing content type gives the tracker no callback.
					if ((contentType != null) && contentType.contains("text/html")) {
						// 200 - success
						String response = message.obj.toString();
						manager.handleHTMLResponse(response, this.actionTrackerImpl, "text/html");
					} else if ((contentType != null) && contentType.contains("application/json")) {
						String response = message.obj.toString();
						manager.handleHTMLResponse(response, this.actionTrackerImpl, "application/json");
					}
					break;

				default:
					this.actionTrackerImpl.onAdLoadingFailed(null, "Unexpected response status from ad server: " + statusCode, false);
					break;
				}
			}
		}
	}
}
