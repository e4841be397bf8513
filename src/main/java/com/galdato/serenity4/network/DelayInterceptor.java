package com.galdato.serenity4.network;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor to generate a delay.
 */
public class DelayInterceptor implements Interceptor {

    public final static float DEFAULT_DELAY = 3;

    /**
     * Delay in seconds
     */
    float delay = DEFAULT_DELAY;

    /**
     * Return the delay time in seconds
     * @return seconds
     */
    public float getDelay() {
        return delay;
    }

    /**
     * Intercept a url and return a response
     * @param chain Chain, which contains the request.
     * @return Normal response with delay
     * @throws IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Blocks the calling thread for the whole delay. For example, 3 seconds gives 3000 ms, and
        // fractions below 1 ms are cut off by the long cast.
        SystemClock.sleep((long) (delay * 1000));
        return chain.proceed(request);
    }

    /**
     * Set the delay time in seconds
     * @param seconds time in seconds
     */
    public void setDelay(float seconds) {
        delay = seconds;
    }
}
