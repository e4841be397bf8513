package de.daltalix.lib.iomb.measurements.common.dispatch;

import de.daltalix.lib.iomb.measurements.common.config.ConfigData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The EventDispatcher is responsible for event transmission.
 */
public interface EventDispatcher<ConfigDataT extends ConfigData<?, ?>, RequestT extends EventDispatcher.Request, ResponseT extends EventDispatcher.Response> {

    /**
     * Marker type for payloads handed to dispatch.
     */
    interface Request {
    }

    /**
     * Marker type for dispatch results. ConfigManager.process consumes these.
     */
    interface Response {
    }

    /**
     * Dispatchers submit measurement events
     *
     * @param requests [Request] to submit
     * @param configT  [ConfigData] from the manager
     * @return [Single] with a [Response]
     */
    Single<ResponseT> dispatch(RequestT requests, ConfigDataT configT);

    /**
     * Releases all resources
     */
    Completable release();
}
