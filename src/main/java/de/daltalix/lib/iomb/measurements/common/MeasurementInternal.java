package de.daltalix.lib.iomb.measurements.common;

import de.daltalix.lib.iomb.measurements.Measurement;
import de.daltalix.lib.iomb.measurements.common.processor.EventProcessor;

import io.reactivex.rxjava3.core.Observable;

/**
 * Measurement internals exposed for IOMB library implementation.
 */
public interface MeasurementInternal extends Measurement {

    /**
     * Observe all events which are emitted by the measurement.
     *
     * @return [Observable] which provides all processed measurement events.
     */
    Observable<EventProcessor.ProcessedEvent> observeEvents();

}
