/*
 * Article item of a Plista response. It adds an object id, a publish time and a tracking URL, read
 * from JSON, to the shared item fields.
 */
package de.jalnora.boersennews.ad.plista;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class PlistaArticle extends PlistaObject {

    @Json(name = "object_id")
    String objectId;
    /**
     * A JSON null publish time becomes 0 instead of failing.
     */
    @FallbackOnNull(fallbackLong = 0)
    @Json(name = "published_at")
    long   time;
    @Json(name = "tracking_url")
    String trackingUrl;

    public int getNewsId() {
        // A missing id gives 0; a non-numeric id makes parseInt throw NumberFormatException.
        return objectId != null ? Integer.parseInt(objectId) : 0;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getTime() {
        return time;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    @Override
    public int hashCode() {
        // time is left out of the hash, so articles that differ only in publish time hash alike.
        return Objects.hash(
          super.hashCode(),
          objectId,
          trackingUrl
        );
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

}
