/*
 * Retrofit interface for the ad endpoint; the fixed v and format values stay in the path, and id
 * and num_ads are appended after them.
 */
package de.jalnora.boersennews.network;

import com.serjltt.moshi.adapters.Wrapped;

import de.jalnora.boersennews.ad.dianomi.DianomiAd;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DianomiApi {

  @Wrapped(path = "campaigns")
  @GET("/cgi-bin/smartads.pl?v=2&format=json")
  Call<List<DianomiAd>> fetchDianomiAds(
      @Query("id") int id,
      @Query("num_ads") int numAds
  );

}
