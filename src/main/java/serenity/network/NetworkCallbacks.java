/*
 * Receives a request's outcome: the response text on success, or the wrapped failure.
 */
package serenity.network;

public interface NetworkCallbacks {

    void onSuccess( String result ) throws Exception;
    void onError( NetworkException exception ) throws Exception;

}
