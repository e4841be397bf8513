/*
 * Raw JSON shape of a message page: its items and a total count that falls back to 0 on a null
 * JSON value.
 */
package de.jalnora.boersennews.discussion.message.json;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.ArrayList;
import java.util.List;

public class MessageJsonList {
    @FallbackOnNull(fallbackInt = 0)
    int totalCount;

    List<MessageJson> itemList;

    /**
     * A missing list reads as a fresh empty list, so callers can iterate without a null check.
     */
    public List<MessageJson> getItemList() {
        return (itemList == null) ? new ArrayList<>() : itemList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItemList(List<MessageJson> itemList) {
        this.itemList = itemList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
