/*
 * Holds one topic summary taken from JSON and carried in parcels. The JSON keys content and
 * created fill text and time, and a null topicId falls back to 0.
 */
package de.jalnora.boersennews.discussion.topic.summary;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class TopicSummary implements Identifiable {
    int id;
    boolean isInTopic;

    @Json(name = "content")
    String text;

    @Json(name = "created")
    String time;

    @FallbackOnNull(fallbackInt = 0)
    int topicId;
    String topicTitle;

    /**
     * Returns text until first dot (first sentence).
     */
    public String getFirstSentence() {
        // Splits on literal dots, keeps the part before the first one and adds the dot back:
        // "Shares rose. Outlook stable." gives "Shares rose.". Text made only of dots splits into
        // nothing, so the text itself is returned. Unlike getText, this keeps backslashes.
        String[] sentences = text.split("\\.");
        return sentences.length > 0 ? sentences[0] + "." : text;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getText() {
        // Removes every backslash from the stored text; null stays null.
        return (text != null) ? text.replace("\\", "") : null;
    }

    public String getTime() {
        return time;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public boolean hasTopicTitle() {
        return topicTitle != null && topicTitle.length() > 0;
    }

    @Override
    public int hashCode() {
        // Combines all six fields, so a change to any one of them changes the hash.
        return Objects.hash(id, text, time, topicId, topicTitle, isInTopic);
    }

    public boolean isInTopic() {
        return isInTopic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInTopic(boolean inTopic) {
        isInTopic = inTopic;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
