/*
 * Holds an ad's numeric id and target URL. The @Parcel annotation and package-private fields let
 * MessageAd$$Parcelable set and read the fields directly.
 */
package de.jalnora.boersennews.discussion.message.ad;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class MessageAd {

    int id;
    String targetUrl;

    public MessageAd() { }

    public int getId() {
        return id;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null targetUrl.
        return Objects.hash(id, targetUrl);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

}
