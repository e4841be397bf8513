/*
 * Retrofit endpoint that POSTs a prebuilt JSON body to a caller-supplied URL; Call<Void> discards
 * any response body.
 */
package de.daltalix.lib.iomb.measurements.iomb.dispatch;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IOMBEventApi {
    @POST
    @Headers("Content-Type: application/json")
    Call<Void> postEvent(@Url String url, @Body RequestBody body);
}
