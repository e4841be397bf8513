/*
 * Stores the notification history as one NotificationMapList in SystemSettingsCache under a single
 * key. add puts an eligible notification's extras at the front, crops the list to LIST_LIMIT and
 * saves it; getList reads it back, or returns a new empty list when nothing is stored. clear does
 * not touch the stored list: it sets a flag in Cache, and the next getList on any instance removes
 * the stored list and deletes the flag.
 */
package de.jalnora.boersennews.notification.history;

import android.content.Context;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.notification.NotificationContentType;
import de.jalnora.boersennews.notification.NotificationMapList;

import java.util.List;
import java.util.Map;

public class NotificationHistoryManager {
    public static final int LIST_LIMIT = 100;

    Context context;
    SystemSettingsCache cache;

    public NotificationHistoryManager(Context context) {
        this.context = context.getApplicationContext();

        cache = new SystemSettingsCache(context);
    }

    /**
     * Static, so it needs no context; the actual removal is deferred until the next getList.
     */
    public static void clear() {
        Cache.put("clearNotificationMapList", true);
    }

    public static NotificationHistoryManager with(Context context) {
        return new NotificationHistoryManager(context);
    }

    public void add(Map<String, String> extras) {
        if(isEligible(extras)) {
            NotificationMapList list = getList();
            // New entries go first, then the list is cropped to LIST_LIMIT before it is written
            // back.
            list.add(0, extras);
            list.crop(LIST_LIMIT);
            saveList(list);
        }
    }

    public NotificationMapList getList() {
        if(Cache.getBoolean("clearNotificationMapList")) {
            cache.remove("notificationMapList");
            Cache.delete("clearNotificationMapList");
        }

        NotificationMapList list = (NotificationMapList) cache.getObject("notificationMapList", NotificationMapList.class);
        return list != null ? list : new NotificationMapList();
    }

    /**
     * Only extras whose contentType is in the savable type list are stored; extras with no
     * contentType are rejected.
     */
    protected boolean isEligible(Map<String, String> extras) {
        String contentType = extras.get("contentType");
        List<String> savableTypeList = NotificationContentType.getSavableTypeList();

        return contentType != null && savableTypeList.contains(contentType);
    }

    protected void saveList(NotificationMapList list) {
        cache.putObject("notificationMapList", list);
    }
}
