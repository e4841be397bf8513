/*
 * Plain data for one hashtag, its id and word, filled by the parcel wrapper through
 * package-visible fields.
 */
package de.jalnora.boersennews.discussion.hashtag;

import com.galdato.serenity4.model.Identifiable;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * A hashtag as the server sends it in topics, messages and alerts: its id and its word without
 * the leading "#".
 */
@Parcel
public class Hashtag implements Identifiable {
    int id;
    String content;

    public String getContent() {
        return content;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Combines id and content, so equal id and content give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, content);
    }
}
