/*
 * Holds the display state of one tappable row (icon resource, label, caps and caret flags,
 * optional tint, delete styling and click listener), which LinkViewHolder.bind and LinkView.update
 * read to draw it. Zero stands for "unset" for both the icon id and the color, and color and
 * delete styling can only be set through setters.
 */
package com.galdato.serenity4.view.link;

import android.view.View;

import java.util.Objects;

public class Link {
    int color;
    int iconId;
    String text;
    boolean textAllCaps;
    boolean hasCaret;
    boolean isDeleteLink;
    View.OnClickListener onClickListener;

    /**
     * Goes through the four-argument constructor with hasCaret false, so the label ends up all
     * caps.
     */
    public Link(int iconId, String text, View.OnClickListener onClickListener) {
        this(iconId, text, false, onClickListener);
    }

    public Link(int iconId, String text, boolean textAllCaps, boolean hasCaret, View.OnClickListener onClickListener) {
        this.iconId = iconId;
        this.text = text;
        this.textAllCaps = textAllCaps;
        this.hasCaret = hasCaret;
        this.onClickListener = onClickListener;
    }

    /**
     * Always passes textAllCaps true, so only the caret is chosen here: new Link(icon, text, true,
     * l) gives caps on, caret on.
     */
    public Link(int iconId, String text, boolean hasCaret, View.OnClickListener onClickListener) {
        this(iconId, text, true, hasCaret, onClickListener);
    }

    public Link(String text, View.OnClickListener onClickListener) {
        // Icon id 0 makes hasIcon false, so the row hides its icon view.
        this(0, text, false, onClickListener);
    }

    public int getColor() {
        return color;
    }

    public int getIconId() {
        return iconId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getText() {
        return text;
    }

    public boolean hasCaret() {
        return hasCaret;
    }

    public boolean hasColor() {
        // A color of 0 means no tint, so fully transparent black cannot be chosen as a tint.
        return color != 0;
    }

    public boolean hasIcon() {
        return iconId != 0;
    }

    @Override
    public int hashCode() {
        // Hashes every field except the click listener, so two links that differ only in their
        // listener hash alike.
        return Objects.hash(iconId, text, textAllCaps, hasCaret, color, isDeleteLink);
    }

    public boolean isDeleteLink() {
        return isDeleteLink;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHasCaret(boolean hasCaret) {
        this.hasCaret = hasCaret;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIsDeleteLink(boolean isDeleteLink) {
        this.isDeleteLink = isDeleteLink;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }
}
