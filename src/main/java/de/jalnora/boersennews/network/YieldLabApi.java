/*
 * Retrofit interface that fetches a list of YieldLabPrice from a URL given at call time.
 */
package de.jalnora.boersennews.network;

import de.jalnora.boersennews.ad.yieldlab.YieldLabPrice;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface YieldLabApi {

    @GET
    Call<List<YieldLabPrice>> fetchPrice(@Url String url);
}
