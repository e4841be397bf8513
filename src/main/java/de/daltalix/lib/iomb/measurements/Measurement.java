/*
 * Marks a measurement model and names its kinds in a nested enum.
 */
package de.daltalix.lib.iomb.measurements;

/**
 * A measurement model of the library.
 */
public interface Measurement {

    /**
     * The kinds of measurement; the library holds the IOMb one.
     */
    enum Type {
        IOMB
    }
}
