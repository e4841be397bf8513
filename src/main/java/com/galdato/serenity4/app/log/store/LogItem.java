/*
 * Serializable log record built only through create, which stamps it with a random UUID and the
 * current time in whole seconds.
 */
package com.galdato.serenity4.app.log.store;

import java.io.Serializable;
import java.util.UUID;

/**
 * One entry of the LogStore; time is in seconds since the epoch.
 */
public class LogItem implements Serializable {

    String id;
    long time;
    int priority;
    String tag;
    String message;

    public static LogItem create(int priority, String tag, String message) {
        LogItem logItem = new LogItem();

        // Random, so two items with the same tag and message still have different ids.
        logItem.id = UUID.randomUUID().toString();
        // Integer division drops the milliseconds, e.g. 12999 ms gives 12.
        logItem.time = System.currentTimeMillis() / 1000;
        logItem.priority = priority;
        logItem.tag = tag;
        logItem.message = message;

        return logItem;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }
}
