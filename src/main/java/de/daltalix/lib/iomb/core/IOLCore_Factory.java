/*
 * Builds IOLCore from a MeasurementManager and a Scheduler, pulling both from their providers on
 * each get and passing them to newInstance, which calls the constructor directly. This factory
 * caches nothing itself; DaggerIOLCoreComponent wraps it in DoubleCheck so that getCore returns
 * one IOLCore.
 */
package de.daltalix.lib.iomb.core;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class IOLCore_Factory implements Factory<IOLCore> {
  private final Provider<MeasurementManager> managerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public IOLCore_Factory(Provider<MeasurementManager> managerProvider,
      Provider<Scheduler> schedulerProvider) {
    this.managerProvider = managerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IOLCore get() {
    return newInstance(managerProvider.get(), schedulerProvider.get());
  }

  public static IOLCore_Factory create(Provider<MeasurementManager> managerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new IOLCore_Factory(managerProvider, schedulerProvider);
  }

  // Usable without providers when both dependencies are already at hand.
  public static IOLCore newInstance(MeasurementManager manager, Scheduler scheduler) {
    return new IOLCore(manager, scheduler);
  }
}
