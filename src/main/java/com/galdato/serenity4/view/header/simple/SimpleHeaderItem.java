/*
 * Serializable header model holding display text and a cancelable flag. Its dismissed state is
 * persisted in SystemSettingsCache under "headerCancelled_" plus an MD5 hash of the text, so two
 * headers with the same text share one cancelled flag.
 */
package com.galdato.serenity4.view.header.simple;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;

import java.io.Serializable;

public class SimpleHeaderItem implements Serializable {

    String text;
    boolean isCancelable;


    public static SimpleHeaderItem newInstance(String text) {
        // Headers made without the flag default to not cancelable.
        return newInstance(text, false);
    }

    public static SimpleHeaderItem newInstance(String text, boolean isCancelable) {
        SimpleHeaderItem item = new SimpleHeaderItem();

        item.setText(text);
        item.setIsCancelable(isCancelable);

        return item;
    }


    /**
     * The key depends only on the text, so changing the text detaches the header from any
     * cancellation stored earlier.
     */
    protected String getKey() {
        String key =
                Md5Encoder.encode(text);

        return key;
    }

    public String getText() {
        return text;
    }


    public boolean hasBeenCancelled(Context context) {
        boolean result =
                new SystemSettingsCache(context).getBoolean("headerCancelled_" + getKey());

        return result;
    }

    public boolean isCancelable() {
        return isCancelable;
    }


    /**
     * Each call builds a new SystemSettingsCache from the given context and writes the flag under
     * the same key that hasBeenCancelled reads.
     */
    public void setHasBeenCancelled(Context context, boolean value) {
        new SystemSettingsCache(context).putBoolean("headerCancelled_" + getKey(), value);
    }

    public void setIsCancelable(boolean value) {
        this.isCancelable = value;
    }

    public void setText(String text) {
        this.text = text;
    }


}
