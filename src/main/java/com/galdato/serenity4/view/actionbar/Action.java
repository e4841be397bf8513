/*
 * Data an ActionBar reads to draw and wire one button; only the tint can change after
 * construction.
 */
package com.galdato.serenity4.view.actionbar;

import android.view.View;

/**
 * One icon with title in an ActionBar; an icon tint of 0 means the default action colour.
 */
public class Action {

    int iconId;
    /**
     * Left at 0 by the constructor, so a new action uses the default colour until setIconTint is
     * called.
     */
    int iconTint;
    String title;
    View.OnClickListener onClickListener;
    boolean isEnabled = true;

    public Action(int iconId, String title, View.OnClickListener onClickListener) {
        this.iconId = iconId;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIconTint() {
        return iconTint;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
    }
}
