package com.galdato.serenity4.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Interceptor, which blocks all requests to a host.
 */
public class BlockHostInterceptor implements Interceptor {

    /**
     * Host which blocked.
     */
    String host;

    /**
     * Interceptor for blocked host
     * @param host blocked host
     */
    public BlockHostInterceptor(String host) {
        this.host = host;
    }

    /**
     * Return the blocked host.
     * @return blocked host
     */
    public String getHost() {
        return host;
    }

    /**
     * Intercept a url and cancel host request, if your url contains the blocked host.
     * @param chain Chain, which contains the request.
     * @return 503 response with empty body for the blocked host, else the normal response.
     * @throws IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // This is a substring match on the whole URL, so the host can also match the path or
        // query. An empty host blocks every request, and a null host throws.
        if (request.url().toString().contains(host)) {
            // The response is built locally and the chain is never continued, so no network call
            // is made.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(503).message("Service Unavailable")
                    .body(
                            ResponseBody.create(
                                    "", MediaType.parse("application/json")
                            )
                    )
                    .build();
        }

        return chain.proceed(request);
    }

    /**
     * Set a new blocked host.
     * @param host new blocked host
     */
    public void setHost(String host) {
        this.host = host;
    }
}
