package de.jalnora.boersennews.network;

import de.jalnora.boersennews.ad.plista.PlistaRecommendation;
import de.jalnora.boersennews.ad.plista.PlistaRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Webservice interface for Plista to receive recommendations for the current request.
 */
public interface PlistaApi {

    /**
     * Leading slash makes the path absolute, so Retrofit replaces any path in the base URL with
     * this one.
     */
    @POST("/recommendation/v2/")
    Call<PlistaRecommendation> fetchRecommendations(@Body PlistaRequest request);

}
