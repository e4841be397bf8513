/*
 * Moshi model for the top-searched and user-searched instrument lists, read from the
 * searchTopResultList and searchTopUserResultList fields. Getters return an empty list for a
 * missing field, and the has-methods are true only for a present, non-empty list.
 */
package de.jalnora.boersennews.search.market;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class MarketTopSearch {

    @Json(name = "searchTopResultList")
    List<Instrument> topSearchList;

    @Json(name = "searchTopUserResultList")
    List<Instrument> userSearchList;

    public List<Instrument> getTopSearchList() {
        // The empty list is created anew on each call, so items added to it are not kept on the
        // object.
        return Objects.isNull(topSearchList) ? new ArrayList<>() : topSearchList;
    }

    public List<Instrument> getUserSearchList() {
        return Objects.isNull(userSearchList) ? new ArrayList<>() : userSearchList;
    }

    public boolean hasTopSearchList() {
        return Objects.nonNull(topSearchList) && !topSearchList.isEmpty();
    }

    public boolean hasUserSearchList() {
        return Objects.nonNull(userSearchList) && !userSearchList.isEmpty();
    }

    /**
     * The hash is built from both lists, so in general a change to either gives a different value.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userSearchList, topSearchList);
    }

    public void setTopSearchList(List<Instrument> topSearchList) {
        this.topSearchList = topSearchList;
    }

    public void setUserSearchList(List<Instrument> userSearchList) {
        this.userSearchList = userSearchList;
    }
}
