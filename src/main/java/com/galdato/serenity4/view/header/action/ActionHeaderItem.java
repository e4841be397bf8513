/*
 * Serializable data of one header row; it has only getters, so its fields are filled from within
 * its package.
 */
package com.galdato.serenity4.view.header.action;

import java.io.Serializable;

/**
 * A header row with icon and text; an action id of 0 means it does nothing on click.
 */
public class ActionHeaderItem implements Serializable {

    int actionId;
    int iconId;
    String text;

    public int getActionId() {
        return actionId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getText() {
        return text;
    }
}
