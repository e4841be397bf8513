/*
 * Pairs a choice with a flag saying whether it is the current selection; a list row binds to this
 * pair.
 */
package com.galdato.serenity4.app.dialog.choice;

import java.util.Objects;

public class ChoiceCell {

    Choice choice;
    boolean isSelected;

    public ChoiceCell(Choice choice, boolean isSelected) {
        this.choice = choice;
        this.isSelected = isSelected;
    }

    public Choice getChoice() {
        return choice;
    }

    public void setChoice(Choice choice) {
        this.choice = choice;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int hashCode() {
        // Includes the selection flag, so the same choice hashes differently when checked and when
        // unchecked.
        return Objects.hash(choice, isSelected);
    }
}
