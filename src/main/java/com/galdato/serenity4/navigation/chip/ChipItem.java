package com.galdato.serenity4.navigation.chip;

import android.view.View;

import java.util.Objects;

import java.io.Serializable;

public class ChipItem implements Serializable {

    Object tag;
    String text;
    int iconId;
    /**
     * Transient: deserialized chips have none. Held as long as the chip, so a listener made for the
     * chip is still there when its view is built.
     */
    transient View.OnClickListener onClickListener;
    boolean isVisible = true;
    boolean isSortable = true;
    boolean isOptional;
    boolean isDefaultEnabled = true;
    boolean isEnabled = true;
    String backgroundColor;
    String textColor;

    public ChipItem(Object tag) {
        this.tag = tag;
    }


    public ChipItem(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.onClickListener = onClickListener;
    }

    public ChipItem(Object tag, String text, View.OnClickListener onClickListener) {
        this.tag = tag;
        this.text = text;
        this.onClickListener = onClickListener;
    }

    public ChipItem(Object tag, int iconId, View.OnClickListener onClickListener) {
        this.tag = tag;
        this.iconId = iconId;
        this.onClickListener = onClickListener;
    }

    public ChipItem(Object tag, String text, int iconId, View.OnClickListener onClickListener) {
        this.tag = tag;
        this.text = text;
        this.iconId = iconId;
        this.onClickListener = onClickListener;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getIcon() {
        return iconId;
    }

    public View.OnClickListener getOnClickListener() {
        // no listener when built from a tag only or after deserialization
        return onClickListener;
    }

    public Object getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Changed means the user's enabled state differs from the default set via setOptional.
     */
    public boolean hasChanged() {
        return isEnabled != isDefaultEnabled;
    }

    @Override
    public int hashCode() {
        // Hash excludes the listener, so it stays stable across serialization.
        return Objects.hash(iconId, text, backgroundColor, textColor, tag, isVisible, isSortable, isOptional, isDefaultEnabled, isEnabled);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public boolean isSortable() {
        return isSortable;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public ChipItem reset() {
        isEnabled = isDefaultEnabled;
        return this;
    }

    public ChipItem setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ChipItem setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        return this;
    }

    public ChipItem setIcon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public ChipItem setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public ChipItem setOptional(boolean isOptional) {
        // An optional chip defaults to disabled and a mandatory one to enabled.
        setOptional(isOptional, !isOptional);
        return this;
    }

    public ChipItem setOptional(boolean isOptional, boolean isDefaultEnabled) {
        this.isOptional = isOptional;
        // Also resets the current enabled state to the new default, discarding user changes.
        this.isEnabled = this.isDefaultEnabled = isDefaultEnabled;
        return this;
    }

    public ChipItem setSortable(boolean isSortable) {
        this.isSortable = isSortable;
        return this;
    }

    public ChipItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ChipItem setText(String text) {
        this.text = text;
        return this;
    }

    public ChipItem setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public ChipItem setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }
}
