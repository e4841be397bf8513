package de.daltalix.lib.iomb.measurements;

/**
 * Holds identification information of the Measurement model and the client.
 */
public interface MultiIdentifier {

}
