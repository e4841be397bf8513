/*
 * Holds the community overview payload as Moshi reads it from JSON. Most getters turn a null list
 * into a new empty list, so callers can iterate without null checks. getLatestTopicList returns
 * its field unchanged and can return null. The market topic getter also flags each topic it
 * returns as a market topic. Setters store the given list reference.
 */
package de.jalnora.boersennews.community.overview;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class CommunityOverview {
    @Json(name = "hotThemeList")
    List<Topic> mostActiveTopicList;

    @Json(name = "myThemeList")
    List<Topic> myTopicList;

    @Json(name = "newThemeList")
    List<Topic> newTopicList;

    @Json(name = "marketHotDiscussionList")
    List<Topic> marketTopicList;

    List<Topic> latestTopicList;

    List<User> mostFollowersList;

    @Json(name = "topUserList")
    List<User> userRankingList;

    List<Blog> latestBlogList;

    public List<Blog> getLatestBlogList() {
        if (latestBlogList == null) {
            // The empty list is not stored in the field. Items added to it are lost, and the next
            // call returns another new list; the other getters behave the same way.
            return new ArrayList<>();
        } else {
            return latestBlogList;
        }
    }

    public List<Topic> getLatestTopicList() {
        // Unlike the other getters, this returns null when the field is unset.
        return latestTopicList;
    }

    public List<Topic> getMarketTopicList() {
        // A null field becomes an empty list, so the loop below then runs zero times.
        List<Topic> list = marketTopicList == null ? new ArrayList<>() : marketTopicList;

        // Runs on every call and flags the same Topic objects held in marketTopicList, so repeated
        // calls set the same true value again.
        for (Topic topic : list) {
            topic.setMarketTopic(true);
        }

        return list;
    }

    public List<Topic> getMostActiveTopicList() {
        List<Topic> list;

        if (mostActiveTopicList == null) {
            list = new ArrayList<>();
        } else {
            list = mostActiveTopicList;
        }

        return list;
    }

    public List<User> getMostFollowersList() {
        List<User> list;

        if (mostFollowersList == null) {
            list = new ArrayList<>();
        } else {
            list = mostFollowersList;
        }

        return list;
    }

    public List<Topic> getMyTopicList() {
        List<Topic> list;

        if (myTopicList == null) {
            list = new ArrayList<>();
        } else {
            list = myTopicList;
        }

        return list;
    }

    public List<Topic> getNewTopicList() {
        List<Topic> list;

        if (newTopicList == null) {
            list = new ArrayList<>();
        } else {
            list = newTopicList;
        }

        return list;
    }

    public List<User> getUserRankingList() {
        List<User> list;

        if (userRankingList == null) {
            list = new ArrayList<>();
        } else {
            list = userRankingList;
        }

        return list;
    }

    @Override
    public int hashCode() {
        // Reads the fields directly rather than through the getters. With Objects.hash a null list
        // adds 0 to the mix, while an empty list adds 1, so a null field and an empty list give
        // different hashes.
        return Objects.hash(
            myTopicList,
            marketTopicList,
            latestTopicList,
            latestBlogList,
            mostActiveTopicList,
            newTopicList,
            userRankingList,
            mostFollowersList
        );
    }

    public void setLatestBlogList(List<Blog> latestBlogList) {
        this.latestBlogList = latestBlogList;
    }

    public void setLatestTopicList(List<Topic> latestTopicList) {
        this.latestTopicList = latestTopicList;
    }

    public void setMarketTopicList(List<Topic> marketTopicList) {
        this.marketTopicList = marketTopicList;
    }

    public void setMostActiveTopicList(List<Topic> mostActiveTopicList) {
        this.mostActiveTopicList = mostActiveTopicList;
    }

    public void setMostFollowersList(List<User> mostFollowersList) {
        this.mostFollowersList = mostFollowersList;
    }

    public void setMyTopicList(List<Topic> myTopicList) {
        this.myTopicList = myTopicList;
    }

    public void setNewTopicList(List<Topic> newTopicList) {
        this.newTopicList = newTopicList;
    }

    public void setUserRankingList(List<User> userRankingList) {
        this.userRankingList = userRankingList;
    }
}
