/*
 * Serializable pair of title and text, built through with, which stores both as given, null
 * included.
 */
package com.galdato.serenity4.view.info;

import java.io.Serializable;

/**
 * A title with a text, shown by InfoViewHolder.
 */
public class Info implements Serializable {

    String title;
    String text;

    public static Info with(String title, String text) {
        Info info = new Info();
        info.title = title;
        info.text = text;
        return info;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
