package de.daltalix.lib.iomb.measurements.common.config;

/**
 * Configuration data of a measurement, made of a local and a remote part.
 */
public interface ConfigData<LocalConfigT, RemoteConfigT> {
}
