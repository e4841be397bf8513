package de.daltalix.lib.iomb.measurements.common.config;

import de.daltalix.lib.iomb.measurements.Measurement;

/**
 * LocalConfig holds configuration parameters for a measurement model
 */
public interface LocalConfiguration {

    /**
     * Returns the type of this configuration
     *
     * @return [Measurement.Type]
     */
    Measurement.Type getType();

}
