/*
 * Holds the overview data fetched for a message: users' emoji reactions and the instrument at
 * posting time and now. Moshi fills the fields from JSON, and the has-methods tell
 * MessageInfoSheet which sections to add and MessageOverviewLiveData when the result is empty.
 */
package de.jalnora.boersennews.discussion.message.overview;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.message.emoji.user.MessageEmojiUserInfo;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class MessageOverview {

    /**
     * This field is read from the JSON key userSmileyList rather than from the field name.
     */
    @Json(name = "userSmileyList")
    List<MessageEmojiUserInfo> emojiUserInfoList;

    Instrument currentInstrument;

    Instrument onPostingCreatedInstrument;

    public Instrument getCurrentInstrument() {
        return currentInstrument;
    }

    public List<MessageEmojiUserInfo> getEmojiUserInfoList() {
        // A missing list comes back as a new empty list on each call, so callers never get null,
        // though adding to that returned list stores nothing.
        return emojiUserInfoList == null ? new ArrayList<>() : emojiUserInfoList;
    }

    public Instrument getOnPostingCreatedInstrument() {
        return onPostingCreatedInstrument;
    }

    public boolean hasEmojiUserInfoList() {
        return !getEmojiUserInfoList().isEmpty();
    }

    public boolean hasInstruments() {
        // Both instruments are required because the view holder computes a change between their
        // two quotes.
        return currentInstrument != null && onPostingCreatedInstrument != null;
    }

    @Override public int hashCode() {
        return Objects.hash(emojiUserInfoList, currentInstrument, onPostingCreatedInstrument);
    }

    public void setCurrentInstrument(final Instrument currentInstrument) {
        this.currentInstrument = currentInstrument;
    }

    public void setEmojiUserInfoList(final List<MessageEmojiUserInfo> emojiUserInfoList) {
        this.emojiUserInfoList = emojiUserInfoList;
    }

    public void setOnPostingCreatedInstrument(final Instrument onPostingCreatedInstrument) {
        this.onPostingCreatedInstrument = onPostingCreatedInstrument;
    }
}
