/*
 * Runs HTTP requests on background threads, with retries, optional POST data and an optional wait
 * dialog. fetch numbers the request, shows the dialog and starts a thread that calls tryToFetch
 * until the request no longer needs a retry. Each try waits as the RetryPolicy says, opens an
 * HttpURLConnection, sends any POST data and reads the response. Failures and non-200 codes are
 * stored on the request and decide whether another try follows. The outcome is posted to the main
 * looper through the request's callbacks, and the dialog is dismissed from the worker thread.
 */
package serenity.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import serenity.R;

public class NetworkClient {

    public final static String LOG_NAME = "NetworkClient";
    /**
     * Only this exact status counts as success in tryToFetch; any other status that gets read
     * becomes an error.
     */
    public final int HTTP_STATUS_OK = 200;

    String logTag;
    Context context;
    RetryPolicy retryPolicy;
    /**
     * Static, so the count runs across all clients in the process; newRequest bumps it and copies
     * it onto each request, where it tags the log lines.
     */
    static int requestNumber;
    /**
     * Held weakly so a pending request does not keep a finished activity alive; onDestroy clears
     * it.
     */
    WeakReference<Activity> activity;
    WaitDialog waitDialog;
    String baseUrl;
    /**
     * When set, readResponse never touches the response body and a success reports an empty
     * string.
     */
    boolean skipReadResponse;


    public NetworkClient( Context context ) {
        this.context = context.getApplicationContext();
        logTag = context.getString( R.string.log_tag );
        retryPolicy = new RetryPolicy();
    }

    public Context getContext() {
        return context;
    }

    public void setLogTag( String logTag ) {
        this.logTag = logTag;
    }

    public void setBaseUrl( String baseUrl ) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }


    // retry policy

    public void setRetryPolicy( RetryPolicy retryPolicy ) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }


    // wait dialog

    public void setWaitDialog( Activity activity, WaitDialog waitDialog ) {
        this.activity = new WeakReference<Activity>( activity );
        this.waitDialog = waitDialog;
    }

    public WaitDialog getWaitDialog() {
        return waitDialog;
    }

    public boolean hasWaitDialog() {
        return waitDialog != null;
    }


    // debugging

    public static int getRequestNumber() {
        return requestNumber;
    }

    public boolean isSkipReadResponse() {
        return skipReadResponse;
    }

    public void setSkipReadResponse( boolean skipReadResponse ) {
        this.skipReadResponse = skipReadResponse;
    }


    // asynchronous request API

    public Thread send( final NetworkRequest request ) {
        return fetch( request );
    }

    /**
     * The dialog is registered on the calling thread before the worker starts; the returned thread
     * lets callers check on it or interrupt it.
     */
    public Thread fetch( final NetworkRequest request ) {
        newRequest( request );
        registerWaitDialog();

        Thread thread = new Thread() {
            public void run() {
                request.resetCurrentTry();
                String responseContent;

                // Example with a policy count of 3: tries 1 and 2 fail and set needsRetry because
                // 1<3 and 2<3; try 3 fails with 3<3 false, so the loop ends and onError runs.
                do {
                    responseContent = tryToFetch( request );
                } while ( request.needsRetry() );

                if ( request.hasError() ) {
                    onError( request );
                } else {
                    // The byte count uses the platform default charset; with skipReadResponse set
                    // it logs 0.
                    log( request, "Success: " + responseContent.getBytes().length + " bytes received" );
                    onSuccess( request, responseContent );
                }

                // Runs after the outcome is only posted, so the dialog can close before the
                // callback has run on the main thread.
                unregisterWaitDialog();
            }
        };

        thread.start();
        return thread;
    }

    /**
     * Starts one independent thread per request, in list order, without waiting; the returned list
     * holds them in the same order.
     */
    public ThreadList fetch( ArrayList<NetworkRequest> requestList ) {
        ThreadList threadList = new ThreadList();

        for ( NetworkRequest request : requestList ) {
            Thread thread = fetch( request );
            threadList.add( thread );
        }

        return threadList;
    }


    /**
     * Synchronized so two fetches on this client cannot read the same incremented value.
     */
    protected synchronized void newRequest( NetworkRequest request ) {
        requestNumber ++;
        request.setRequestNumber( requestNumber );
    }


    public ThreadList send( ArrayList<NetworkRequest> requestList ) {
        return fetch( requestList );
    }


    /**
     * Returns the body on HTTP 200 and null otherwise; a thrown failure or a bad status is
     * recorded on the request instead of propagating, and the connection is disconnected after
     * either path.
     */
    protected String tryToFetch( NetworkRequest request ) {
        HttpURLConnection connection = null;
        String responseContent = null;

        try {
            nextTry( request );
            connection = connect( request );

            NetworkResponse response = fetchResponse( connection, request );
            if ( response.getCode() == HTTP_STATUS_OK ) {
                responseContent = response.getContent();
            } else {
                processBadStatus( request, response );
            }
        } catch ( Exception e ) {
            processException( request, e );
        }

        disconnect( connection );
        return responseContent;
    }


    /**
     * Posts to the main looper; an exception thrown by the callback is printed and dropped, so it
     * never reaches the worker thread.
     */
    protected void onSuccess( final NetworkRequest request, final String response ) {
        final NetworkCallbacks callbacks = request.getCallbacks();

        if ( callbacks != null ) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    try {
                        callbacks.onSuccess( response );
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            } );
        }
    }


    protected void onError( final NetworkRequest request ) {
        final NetworkCallbacks callbacks = request.getCallbacks();

        if ( callbacks != null ) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    try {
                        callbacks.onError( request.getLastException() );
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            } );
        }
    }


    protected void runOnUiThread( Runnable runnable ) {
        // A new Handler on the main looper each time, so this works from any thread.
        new Handler( Looper.getMainLooper() ).post( runnable );
    }


    protected void registerWaitDialog() {
        // Skips the dialog when none is set, or when the activity is gone or was cleared by
        // onDestroy.
        if ( hasWaitDialog() && activity != null && activity.get() != null ) {
            waitDialog.register( activity.get() );
        }
    }


    protected void unregisterWaitDialog() {
        if ( hasWaitDialog() ) {
            waitDialog.dismiss();
        }
    }


    protected void nextTry( NetworkRequest request ) throws Exception {
        float waitTime = retryPolicy.getWaitTime();

        request.resetError();
        request.nextTry();

        // The first try runs at once; only retries wait or log the policy.
        if ( request.getCurrentTry() > 1 ) {
            if ( waitTime > 0 ) {
                log( request, "Policy: Wait " + waitTime + " seconds and retry [" + request.getCurrentTry() + "/" + retryPolicy.getCount() + "]" );
                // Seconds become milliseconds, so 1.5 gives a 1500 ms sleep. An interrupt here
                // throws InterruptedException, which the catch in tryToFetch treats as a failed
                // try.
                Thread.sleep( (int)(waitTime * 1000 ) );
            } else {
                log( request, "Policy: Retry [" + request.getCurrentTry() + "/" + retryPolicy.getCount() + "]" );
            }
        }
    }

    protected void processException( NetworkRequest request, Exception e ) {
        // Example: a null exception or one with a null message is replaced, so the log and the
        // callback always get text.
        if ( e == null || e.getMessage() == null ) {
            // a missing message most likely comes from a timeout - provide an explanation
            e = new Exception( "Unknown network error, connection probably timed out" );
        }

        log( request, "Error: " + e.getMessage() );

        NetworkException networkException = new NetworkException( e, request.getRequestUrl() );
        request.setHasError( true );
        request.setLastException( networkException );
        // Another try follows only while the try count is below the policy count; with a count of
        // 1 the first failure is final.
        request.setNeedsRetry( request.getCurrentTry() < retryPolicy.getCount() );
    }

    protected void processBadStatus( NetworkRequest request, NetworkResponse response ) {
        // Example: code 301 with message Moved Permanently gives "HTTP 301, Moved Permanently"; a
        // retry follows under the same rule as for exceptions.
        String errorMessage = "HTTP " + response.getCode() + ", " + response.getMessage();

        log( request, "Error: " + errorMessage );

        Exception e = new Exception( errorMessage );
        NetworkException networkException = new NetworkException( e, request.getRequestUrl() );
        request.setHasError( true );
        request.setLastException( networkException );
        request.setNeedsRetry( request.getCurrentTry() < retryPolicy.getCount() );
    }


    protected HttpURLConnection connect( NetworkRequest request ) throws Exception {
        URL url = new URL( request.getRequestUrl() );
        // openConnection does not contact the server yet; the request goes out when the output
        // stream or the response code is first requested.
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setRequestMethod( request.getMethodString() );
        // Policy timeouts are in seconds, so 2.5 becomes 2500 ms; the int cast drops fractions of
        // a millisecond.
        connection.setConnectTimeout( (int)( retryPolicy.getConnectionTimeout() * 1000 ) );
        connection.setReadTimeout( (int)( retryPolicy.getReadTimeout() * 1000 ) );

        log( request, request.getMethodString() + " " + url.toURI().toString() );

        ArrayMap<String, String> headerList = request.getHeaderList();
        if ( headerList != null && headerList.size() > 0 ) {
            log( request, "Request has " + request.headerList.size() + " headers" );

            // ArrayMap is walked by index; setRequestProperty replaces any earlier value for the
            // same header name.
            for ( int i =0; i < headerList.size(); i++ ) {
                connection.setRequestProperty( headerList.keyAt( i ), headerList.valueAt( i ) );
            }
        }

        return connection;
    }

    protected void disconnect( HttpURLConnection connection ) {
        if ( connection != null ) {
            connection.disconnect();
        }
    }


    protected NetworkResponse fetchResponse( HttpURLConnection connection, NetworkRequest request ) throws Exception {
        // A POST body takes precedence over POST parameters; with neither, nothing is written and
        // only the response is read.
        if ( request.hasPostBody() || request.hasPostParams() ) {
            if ( request.hasPostBody() ) {
                log( request, "Request has a POST body with " + request.getPostBody().length() + " bytes" );
            } else {
                log( request, "Request has " + request.getPostParamList().size() + " POST parameters" );
            }

            sendPostData( connection, request );
        }

        return readResponse( connection, request );
    }

    protected void sendPostData( HttpURLConnection connection, NetworkRequest request ) throws Exception {
        connection.setDoInput( true );
        connection.setDoOutput( true );

        OutputStream outputStream = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( outputStream, "UTF-8" ) );

        if ( request.hasPostBody() ) {
            writer.write( request.getPostBody() );
        } else {
            writer.write( request.getPostParamListString() );
        }

        // Flushing pushes the buffered text into the connection before readResponse asks for the
        // status.
        writer.flush();
        writer.close();
        outputStream.close();
    }


    protected NetworkResponse readResponse( HttpURLConnection connection, NetworkRequest request ) throws Exception {
        NetworkResponse response = new NetworkResponse();
        response.setCode( connection.getResponseCode() );
        response.setMessage( connection.getResponseMessage() );

        // With content reading on, a status of 400 or more makes getInputStream throw, so such
        // responses end up in processException instead of processBadStatus.
        if ( ! skipReadResponse ) {
            StringBuilder responseContentBuilder = new StringBuilder();

            BufferedInputStream reader = new BufferedInputStream( connection.getInputStream() );
            // Lines are rejoined with \n, so a body of "a\r\nb" becomes "a\nb\n": line endings are
            // normalized and a trailing newline is always added.
            BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( reader, "utf-8" ), 8 );
            String line;

            while ( ( line = bufferedReader.readLine() ) != null ) {
                responseContentBuilder.append( line + "\n" );
            }

            reader.close();
            response.setContent( responseContentBuilder.toString() );
        } else {
            response.setContent( "" );
            log( request, "Read of response content skipped" );
        }

        return response;
    }


    protected void log( NetworkRequest request, String message ) {
        // Example: request 7 logs "NetworkClient: (7) Success: 120 bytes received" under the
        // client's log tag.
        Log.d( logTag, LOG_NAME + ": (" + request.getRequestNumber() + ") " + message );
    }


    /**
     * Dismisses the dialog and drops the activity, so later fetches on this client show no dialog
     * until setWaitDialog is called again.
     */
    public void onDestroy() {
        if ( hasWaitDialog() ) {
            waitDialog.dismiss();
        }
        if ( activity != null ) {
            activity.clear();
        }
    }

}
