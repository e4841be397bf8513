package de.daltalix.lib.iomb.measurements.iomb.config

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.measurements.common.config.ConfigManager
import de.daltalix.lib.iomb.measurements.common.dispatch.EventDispatcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal class IOMBConfigManager(setup: Measurement.Setup) : ConfigManager<IOMBConfigData, EventDispatcher.Response> {

    private val logTag = setup.logTag("IOMBConfigManager")

    /**
     * The action is never invoked; every call yields a fresh default config.
     */
    override fun update(action: (IOMBConfigData?) -> IOMBConfigData?): Single<IOMBConfigData> {
        return Single.just(IOMBConfigData())
    }

    override fun observeConfig(): Observable<IOMBConfigData> {
        return Observable.just(IOMBConfigData())
    }

    /**
     * Response content is ignored; any response maps to a default Remote config.
     */
    override fun process(response: EventDispatcher.Response): Single<IOMBConfigData> {
        return Single.just(IOMBConfigData.Remote())
    }

    /**
     * No network request is made; a default Remote config is returned immediately.
     */
    override fun fetch(): Single<IOMBConfigData> {
        return Single.just(IOMBConfigData.Remote())
    }
}
