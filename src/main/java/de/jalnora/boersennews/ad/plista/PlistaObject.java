/*
 * Shared model for Plista list items, holding image, headline, teaser, URL, importance and two
 * position flags. Subclasses add their own fields, and PlistaRecommendation sets importance and
 * the flags when it builds a list.
 */
package de.jalnora.boersennews.ad.plista;

import com.squareup.moshi.Json;

import java.util.Objects;

public abstract class PlistaObject {

    public enum Importance {HIGH, MEDIUM}

    @Json(name = "img")
    String                 image;
    @Json(name = "title")
    String                 headline;
    @Json(name = "text")
    String                 teaser;
    String                 url;
    /**
     * New items start as HIGH until a list builder overwrites the value.
     */
    Importance             importance = Importance.HIGH;

    // Last in adapterData
    boolean isLastElement;

    // Only element
    boolean isSingleElement;

    public String getHeadline() {
        return headline;
    }

    public String getImage() {
        return image;
    }

    public Importance getImportance() {
        return importance;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hashes every field, including both position flags, so an item's hash changes once it is
        // marked last or single.
        return Objects.hash(
          image,
          headline,
          teaser,
          url,
          importance,
          isLastElement,
          isSingleElement
        );
    }

    public boolean isLastElement() {
        return isLastElement;
    }

    public boolean isSingleElement() {
        return isSingleElement;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImportance(Importance importance) {
        this.importance = importance;
    }

    /**
     * Set on the final item of a built list; the flag takes part in hashCode and in
     * PlistaObjectDiff's content check.
     */
    public void setIsLastElement(boolean isLastElement) {
        this.isLastElement = isLastElement;
    }

    public void setIsSingleElement(boolean isSingleElement) {
        this.isSingleElement = isSingleElement;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
