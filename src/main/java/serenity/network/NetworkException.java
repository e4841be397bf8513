/*
 * Wraps the exception a request failed with together with the request URL.
 */
package serenity.network;

/**
 * A failed request: the exception it failed with and the URL it was sent to.
 */
public class NetworkException extends Exception {

    Exception exception;
    String requestUrl;

    public NetworkException(Exception exception, String requestUrl) {
        // The cause's message becomes this exception's message, and a null cause gives a null
        // message instead of a NullPointerException.
        super(exception != null ? exception.getMessage() : null, exception);
        this.exception = exception;
        this.requestUrl = requestUrl;
    }

    public Exception getException() {
        return exception;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
