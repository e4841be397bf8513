/*
 * Lets a fragment expose the ActionManager that the facade checks for action interfaces.
 */
package de.jalnora.boersennews.discussion.message.actions;

public interface HasActionManager {

    ActionManager getActionManager();
}
