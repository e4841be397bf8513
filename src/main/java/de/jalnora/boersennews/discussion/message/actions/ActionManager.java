/*
 * Empty marker type that MessageActionFacade checks against the narrower action interfaces a
 * manager may also implement.
 */
package de.jalnora.boersennews.discussion.message.actions;

public interface ActionManager {

}
