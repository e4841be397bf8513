/*
 * Receives the choice a user picked from the single-choice list.
 */
package com.galdato.serenity4.app.dialog.choice;

public interface SingleChoiceListener {
    void onSelected(Choice choice);
}
