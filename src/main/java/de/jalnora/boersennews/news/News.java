/*
 * Holds one news item as parsed from JSON by Moshi. It can also be passed through Parcels with
 * Parceler or through Java serialization. Getters tidy a few values on the way out: the image URL
 * is upgraded to https and a missing instrument list becomes empty. It builds a share text from
 * string resources and hashes over all of its fields.
 */
package de.jalnora.boersennews.news;

import android.content.Context;

import com.galdato.serenity4.converter.StringConverter;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Shareable;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * Model class for news
 */
@Parcel
public class News implements Identifiable, Shareable, Serializable {

    /**
     * The JSON key is "imageCopyright", not the field name.
     */
    @Json(name = "imageCopyright")
    String copyright;
    String headline;
    int id;
    /**
     * Starts as MEDIUM when an object is created. Parcel reading may set it to null if null was
     * written.
     */
    Importance importance = Importance.MEDIUM;
    String imageUrl;
    List<Instrument> instrumentList;
    String teaser;
    String text;
    String textPart1;
    String textPart2;
    String thumbnailImageUrl;
    String time;
    String type;

    /**
     * The type value that isTopNews compares against, exactly and case-sensitively.
     */
    public static final String TYPE_TOP_NEWS = "topnews";

    public String getCopyright() {
        return copyright;
    }

    public String getHeadline() {
        return headline;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl != null ? imageUrl.replace("http://", "https://") : null;
    }

    public Importance getImportance() {
        return importance;
    }

    /**
     * When the field is null, a new empty list is returned, so items added to it are not stored on
     * this News.
     */
    public List<Instrument> getInstrumentList() {
        if (instrumentList == null) {
            return new ArrayList<>();
        }

        return instrumentList;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getText() {
        return text;
    }

    public boolean hasText() {
        return text != null;
    }

    public String getTextPart1() {
        return textPart1;
    }

    public String getTextPart2() {
        return textPart2;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isTopNews() {
        return type != null && type.equals(TYPE_TOP_NEWS);
    }

    public boolean hasCopyright() {
        return copyright != null && copyright.length() > 0;
    }

    public boolean hasInstruments() {
        return instrumentList != null && !instrumentList.isEmpty();
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImportance(Importance importance) {
        this.importance = importance;
    }

    public void setInstrumentList(List<Instrument> instrumentList) {
        this.instrumentList = instrumentList;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextPart1(String textPart1) {
        this.textPart1 = textPart1;
    }

    public void setTextPart2(String textPart2) {
        this.textPart2 = textPart2;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fills the placeholders of the share template: the headline as a slug, the numeric id, and a
     * tracking text whose %campaign% is set to "News".
     */
    @Override
    public String getShareMessage(Context context) {
        return context.getString(R.string.news_share_message)
                .replace("%headline%", StringConverter.get().toSlug(headline, true))
                .replace("%newsId%", String.valueOf(id))
                .replace("%tracking%", context.getString(R.string.link_tracking_pattern).replace("%campaign%", "News"));
    }

    public boolean isBookmarkable() {
        return true;
    }

    /**
     * Combines all thirteen fields, so two items with the same id but different text hash
     * differently.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, time, headline, teaser, text, textPart1, textPart2, thumbnailImageUrl,
                imageUrl, type, copyright, importance, instrumentList);
    }

    public enum Importance {
        HIGH,
        MEDIUM,
        LOW,
    }
}
