package com.zendelia.sdk.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Used in HTTP connections to connect and pull down data. The request is
 * queued in the {@link ConnectionManager} and its results are posted to a
 * Handler.
 * 
 * See {@link BaseNetworkManager} for one user of this class.
 */
public class HttpConnection implements Runnable {

	/**
	 * Status message for the HTTP result. The message object is the response
	 * body as a String; the data bundle holds the content type and the status code.
	 */
	public final static int DID_SUCCEED = 2;

	/**
	 * Tells the user that the connection failed. The message object is the
	 * thrown exception.
	 */
	public final static int DID_ERROR = 1;

	/**
	 * Tells the user that the connection has begun.
	 */
	public final static int DID_START = 0;

	/**
	 * Socket timout (max delay for receiving data).
	 */
	public final static int SOCKET_TIMEOUT = 25000;

	/**
	 * Key used in Bundle for Content-Type.
	 */
	public static final String KEY_CONTENTTYPE = "contenttype_key";

	/**
	 * Key used in Bundle for HTTP result code.
	 */
	public static final String KEY_STATUSCODE = "statuscode_key";

	private final Handler handler;
	private HttpClient client;
	private int requestType;
	private String url;
	private String body;

	/**
	 * Constructor. Call this when not passing in a custom handler.
	 */
	public HttpConnection() {
		// new Handler() binds to the Looper of the constructing thread.
		this(new Handler());
	}

	/**
	 * Constructor. Used to specify a custom handler.
	 * 
	 * @param handler
	 *            Custom handler to receive updates from the request thread.
	 */
	public HttpConnection(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Creates an http connection runnable and places it at the end of the
	 * {@link ConnectionManager}'s queue.
	 * 
	 * @param requestType
	 *            0 = GET, 1 = POST, 2 = PUT, 3 = DELETE.
	 * @param url
	 *            The url that represents the request.
	 * @param body
	 *            The HTTP message body, or <code>null</code> if there is none.
	 */
	public void create(int requestType, String url, String body) {
		this.requestType = requestType;
		this.url = url;
		this.body = body;

		// The fields are set before the push because the queue's worker reads them in run().
		// Calling create again before that run overwrites them.
		ConnectionManager.getInstance().push(this);
	}

	/**
	 * Creates an HTTP GET connection using this connection.
	 * 
	 * @param url
	 *            The url that represents the request.
	 */
	public void get(String url) {
		create(0, url, null);
	}

	/**
	 * Creates an HTTP POST connection using this connection.
	 * 
	 * @param url
	 *            The url that represents the request.
	 * @param body
	 *            The message body of the post request.
	 */
	public void post(String url, String body) {
		create(1, url, body);
	}

	/**
	 * Creates an HTTP PUT connection using this connection.
	 * 
	 * @param url
	 *            The url that represents the request.
	 * @param body
	 *            The message body of the put request.
	 */
	public void put(String url, String body) {
		create(2, url, body);
	}

	/**
	 * Creates an HTTP DELETE connection using this connection.
	 * 
	 * @param url
	 *            The url that represents the request.
	 */
	public void delete(String url) {
		create(3, url, null);
	}

	/**
	 * Runs the task and posts feedback to the handler.
	 */
	@Override
	public void run() {
		// call back to signify that I'm starting the task
		handler.sendMessage(Message.obtain(this.handler, HttpConnection.DID_START));
		this.client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// Redirects are followed here, so callers normally see the final status rather than a 3xx.
		params.setParameter(ClientPNames.HANDLE_REDIRECTS, true);
		// This sets only the read timeout of 25000 ms. The connect timeout is left at the client
		// default.
		HttpConnectionParams.setSoTimeout(this.client.getParams(), HttpConnection.SOCKET_TIMEOUT);

		HttpResponse response = null;

		try {
			// execute the proper request - with appropriate additional params
			switch (requestType) {
			case 3:
				response = this.client.execute(new HttpDelete(url));
				break;

			case 0:
				response = this.client.execute(new HttpGet(url));
				break;

			case 1:
				HttpPost post = new HttpPost(this.url);
				// A null body makes the StringEntity constructor throw, and that is reported as
				// DID_ERROR.
				post.setEntity(new StringEntity(this.body));
				response = this.client.execute(post);
				break;

			case 2:
				HttpPut put = new HttpPut(this.url);
				put.setEntity(new StringEntity(this.body));
				response = this.client.execute(put);
				break;

			}

			// read the response from server
			readResponse(response);
		} catch (Exception e) {
			// Both the success and the error path fall through to markTaskCompleted, so the queue
			// is always released.
			e.printStackTrace();
			this.handler.sendMessage(Message.obtain(this.handler, HttpConnection.DID_ERROR, e));
		}

		// remove the task from the pending task
		ConnectionManager.getInstance().markTaskCompleted(this);
	}

	/**
	 * Reads a {@link HttpResponse} and Posts it to the Handler so a UI thread
	 * can update.
	 * 
	 * @param response
	 *            the response to read
	 * @throws IOException
	 */
	private void readResponse(HttpResponse response) throws IOException {
		// result string
		StringBuilder sb;

		// read the response from server
		final HttpEntity entity = response.getEntity();
		sb = new StringBuilder("");

		Bundle bundle = new Bundle();
		if (entity != null) {
			// The body is read as raw characters, so line terminators are kept as sent.
			// The buffer size is 8 chars.
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8);
			char[] chunk = new char[1024];
			int count;

			while ((count = reader.read(chunk)) != -1) {
				sb.append(chunk, 0, count);
			}

			// get content type
			if (entity.getContentType() != null) {
				bundle.putString(HttpConnection.KEY_CONTENTTYPE, entity.getContentType().getValue());
			}
		}

		// send
		Message returnData = Message.obtain(handler, HttpConnection.DID_SUCCEED, sb.toString());

		// Without a status line the key is absent, and the receiver defaults it to -1.
		if (response.getStatusLine() != null) {
			bundle.putInt(HttpConnection.KEY_STATUSCODE, response.getStatusLine().getStatusCode());
		}
		returnData.setData(bundle);

		handler.sendMessage(returnData);
	}
}
