package com.galdato.serenity4.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * No Connection Interceptor
 */
public class NoConnectionInterceptor implements Interceptor {

    /**
     * Intercept a url and simulate no connection
     * @param chain Chain, which contains the request.
     * @return 408 response with empty body.
     * @throws IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Every request gets a local 408 without calling chain.proceed, so nothing reaches the
        // network.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(408).message("Request Timeout")
                .body(ResponseBody.create(
                        "", MediaType.parse("application/json")
                ))
                .build();
    }
}
