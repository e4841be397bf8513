/*
 * Carries a user's activity counts and two rating values, read from JSON by Moshi and kept
 * Serializable. Each field falls back to zero when its JSON value is null, and most fields are
 * read from a key that differs from the field name.
 */
package de.jalnora.boersennews.user;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

import java.io.Serializable;

public class UserStatistic implements Serializable {
    /**
     * Json names the key read for the field; FallbackOnNull stores 0 when that key holds null.
     */
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "myBlogCount")
    int blogCount;
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "countPosting")
    int commentCount;
    /**
     * Has no Json name, so the key is the field name itself.
     */
    @FallbackOnNull(fallbackInt = 0)
    int followerCount;
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "iFollowCount")
    int followingCount;
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "countLikes")
    int likeCount;
    /**
     * Read from the average rating key, next to ratingValue, which comes from the plain rating
     * key.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "ratingAvg")
    double newRatingValue;
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "rating")
    double ratingValue;
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "myThemeCount")
    int topicCount;

    public int getBlogCount() {
        return blogCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public double getNewRatingValue() {
        return newRatingValue;
    }

    public double getRatingValue() {
        return ratingValue;
    }

    public int getTopicCount() {
        return topicCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(followerCount, followingCount, topicCount, commentCount, likeCount, blogCount, ratingValue, newRatingValue);
    }

    public void setBlogCount(int blogCount) {
        this.blogCount = blogCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNewRatingValue(double newRatingValue) {
        this.newRatingValue = newRatingValue;
    }

    public void setRatingValue(double ratingValue) {
        this.ratingValue = ratingValue;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }
}
