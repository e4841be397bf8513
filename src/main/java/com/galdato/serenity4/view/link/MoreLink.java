/*
 * Pairs a key with the click listener for a "more" row shown by MoreLinkViewHolder.
 */
package com.galdato.serenity4.view.link;

import android.view.View;

import java.util.Objects;

public class MoreLink {
    String key;
    View.OnClickListener onClickListener;

    public MoreLink(String key, View.OnClickListener onClickListener) {
        this.key = key;
        this.onClickListener = onClickListener;
    }

    public String getKey() {
        return key;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public int hashCode() {
        // Hashes only the key, so two entries with equal keys hash alike whatever their listeners.
        return Objects.hash(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
