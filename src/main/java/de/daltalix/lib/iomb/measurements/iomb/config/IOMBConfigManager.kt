package de.daltalix.lib.iomb.measurements.iomb.config

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.common.config.ConfigManager
import de.daltalix.lib.iomb.measurements.common.dispatch.EventDispatcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class IOMBConfigManager(setup: Measurement.Setup) : ConfigManager<IOMBConfigData, EventDispatcher.Response> {

    private val logTag = setup.logTag("IOMBConfigManager")

    /**
     * The action is never invoked; every call yields a fresh default config and reports success.
     */
    override fun update(action: Function1<*, *>): Single<Boolean> {
        return Single.just(IOMBConfigData()).map { true }
    }

    override fun observeConfig(): Observable<IOMBConfigData> {
        return Observable.just(IOMBConfigData())
    }

    /**
     * Response content is ignored; any response maps to a default Remote config and reports success.
     */
    override fun process(response: EventDispatcher.Response): Single<Boolean> {
        return Single.just(IOMBConfigData.Remote()).map { true }
    }

    /**
     * No network request is made; a default Remote config is made and success reported immediately.
     */
    override fun fetch(): Single<Boolean> {
        return Single.just(IOMBConfigData.Remote()).map { true }
    }
}
