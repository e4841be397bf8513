/*
 * Holds the three lists a community search returns: matching users, topics, and topics found by
 * hashtag, the last read from the JSON key topicHashTagList. The getters replace a missing list
 * with a new empty one, so callers never get null, but changes made to that returned list are not
 * kept.
 */
package de.jalnora.boersennews.search.community;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class CommunitySearchResult {

    @Json(name = "topicHashTagList")
    List<Topic> hashtagList;
    List<Topic> topicList;
    List<User> userList;

    public List<Topic> getHashtagList() {
        return hashtagList == null ? new ArrayList<>() : hashtagList;
    }

    public List<Topic> getTopicList() {
        return topicList == null ? new ArrayList<>() : topicList;
    }

    public List<User> getUserList() {
        return userList == null ? new ArrayList<>() : userList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userList, topicList, hashtagList);
    }

    public boolean isEmpty() {
        // True when every list is empty or absent.
        return getUserList().isEmpty() && getTopicList().isEmpty() && getHashtagList().isEmpty();
    }

    public void setHashtagList(List<Topic> hashtagList) {
        this.hashtagList = hashtagList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
