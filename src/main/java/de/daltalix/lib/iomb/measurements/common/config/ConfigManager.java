package de.daltalix.lib.iomb.measurements.common.config;

import de.daltalix.lib.iomb.measurements.common.dispatch.EventDispatcher;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import kotlin.jvm.functions.Function1;

/**
 * Interface for config management.
 */
public interface ConfigManager<ConfT extends ConfigData<?, ?>, ResponseT extends EventDispatcher.Response> {

    /**
     * Outcome of checking a configuration's validity. It can signal expiry, fallback use or a
     * forced refresh.
     */
    enum Status {
        OK, TTL_EXPIRED, USE_FALLBACK, FORCE_UPDATE
    }

    /**
     * Updates the config data.
     *
     * @return [Single] with the result of the update.
     */
    Single<Boolean> update(Function1 function);

    /**
     * ConfigManager observes for new config data changes.
     *
     * @return Observable which emits the configuration data.
     */
    Observable<ConfT> observeConfig();

    /**
     * ConfigManager processes the response of an event submission.
     *
     * @param response the [EventDispatcher.Response] of the submission
     * @return [Single] with the result of the processing.
     */
    Single<Boolean> process(EventDispatcher.Response response);

    /**
     * Fetches a new config set.
     *
     * @return [Single] with the result of the fetch.
     */
    Single<Boolean> fetch();
}
