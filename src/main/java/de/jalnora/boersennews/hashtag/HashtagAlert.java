/*
 * Holds one alert subscription for a hashtag as parsed from JSON by Moshi, with two flags choosing
 * whether alerts fire for comments and for news; the flags can be set directly or flipped in place
 * by the toggle methods.
 */
package de.jalnora.boersennews.hashtag;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.hashtag.Hashtag;

import java.util.Objects;

public class HashtagAlert implements Identifiable {
    @Json(name = "hashTag")
    Hashtag hashtag;

    int id;

    /**
     * If the JSON field is null, Moshi uses false instead of failing on the primitive field.
     */
    @FallbackOnNull(fallbackBoolean = false)
    boolean isForComment;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isForNews;

    public Hashtag getHashtag() {
        return hashtag;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Mixes all four fields, so flipping either flag changes the hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, hashtag, isForComment, isForNews);
    }

    public boolean isForComment() {
        return isForComment;
    }

    public boolean isForNews() {
        return isForNews;
    }

    public void setForComment(boolean forComment) {
        isForComment = forComment;
    }

    public void setForNews(boolean forNews) {
        isForNews = forNews;
    }

    public void setHashtag(Hashtag hashtag) {
        this.hashtag = hashtag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void toggleForComment() {
        isForComment = !isForComment;
    }

    public void toggleForNews() {
        isForNews = !isForNews;
    }
}
