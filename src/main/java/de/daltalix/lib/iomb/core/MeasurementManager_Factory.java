/*
 * Builds MeasurementManager from a Context, a MeasurementFactory and a Scheduler. Each is resolved
 * from its provider when get is called, not when the factory is created. That late lookup lets
 * DaggerIOLCoreComponent assemble this factory during initialize, before any dependency object
 * exists.
 */
package de.daltalix.lib.iomb.core;

import android.content.Context;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MeasurementManager_Factory implements Factory<MeasurementManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MeasurementFactory> factoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public MeasurementManager_Factory(Provider<Context> contextProvider,
      Provider<MeasurementFactory> factoryProvider, Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MeasurementManager get() {
    // Resolving the MeasurementFactory here triggers its own DoubleCheck, so the IOMBComponent
    // factory chain is built on the first MeasurementManager request.
    return newInstance(contextProvider.get(), factoryProvider.get(), schedulerProvider.get());
  }

  public static MeasurementManager_Factory create(Provider<Context> contextProvider,
      Provider<MeasurementFactory> factoryProvider, Provider<Scheduler> schedulerProvider) {
    return new MeasurementManager_Factory(contextProvider, factoryProvider, schedulerProvider);
  }

  public static MeasurementManager newInstance(Context context, MeasurementFactory factory,
      Scheduler scheduler) {
    return new MeasurementManager(context, factory, scheduler);
  }
}
