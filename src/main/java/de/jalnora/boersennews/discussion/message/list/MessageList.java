/*
 * Parcelable, JSON-mapped page of discussion messages: the list is read from the JSON key
 * itemList, and the total count falls back to 0 on null. The accessors treat an unset list as
 * empty.
 */
package de.jalnora.boersennews.discussion.message.list;

import com.galdato.serenity4.converter.ListConverter;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.message.Message;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MessageList {
    @Json(name = "itemList")
    List<Message> list;

    @FallbackOnNull(fallbackInt = 0)
    int totalCount;

    /**
     * The list must not be empty; getList returns an empty list when the list is unset, and get(0)
     * on an empty list throws.
     */
    public Message getFirstItem() {
        return getList().get(0);
    }

    public Message getLastItem() {
        List<Message> list = getList();
        return list.get(list.size() - 1);
    }

    /**
     * The empty fallback is a new list on each call, so adding to it stores nothing in this
     * object.
     */
    public List<Message> getList() {
        return (list == null) ? new ArrayList<>() : list;
    }

    public List<Message> getReverseList() {
        return new ListConverter().reverse(getList());
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalCount, list);
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
