package de.daltalix.lib.iomb.measurements.common.processor;

/**
 * Turns a measurement's events into the form its cache and dispatcher handle.
 */
public interface EventProcessor {

    /**
     * An event after processing, as cached and dispatched.
     */
    interface ProcessedEvent {
    }
}
