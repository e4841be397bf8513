/*
 * Chooses the TopicListLiveData for a fragment from its arguments bundle and keeps it for the view
 * model's lifetime. Instances are shared through LiveDataCache under keys built from the list name
 * and id, so screens showing the same list reuse one live data and its loaded pages.
 */
package de.jalnora.boersennews.discussion.topic.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.UserLiveData;

public class TopicListViewModel extends ViewModel implements BundledArguments {

    TopicListLiveData topicListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Extract arguments
        int userId = arguments.getInt("userId");
        int instrumentId = arguments.getInt("instrumentId");
        int watchlistId = arguments.getInt("watchlistId");
        TopicList.Name listName = (TopicList.Name)arguments.getSerializable("listName");
        // Create LiveData for instrument, user or generic topic list
        if (userId != 0) {
            topicListLiveData = LiveDataCache.getInstance().apply("userTopicList:" + listName + ":" + userId, () -> new TopicListLiveData(listName, userId, 0, 0));
        } else if (instrumentId != 0) {
            topicListLiveData = LiveDataCache.getInstance().apply("instrumentTopicList:" + listName + ":" + instrumentId, () -> new TopicListLiveData(listName, 0, instrumentId, 0));
        } else if (listName.equals(TopicList.Name.USER_TOPICS)) {
            // Without a user id, the user's own lists map to TopicListLiveData's static instances,
            // so LiveDataCache and the static getter return the same object.
            topicListLiveData = LiveDataCache.getInstance().apply("userTopicList", TopicListLiveData::getMyTopicsInstance);
        } else if (listName.equals(TopicList.Name.USER_COMMENTS)) {
            topicListLiveData = LiveDataCache.getInstance().apply("userCommentList", TopicListLiveData::getMyCommentsInstance);
        } else if (listName.equals(TopicList.Name.LIKED_COMMENTS)) {
            topicListLiveData = LiveDataCache.getInstance().apply("myLikedCommentList", TopicListLiveData::getMyLikedCommentsInstance);
        } else if (listName.equals(TopicList.Name.REPORTED_COMMENTS)) {
            topicListLiveData = LiveDataCache.getInstance().apply("reportedCommentList", TopicListLiveData::getMyReportedCommentsInstance);
        } else if (listName.equals(TopicList.Name.WATCHLIST_COMMENTS)) {
            topicListLiveData = LiveDataCache.getInstance().apply("watchlistComments:" + watchlistId, () -> new TopicListLiveData(listName, 0, 0, watchlistId));
        } else {
            // Every remaining name shares one instance per name. For example, MARKET_TOPICS is
            // stored under "topicList:MARKET_TOPICS".
            topicListLiveData = LiveDataCache.getInstance().apply("topicList:" + listName, () -> new TopicListLiveData(listName));
        }
    }

    public TopicListLiveData getTopicListLiveData() {
        return topicListLiveData;
    }

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }

}
