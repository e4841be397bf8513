/*
 * Holds one message field by field as Moshi reads it from the server JSON, and the getters only
 * pass the raw values on. Primitive fields carry FallbackOnNull, so a JSON null becomes 0 or false
 * instead of breaking the read. Object, string and list fields are left null when the server sends
 * nothing for them. Several fields use a Json name because the server key differs from the field
 * name; for example, the server key smileyList fills emojiList.
 */
package de.jalnora.boersennews.discussion.message.json;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.ad.MessageAd;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats;
import de.jalnora.boersennews.discussion.survey.Survey;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.user.User;

import java.util.List;

/**
 * A message as the server sends it; MessageJsonAdapter turns it into a Message. The keys are the
 * ones Message declares, the emoji stats come as a plain list.
 */
public class MessageJson {
    /**
     * A null id is read as 0, so an id of 0 cannot be told apart from a missing one; topicId
     * follows the same rule.
     */
    @FallbackOnNull(fallbackInt = 0)
    int id;
    @FallbackOnNull(fallbackInt = 0)
    int topicId;
    /**
     * Kept as the raw time string; nothing in this class parses it.
     */
    String time;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isEdited;
    String topicTitle;
    String text;
    /**
     * Read into the TextSize enum of Message, so a key that no constant matches is handled by
     * Moshi's enum reading, not here.
     */
    Message.TextSize textSize;
    String imageUrl;
    TopicUser user;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isLiked;
    @FallbackOnNull(fallbackInt = 0)
    int likeCount;
    @Json(name = "userSelectedSmiley")
    String selectedEmoji;
    @Json(name = "smileyList")
    List<MessageEmojiStats> emojiList;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isDeleted;
    /**
     * Comes from the server key deletionReason as a number, and null becomes 0; deletionReasonText
     * and deletionUserName are plain strings next to it.
     */
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "deletionReason")
    int deletionReasonId;
    String deletionReasonText;
    String deletionUserName;
    /**
     * The quoted message, survey, users, instruments and hashtags are read as nested objects and
     * lists and may each be null.
     */
    Message referredMessage;
    Survey referredSurvey;
    /**
     * Comes from the server key userVotedAnswer, and null becomes 0, so 0 also stands for no known
     * vote.
     */
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "userVotedAnswer")
    int votedAnswerOptionId;
    List<User> referredUserList;
    List<Instrument> referredInstrumentList;
    @Json(name = "hashTagList")
    List<Hashtag> referredHashtagList;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isPinned;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isMuted;
    String reportMessage;
    String reportResponse;
    /**
     * isAd and referredAd arrive as separate keys; this class does not tie one to the other.
     */
    @FallbackOnNull(fallbackBoolean = false)
    boolean isAd;
    MessageAd referredAd;
    @FallbackOnNull(fallbackBoolean = false)
    boolean showStoreButton;

    public int getId() {
        return id;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTime() {
        return time;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getText() {
        return text;
    }

    public Message.TextSize getTextSize() {
        return textSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public TopicUser getUser() {
        return user;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getSelectedEmoji() {
        return selectedEmoji;
    }

    public List<MessageEmojiStats> getEmojiList() {
        return emojiList;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public int getDeletionReasonId() {
        return deletionReasonId;
    }

    public String getDeletionReasonText() {
        return deletionReasonText;
    }

    public String getDeletionUserName() {
        return deletionUserName;
    }

    public Message getReferredMessage() {
        return referredMessage;
    }

    public Survey getReferredSurvey() {
        return referredSurvey;
    }

    public int getVotedAnswerOptionId() {
        return votedAnswerOptionId;
    }

    public List<User> getReferredUserList() {
        return referredUserList;
    }

    public List<Instrument> getReferredInstrumentList() {
        return referredInstrumentList;
    }

    public List<Hashtag> getReferredHashtagList() {
        return referredHashtagList;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public String getReportMessage() {
        return reportMessage;
    }

    public String getReportResponse() {
        return reportResponse;
    }

    public boolean isAd() {
        return isAd;
    }

    public MessageAd getReferredAd() {
        return referredAd;
    }

    /**
     * Unlike the other getters, this one has no is or get prefix; it returns the showStoreButton
     * flag as read.
     */
    public boolean showStoreButton() {
        return showStoreButton;
    }
}
