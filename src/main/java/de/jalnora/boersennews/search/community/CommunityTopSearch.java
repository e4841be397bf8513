/*
 * Holds two top-search lists, a general one and a per-user one, read from the JSON keys
 * searchResultsList and searchByUserResultsList. fromJson and toJson use the app's shared Moshi
 * instance, which lets the live data cache this object as a JSON string and rebuild it later. The
 * getters never return null.
 */
package de.jalnora.boersennews.search.community;

import com.squareup.moshi.Json;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommunityTopSearch {

    @Json(name = "searchResultsList")
    List<CommunityTopSearchItem> topSearchList;
    @Json(name = "searchByUserResultsList")
    List<CommunityTopSearchItem> userSearchList;

    public static CommunityTopSearch fromJson(String json) throws IOException {
        return de.jalnora.boersennews.network.Json.get().adapter(CommunityTopSearch.class).fromJson(json);
    }

    public List<CommunityTopSearchItem> getTopSearchList() {
        return topSearchList == null ? new ArrayList<>() : topSearchList;
    }

    public List<CommunityTopSearchItem> getUserSearchList() {
        return userSearchList == null ? new ArrayList<>() : userSearchList;
    }

    public boolean hasTopSearchList() {
        // Unlike the getters, these checks treat a null list and an empty list alike and return
        // false for both.
        return topSearchList != null && !topSearchList.isEmpty();
    }

    public boolean hasUserSearchList() {
        return userSearchList != null && !userSearchList.isEmpty();
    }

    @Override
    public int hashCode() {
        return Objects.hash(userSearchList, topSearchList);
    }

    public void setTopSearchList(List<CommunityTopSearchItem> topSearchList) {
        this.topSearchList = topSearchList;
    }

    public void setUserSearchList(List<CommunityTopSearchItem> userSearchList) {
        this.userSearchList = userSearchList;
    }

    public String toJson() {
        return de.jalnora.boersennews.network.Json.get().adapter(CommunityTopSearch.class).toJson(this);
    }
}
