/*
 * A list of raw notification maps with string keys and values. It can be trimmed to a maximum
 * length, filtered by content type and by sent time, or turned into Notification objects through
 * NotificationBuilder.
 */
package de.jalnora.boersennews.notification;

import android.content.Context;

import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.notification.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class NotificationMapList extends ArrayList<Map<String, String>> {

    /**
     * Keeps the first size entries and drops the rest. For example, with 10 entries, crop(6) gives
     * subCount 4 and removes indexes 6 to 9. When size is at least the current length, nothing is
     * removed. size must not be negative.
     */
    public void crop(int size) {
        int subCount = size() - size;
        if (subCount > 0) {
            removeRange(size() - subCount, size());
        }
    }

    public List<Notification> getNotificationList(Context context) {
        NotificationBuilder notificationBuilder = new NotificationBuilder(context);

        List<Notification> list = new ArrayList<>();
        for (Map<String, String> notification : this) {
            list.add(notificationBuilder.buildNotification(notification));
        }
        return list;
    }

    public NotificationMapList getSubList(String type) {
        return getSubList(type, null);
    }

    /**
     * Returns a new list that holds references to the matching maps, in their original order. A
     * null type or ALL matches every entry. Otherwise the entry's "contentType" value must equal
     * type.
     */
    public NotificationMapList getSubList(String type, DateTime time) {
        TimeParser timeParser = new TimeParser();
        NotificationMapList list = new NotificationMapList();
        for (Map<String, String> notification : this) {
            if (type == null || type.equals(NotificationContentType.ALL) || notification.containsKey("contentType") && notification.get("contentType").equals(type)) {
                // A null time lets every entry through. Otherwise the entry needs a "sentTime"
                // value that parses to a moment strictly after time, so entries without one are
                // dropped.
                if (time == null || notification.containsKey("sentTime") && timeParser.dateTime(notification.get("sentTime")).isAfter(time)) {
                    list.add(notification);
                }
            }
        }
        return list;
    }
}
