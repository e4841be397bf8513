/*
 * Converts MessageJson, the shape Moshi reads from JSON, into the app's Message model by copying
 * every field through setters. MessageListJsonAdapter also calls it directly for each item in a
 * list.
 */
package de.jalnora.boersennews.discussion.message.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList;

public class MessageJsonAdapter {
    /**
     * Any new server field on Message needs a matching line here, otherwise it stays at its
     * default after parsing.
     */
    @FromJson
    Message fromJson(MessageJson json) {
        Message message = new Message();

        message.setId(json.getId());
        message.setTopicId(json.getTopicId());
        message.setTime(json.getTime());
        message.setIsEdited(json.isEdited());
        message.setTopicTitle(json.getTopicTitle());
        message.setText(json.getText());
        message.setTextSize(json.getTextSize());
        message.setImageUrl(json.getImageUrl());
        message.setUser(json.getUser());
        message.setLiked(json.isLiked());
        message.setLikeCount(json.getLikeCount());
        message.setSelectedEmoji(json.getSelectedEmoji());
        // The raw emoji list is wrapped in a MessageEmojiStatsList here, so Message holds that
        // list type rather than the one from the JSON model.
        message.setEmojiList(new MessageEmojiStatsList(json.getEmojiList()));
        message.setDeleted(json.isDeleted());
        message.setDeletionReasonId(json.getDeletionReasonId());
        message.setDeletionReasonText(json.getDeletionReasonText());
        message.setDeletionUserName(json.getDeletionUserName());
        message.setReferredMessage(json.getReferredMessage());
        message.setReferredSurvey(json.getReferredSurvey());
        message.setVotedAnswerOptionId(json.getVotedAnswerOptionId());
        message.setReferredUserList(json.getReferredUserList());
        message.setReferredInstrumentList(json.getReferredInstrumentList());
        message.setReferredHashtagList(json.getReferredHashtagList());
        message.setPinned(json.isPinned());
        message.setIsMuted(json.isMuted());
        message.setReportMessage(json.getReportMessage());
        message.setReportResponse(json.getReportResponse());
        message.setIsAd(json.isAd());
        message.setReferredAd(json.getReferredAd());
        message.setShowStoreButton(json.showStoreButton());

        return message;
    }

    /**
     * Returns the Message unchanged; only the reading direction does any conversion.
     */
    @ToJson
    Message toJson(Message message) {
        return message;
    }
}
