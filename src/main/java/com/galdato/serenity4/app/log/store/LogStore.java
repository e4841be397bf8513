/*
 * Process-wide log buffer that keeps a bounded list of log entries and persists it in Cache. The
 * static v, d, i, w and e methods write to the app's Log and also append an entry. Every change
 * rewrites the whole list to Cache and posts LogChangedEvent, which LogListFragment uses to
 * refresh. The limit is stored under its own key, and when the list exceeds it the oldest entries
 * are removed from the front.
 */
package com.galdato.serenity4.app.log.store;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

import java.util.ArrayList;
import java.util.List;

public class LogStore {

    public static final int DEFAULT_LIMIT = 1000;
    /**
     * Created on the first getInstance call, and the constructor then reads the limit and the list
     * from Cache.
     */
    static LogStore instance;
    int limit;
    List<LogItem> logItemList;

    protected LogStore() {
        loadLimit();
        loadList();
    }

    /**
     * Each level method logs through Log and then stores the entry with the matching
     * android.util.Log priority, returning the store for chaining.
     */
    public static LogStore d(String tag, String message) {
        Log.d(tag, message);
        return getInstance().add(android.util.Log.DEBUG, tag, message);
    }

    public static LogStore e(String tag, String message) {
        Log.e(tag, message);
        return getInstance().add(android.util.Log.ERROR, tag, message);
    }

    public static LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore();
        }
        return instance;
    }

    public static LogStore i(String tag, String message) {
        Log.i(tag, message);
        return getInstance().add(android.util.Log.INFO, tag, message);
    }

    public static LogStore v(String tag, String message) {
        Log.v(tag, message);
        return getInstance().add(android.util.Log.VERBOSE, tag, message);
    }

    public static LogStore w(String tag, String message) {
        Log.w(tag, message);
        return getInstance().add(android.util.Log.WARN, tag, message);
    }

    protected LogStore add(int priority, String tag, String message) {
        // Append, then trim: with a limit of 1000, the 1001st entry causes the entry at index 0 to
        // be removed before saving.
        logItemList.add(LogItem.create(priority, tag, message));

        trimList();

        saveList();

        return this;
    }

    public LogStore clear() {
        logItemList.clear();

        saveList();

        return this;
    }

    public int getLimit() {
        return limit;
    }

    public List<LogItem> getLogItemList() {
        // The live list, not a copy, so callers see later additions and removals; LogListFragment
        // copies it before display.
        return logItemList;
    }

    protected void loadLimit() {
        // DEFAULT_LIMIT of 1000 applies when no limit has been cached yet.
        limit = Cache.get("LogStore.limit", DEFAULT_LIMIT);
    }

    protected void loadList() {
        logItemList = Cache.get("LogStore.logItemList", new ArrayList<>());
    }

    protected void saveLimit() {
        Cache.put("LogStore.limit", limit);
    }

    protected void saveList() {
        // A failed put is only logged, and because the post comes after it inside the try, no
        // LogChangedEvent is sent in that case.
        try {
            Cache.put("LogStore.logItemList", logItemList);
            EventSystem.getAnyBus().post(new LogChangedEvent());
        }
        catch (Exception e) {
            Log.e("LogStore", "Unable to save log store: " + e.getMessage());
        }
    }

    public LogStore setLimit(int limit) {
        this.limit = limit;

        saveLimit();

        // The list is written only when the lower limit removed entries, so raising the limit
        // saves just the limit.
        if (trimList()) {
            saveList();
        }

        return this;
    }

    public int size() {
        return logItemList.size();
    }

    protected boolean trimList() {
        boolean listChanged = false;

        // Removes from the front until the size fits, so a limit of 0 empties the list.
        while (logItemList.size() > limit) {
            logItemList.remove(0);
            listChanged = true;
        }

        return listChanged;
    }
}
