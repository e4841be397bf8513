/*
 * Holds retry settings, meaning how many retries and the wait between them, plus separate
 * connection and read timeouts. Each shorter constructor passes its values on with defaults filled
 * in, ending in the four-argument one. The no-argument form gives two retries, no wait and both
 * default timeouts.
 */
package serenity.network;

public class RetryPolicy {

    public final static float DEFAULT_CONNECTION_TIMEOUT = 20.0f;
    public final static float DEFAULT_READ_TIMEOUT = 20.0f;
    public final static int DEFAULT_RETRIES = 2;
    public final static float DEFAULT_RETRY_WAIT_TIME = 0.0f;

    public float connectionTimeout;
    public float readTimeout;
    public int count;
    public float waitTime;

    public RetryPolicy() { this(DEFAULT_RETRIES, DEFAULT_RETRY_WAIT_TIME); }
    public RetryPolicy(int count) { this(count, DEFAULT_RETRY_WAIT_TIME); }
    public RetryPolicy(int count, float waitTime) { this(count, waitTime, DEFAULT_CONNECTION_TIMEOUT, DEFAULT_READ_TIMEOUT); }
    /**
     * The single timeout value is used for both connection and read.
     */
    public RetryPolicy(int count, float waitTime, float timeout) { this(count, waitTime, timeout, timeout); }

    /**
     * Values are stored as given with no range checks, so zero or negative counts and times are
     * accepted.
     */
    public RetryPolicy(int count, float waitTime, float connectionTimeout, float readTimeout) {
        this.count = count;
        this.waitTime = waitTime;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    public float getConnectionTimeout() {
        return connectionTimeout;
    }
    public void setConnectionTimeout(float time) {
        connectionTimeout = time;
    }

    public float getReadTimeout() {
        return readTimeout;
    }
    public void setReadTimeout(float time) {
        readTimeout = time;
    }

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public float getWaitTime() {
        return waitTime;
    }
    public void setWaitTime(float time) {
        waitTime = time;
    }


}
