/*
 * Holds one selectable option: a key, a display label and an optional drawable resource id used as
 * its icon. It is Serializable so that lists of options can travel in fragment argument bundles,
 * and the factory methods build it with or without an icon.
 */
package com.galdato.serenity4.app.dialog.choice;

import java.util.Objects;

import java.io.Serializable;

public class Choice implements Serializable {

    String key;
    String label;

    /**
     * 0 means no icon; hasIcon tests exactly this value.
     */
    int icon;

    public Choice(String key, String label, int icon) {
        this.key = key;
        this.label = label;
        this.icon = icon;
    }

    public static Choice with(String key, String label) {
        return new Choice(key, label, 0);
    }

    public static Choice with(String key, String label, int icon) {
        return new Choice(key, label, icon);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean hasIcon() {
        return icon != 0;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int hashCode() {
        // Combines key, label and icon, so two options that differ only in label hash differently.
        return Objects.hash(key, label, icon);
    }
}
