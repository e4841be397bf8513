/*
 * Holds one discussion message as read from JSON by Moshi and carried between Android components
 * through Parceler. @Json annotations map JSON keys onto differently named fields, and
 * @FallbackOnNull turns JSON nulls into false or 0 for the primitive flags and counters. Getters
 * turn null lists, emoji stats and user into fresh empty objects, and the has* methods test
 * presence through null, empty or zero checks. A few setters keep derived state in step: setHidden
 * sets hasChangedVisibility, setTime recomputes relativeTime, and toggleEmoji keeps selectedEmoji
 * and the emoji counts together.
 */
package de.jalnora.boersennews.discussion.message;

import android.content.Context;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Shareable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.message.ad.MessageAd;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmoji;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList;
import de.jalnora.boersennews.discussion.survey.Survey;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * Parceler reads and writes these fields directly through Message$$Parcelable, so a field added or
 * removed here must also be added or removed in both its write and read, at the same position.
 */
@Parcel
public class Message implements Identifiable, Shareable {

    /**
     * Has no null fallback. A value of 0 is what hasReference treats as "no referenced message".
     */
    int referenceId;
    /**
     * A JSON null for this flag becomes false instead of failing deserialization; the same holds
     * for each boolean below that carries this annotation.
     */
    @FallbackOnNull(fallbackBoolean = false)
    boolean isDeleted;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isPinned;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isMuted;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isMarked;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isLiked;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isHidden;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isEdited;
    @FallbackOnNull(fallbackBoolean = false)
    boolean hasChangedVisibility;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isAd;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isInMultipleMessages;
    @FallbackOnNull(fallbackBoolean = false)
    boolean showStoreButton;
    @FallbackOnNull(fallbackInt = 0)
    int id;
    @FallbackOnNull(fallbackInt = 0)
    int topicId;
    @FallbackOnNull(fallbackInt = 0)
    int likeCount;
    /**
     * Filled from the JSON key userVotedAnswer, with a null read as 0, which hasUserVoted treats
     * as "not voted".
     */
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "userVotedAnswer")
    int votedAnswerOptionId;
    /**
     * Like the ints above, a null reads as 0; the JSON key is mapped onto a
     * differently named field.
     */
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "deletionReason")
    int deletionReasonId;
    String deletionReasonText;
    String deletionUserName;
    /**
     * Raw time string that TimeParser parses. relativeTime is only recomputed when this is set
     * through setTime, not when the field is assigned directly as the parcel reader does.
     */
    String time;
    String relativeTime;
    String topicTitle;
    String title;
    String imageUrl;
    String reportMessage;
    String reportResponse;
    String text;
    /**
     * Holds an integer in string form, as toggleEmoji writes it with String.valueOf, for example
     * "42".
     */
    @Json(name = "userSelectedSmiley")
    String selectedEmoji;
    TopicUser user;
    TextSize textSize;
    /**
     * Another message of the same type, so references can chain. Both hashCode and the parcel code
     * follow the chain.
     */
    Message referredMessage;
    Survey referredSurvey;
    MessageAd referredAd;
    List<Instrument> referredInstrumentList;
    @Json(name = "hashTagList")
    List<Hashtag> referredHashtagList;
    List<User> referredUserList;
    @Json(name = "smileyList")
    MessageEmojiStatsList emojiList;

    public int getDeletionReasonId() {
        return deletionReasonId;
    }

    public String getDeletionReasonText() {
        return deletionReasonText;
    }

    public String getDeletionUserName() {
        return deletionUserName;
    }

    /**
     * When the field is null, a new empty list is returned on each call without being stored, so
     * changes made to that list are not kept on the message.
     */
    public MessageEmojiStatsList getEmojiList() {
        return emojiList != null ? emojiList : new MessageEmojiStatsList();
    }

    @Override
    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public MessageAd getReferredAd() {
        return referredAd;
    }

    /**
     * Same null handling as getEmojiList: the empty list is not stored, so adding to it only
     * changes the message when the field was already non-null.
     */
    public List<Hashtag> getReferredHashtagList() {
        return referredHashtagList != null ? referredHashtagList : new ArrayList<>();
    }

    public List<Instrument> getReferredInstrumentList() {
        return referredInstrumentList != null ? referredInstrumentList : new ArrayList<>();
    }

    public Message getReferredMessage() {
        return referredMessage;
    }

    public Survey getReferredSurvey() {
        return referredSurvey;
    }

    public List<User> getReferredUserList() {
        return referredUserList != null ? referredUserList : new ArrayList<>();
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public String getReportMessage() {
        return reportMessage;
    }

    public String getReportResponse() {
        return reportResponse;
    }

    /**
     * Wraps the stored string in a new MessageEmoji on each call, or returns null when nothing is
     * selected.
     */
    public MessageEmoji getSelectedEmoji() {
        if (selectedEmoji != null) {
            return new MessageEmoji(selectedEmoji);
        }

        return null;
    }

    /**
     * Any parse failure yields 0, including a null or non-numeric value. For example "42" gives
     * 42, and both null and "abc" give 0.
     */
    public int getSelectedEmojiUnicode() {
        try {
            return Integer.parseInt(selectedEmoji);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The shared text is the message body alone; the context is not used.
     */
    @Override
    public String getShareMessage(final Context context) {
        return text;
    }

    public String getText() {
        return text;
    }

    public TextSize getTextSize() {
        return textSize;
    }

    public int getTextSizeDimension() {
        // A null textSize falls back to the normal text size, since switching on a null enum is
        // not allowed in Java.
        if (textSize == null) {
            return R.dimen.text;
        }
        switch (textSize) {
            case MEDIUM:
                return R.dimen.large_emoji;
            case BIG:
                return R.dimen.huge_emoji;
            case HUGE:
                return R.dimen.giant_emoji;
            case NORMAL:
            default:
                return R.dimen.text;
        }
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    /**
     * A null user is replaced by a new, unstored TopicUser, so callers never receive null.
     */
    public TopicUser getUser() {
        return user != null ? user : new TopicUser();
    }

    public int getVotedAnswerOptionId() {
        return votedAnswerOptionId;
    }

    public boolean hasChangedVisibility() {
        return hasChangedVisibility;
    }

    public boolean hasDeletionUserName() {
        return deletionUserName != null;
    }

    public boolean hasImage() {
        return imageUrl != null;
    }

    public boolean hasReference() {
        return referenceId != 0;
    }

    /**
     * Goes through the getter, so a null list and an empty list both report false.
     */
    public boolean hasReferredHashtagList() {
        return !getReferredHashtagList().isEmpty();
    }

    public boolean hasReferredInstrumentList() {
        return !getReferredInstrumentList().isEmpty();
    }

    public boolean hasReferredUserList() {
        return !getReferredUserList().isEmpty();
    }

    public boolean hasRelativeTime() {
        return relativeTime != null;
    }

    /**
     * A null time short-circuits to false before any parsing. Otherwise the parsed time is passed
     * to TimeConverter's isWithinMinutes with a window of 60.
     */
    public boolean hasRelevantTime() {
        return time != null ? TimeConverter.get().isWithinMinutes(TimeParser.get().dateTime(time), 60) : false;
    }

    /**
     * Unlike hasTitle and the other null-only checks, this also treats an empty string as having
     * no report message.
     */
    public boolean hasReportMessage() {
        return reportMessage != null && !reportMessage.isEmpty();
    }

    public boolean hasReportResponse() {
        return reportResponse != null && !reportResponse.isEmpty();
    }

    public boolean hasSelectedEmoji() {
        return selectedEmoji != null;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public boolean hasTopicTitle() {
        return topicTitle != null;
    }

    public boolean hasUserVoted() {
        return votedAnswerOptionId != 0;
    }

    /**
     * Hashes the fields listed below. Lists contribute through their elements' hashCode, and
     * referredMessage hashes its own chain recursively.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                topicId,
                time,
                relativeTime,
                isEdited,
                topicTitle,
                title,
                text,
                textSize,
                imageUrl,
                user,
                isLiked,
                likeCount,
                selectedEmoji,
                emojiList,
                referenceId,
                isInMultipleMessages,
                isDeleted,
                deletionReasonId,
                deletionReasonText,
                deletionUserName,
                isPinned,
                isMuted,
                isMarked,
                reportMessage,
                reportResponse,
                referredMessage,
                referredSurvey,
                votedAnswerOptionId,
                referredUserList,
                referredInstrumentList,
                referredHashtagList,
                isHidden,
                hasChangedVisibility,
                isAd,
                referredAd,
                showStoreButton
        );
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isInMultipleMessages() {
        return isInMultipleMessages;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isMarked() {
        return isMarked;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isPinned() {
        return isPinned;
    }

    /**
     * A message counts as a survey exactly when a survey object is attached; no separate flag is
     * kept.
     */
    public boolean isSurvey() {
        return referredSurvey != null;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setDeletionReasonId(int deletionReasonId) {
        this.deletionReasonId = deletionReasonId;
    }

    public void setDeletionReasonText(String deletionReasonText) {
        this.deletionReasonText = deletionReasonText;
    }

    public void setDeletionUserName(String deletionUserName) {
        this.deletionUserName = deletionUserName;
    }

    public void setEmojiList(MessageEmojiStatsList emojiList) {
        this.emojiList = emojiList;
    }

    public void setHasChangedVisibility(boolean hasChangedVisibility) {
        this.hasChangedVisibility = hasChangedVisibility;
    }

    /**
     * hasChangedVisibility is only set when the value actually flips and is never cleared here.
     * For example, calling setHidden(true) twice on a visible message sets it once, and the second
     * call changes nothing.
     */
    public void setHidden(boolean hidden) {
        if (hidden != this.isHidden) {
            this.isHidden = hidden;
            hasChangedVisibility = true;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInMultipleMessages(boolean inMultipleMessages) {
        isInMultipleMessages = inMultipleMessages;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setIsEdited(boolean edited) {
        isEdited = edited;
    }

    public void setIsMuted(boolean muted) {
        isMuted = muted;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setMarked(boolean marked) {
        isMarked = marked;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public void setReferredAd(MessageAd referredAd) {
        this.referredAd = referredAd;
    }

    public void setReferredHashtagList(List<Hashtag> referredHashtagList) {
        this.referredHashtagList = referredHashtagList;
    }

    public void setReferredInstrumentList(List<Instrument> referredInstrumentList) {
        this.referredInstrumentList = referredInstrumentList;
    }

    public void setReferredMessage(Message referredMessage) {
        this.referredMessage = referredMessage;
    }

    public void setReferredSurvey(Survey referredSurvey) {
        this.referredSurvey = referredSurvey;
    }

    public void setReferredUserList(List<User> referredUserList) {
        this.referredUserList = referredUserList;
    }

    public void setReportMessage(String reportMessage) {
        this.reportMessage = reportMessage;
    }

    public void setReportResponse(String reportResponse) {
        this.reportResponse = reportResponse;
    }

    public void setSelectedEmoji(String selectedEmoji) {
        this.selectedEmoji = selectedEmoji;
    }

    public void setShowStoreButton(boolean showStoreButton) {
        this.showStoreButton = showStoreButton;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(TextSize textSize) {
        this.textSize = textSize;
    }

    /**
     * time must be assigned first, because hasRelevantTime reads the field. relativeTime is then
     * filled only inside the 60-minute window and set to null otherwise, replacing any earlier
     * value.
     */
    public void setTime(String time) {
        this.time = time;
        relativeTime = hasRelevantTime() ? TimeConverter.get().relativeTime(TimeParser.get().dateTime(time)) : null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setUser(TopicUser user) {
        this.user = user;
    }

    public void setVotedAnswerOptionId(int votedAnswerOptionId) {
        this.votedAnswerOptionId = votedAnswerOptionId;
    }

    public boolean showStoreButton() {
        return showStoreButton;
    }

    /**
     * Selecting the emoji that is already chosen clears it and removes its count. Any other emoji
     * first removes the old choice's count, then records and adds the new one. For example, with
     * "5" selected, toggleEmoji(5) leaves nothing selected, while toggleEmoji(7) removes 5, stores
     * "7" and adds 7. With nothing selected, an emoji of 0 matches the 0 that
     * getSelectedEmojiUnicode returns and takes the clearing branch.
     */
    public void toggleEmoji(int emoji) {
        if (emoji == getSelectedEmojiUnicode()) {
            selectedEmoji = null;
            getEmojiList().remove(emoji);
        } else {
            MessageEmoji oldEmoji = getSelectedEmoji();

            if (oldEmoji != null) {
                getEmojiList().remove(oldEmoji.getUnicode());
            }

            selectedEmoji = String.valueOf(emoji);

            getEmojiList().add(emoji);
        }
    }

    /**
     * Defines the text size of a {@link Message}
     */
    public enum TextSize {
        /**
         * These lower-case names are used for JSON, while the parcel stores the Java constant
         * names such as NORMAL.
         */
        @Json(name = "normal")
        NORMAL,
        @Json(name = "medium")
        MEDIUM,
        @Json(name = "big")
        BIG,
        @Json(name = "huge")
        HUGE
    }
}
