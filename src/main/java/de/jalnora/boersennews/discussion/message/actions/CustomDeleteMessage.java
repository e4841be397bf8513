/*
 * Supplies string resource ids for the title and text of a delete confirmation.
 */
package de.jalnora.boersennews.discussion.message.actions;

import androidx.annotation.StringRes;

public interface CustomDeleteMessage {

    @StringRes int getDeleteConfirmMessage();

    @StringRes int getDeleteConfirmTitle();

}
