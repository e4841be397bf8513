/*
 * Declares the four string accessors every measurement event must implement.
 */
package de.daltalix.lib.iomb.events;

/**
 * <p>A measurement event.</p>
 */
public interface IOLBaseEvent {

    String getState();

    String getEventType();

    String getEventName();

    String getIdentifier();


}
