/*
 * One page of a follower or following list as read from JSON: the entries under "itemList" and the
 * overall total under "count".
 */
package de.jalnora.boersennews.user.follower;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Modell fuer eine allgemeine Liste von Userinfo fuer verschiedene Listen wie Follower, Follows
 */
public class UserFollowerList {

    @Json(name = "itemList")
    List<UserFollower> list;
    @Json(name = "count")
    int totalCount;

    public List<UserFollower> getList() {
        // A missing list yields a fresh empty list on each call, so adding to that result does not
        // change this object.
        return list == null ? new ArrayList<>() : list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Drops the since info and keeps one user per entry, in order; an entry without a user
     * contributes a new User.
     */
    public List<User> getUserList() {
        List<User> userList = new ArrayList<>();
        for (UserFollower follower : getList()) {
            userList.add(follower.getUser());
        }
        return userList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalCount, list);
    }

    public void setList(List<UserFollower> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
