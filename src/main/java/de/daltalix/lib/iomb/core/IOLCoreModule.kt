/*
 * Builds the core dependencies: a Moshi instance with the library's adapters, the process
 * lifecycle owner, and a two-thread scheduler for internal RxJava work.
 */
package de.daltalix.lib.iomb.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.squareup.moshi.Moshi

import de.daltalix.lib.iomb.measurements.Measurement
import de.daltalix.lib.iomb.util.rx.SchedulersCustom
import de.daltalix.lib.iomb.util.serialization.HashingTypeAdapter
import de.daltalix.lib.iomb.util.serialization.InstantAdapter
import de.daltalix.lib.iomb.util.serialization.UUIDAdapter

import io.reactivex.rxjava3.core.Scheduler

/**
 * Dependency definitions of InfoOnlineLibrary core module.
 */
class IOLCoreModule {

    /**
     * Each call builds a new Moshi. Adapters added here are consulted in order, before Moshi's
     * built-in ones, so they take precedence for the types they handle.
     */
    fun createMoshi(): Moshi = Moshi.Builder()
        .add(InstantAdapter)
        .add(Measurement.Setup.MOSHI_FACTORY)
        .add(HashingTypeAdapter)
        .add(UUIDAdapter)
        .build()

    /**
     * [LifecycleOwner] related to the process.
     *
     * @see [ProcessLifecycleOwner]
     */
    fun getProcessLifecycleOwner(): LifecycleOwner = ProcessLifecycleOwner.get()

    /**
     * Creates IOLs scheduler for custom internal rxjava threads.
     */
    fun createScheduler(): Scheduler = SchedulersCustom.createScheduler(
        threadCount = 2,
        threadPrefix = "IOL:Core",
    )
}
