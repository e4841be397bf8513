package com.galdato.serenity4.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A small simple retrofit / okhttp client with successlistener and default callback.
 */
public class SimpleNetworkClient {

    /**
     * Receives only the response body. On a non-2xx status, Retrofit passes a null body here.
     */
    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    /**
     * Return a new instance.
     * @return new instance
     */
    public static SimpleNetworkClient get() {
        return new SimpleNetworkClient();
    }

    /**
     * Calls the url with GET method and print out only stack trace on error.
     * @param url url for calling.
     */
    public void call(String url) {
        call(url, getDefaultCallback());
    }

    /**
     * Default okHttp3 callback, with only a stack trace on error.
     * @return okHttp3 callback
     */
    protected Callback getDefaultCallback() {
        // Successful responses are not read, only closed.
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        };
    }

    /**
     * Default retrofit callback, with only a stack trace on error.
     * @return retrofit callback
     * @param <T> retrofit response value
     */
    protected <T> retrofit2.Callback<T> getDefaultRetrofitCallback() {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                t.printStackTrace();
            }
        };
    }

    /**
     * Success callback for success listener and maybe a stack trace on error.
     * @param successListener the success listener.
     * @return retrofit callback
     * @param <T> retrofit response value
     */
    protected <T> retrofit2.Callback<T> getSuccessRetrofitCallback(SuccessListener<T> successListener) {

        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
                // Called for every HTTP response, including error statuses, because Retrofit calls
                // onResponse for those too.
                successListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                t.printStackTrace();
            }
        };
    }

    /**
     * Calls the url with GET method.
     * @param url url for calling.
     * @param callback OkHttp3 callback.
     */
    public void call(String url, Callback callback) {

        Request request = new Request
                .Builder()
                .url(url)
                .build();

        // A new OkHttpClient is made on each call, so no connection pool or thread pool is shared
        // between calls.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        call.enqueue(callback);
    }

    /**
     * Calls the url with GET method and user agent.
     * @param url url for calling.
     * @param userAgent user agent.
     * @param callback OkHttp3 callback.
     */
    public void call(String url, String userAgent, Callback callback) {

        Request defaultRequest = new Request
                .Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .build();

        // Same as the overload above, but with a User-Agent header. A null userAgent makes the
        // builder throw.
        new OkHttpClient().newCall(defaultRequest).enqueue(callback);
    }

    /**
     * Calls the url with retrofit with the default callback.
     * @param retrofitCall retrofit call.
     * @param <T> Type of retrofit call.
     */
    public <T> void call(retrofit2.Call<T> retrofitCall) {
        call(retrofitCall, getDefaultRetrofitCallback());
    }

    /**
     * Calls the url with retrofit.
     * @param retrofitCall retrofit call.
     * @param callback retrofit callback.
     * @param <T> Type of retrofit call.
     */
    public <T> void call(retrofit2.Call<T> retrofitCall, retrofit2.Callback<T> callback) {
        // Asynchronous. The callback runs on Retrofit's callback executor, which is the main
        // thread on Android.
        retrofitCall.enqueue(callback);
    }

    /**
     * Calls the url with retrofit.
     * @param retrofitCall retrofit call.
     * @param successListener on success.
     * @param <T> Type of retrofit call.
     */
    public <T> void call(retrofit2.Call<T> retrofitCall, SuccessListener<T> successListener) {
        retrofitCall.enqueue(getSuccessRetrofitCallback(successListener));
    }
}
