/*
 * Supplies the core RxJava Scheduler from IOLCoreModule.createScheduler on each get. The component
 * caches it with DoubleCheck and shares it with MeasurementManager, IOLCore, NetworkMonitor and
 * CarrierInfo.
 */
package de.daltalix.lib.iomb.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.core.Scheduler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class IOLCoreModule_ProvideCoreScheduler$infonline_library_iomb_android_1_0_0_prodReleaseFactory implements
    Factory<Scheduler> {
  private final IOLCoreModule module;

  public IOLCoreModule_ProvideCoreScheduler$infonline_library_iomb_android_1_0_0_prodReleaseFactory(
      IOLCoreModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideCoreScheduler(module);
  }

  public static IOLCoreModule_ProvideCoreScheduler$infonline_library_iomb_android_1_0_0_prodReleaseFactory create(
      IOLCoreModule module) {
    return new IOLCoreModule_ProvideCoreScheduler$infonline_library_iomb_android_1_0_0_prodReleaseFactory(module);
  }

  public static Scheduler provideCoreScheduler(IOLCoreModule instance) {
    // checkNotNullFromProvides throws NullPointerException if createScheduler returns null, so
    // consumers can rely on a non-null Scheduler.
    return Preconditions.checkNotNullFromProvides(instance.createScheduler());
  }
}
