/*
 * Supplies the process-level LifecycleOwner by calling getProcessLifecycleOwner on the held
 * IOLCoreModule on every get. DaggerIOLCoreComponent wraps it in DoubleCheck, so the component
 * reads it once and hands it to AutoAppLifecycleTracker and ClearProofToken.
 */
package de.daltalix.lib.iomb.core;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class IOLCoreModule_ProcessLifeCycleOwner$infonline_library_iomb_android_1_0_0_prodReleaseFactory implements
    Factory<LifecycleOwner> {
  private final IOLCoreModule module;

  public IOLCoreModule_ProcessLifeCycleOwner$infonline_library_iomb_android_1_0_0_prodReleaseFactory(
      IOLCoreModule module) {
    this.module = module;
  }

  @Override
  public LifecycleOwner get() {
    return provideProcessLifecycleOwner(module);
  }

  public static IOLCoreModule_ProcessLifeCycleOwner$infonline_library_iomb_android_1_0_0_prodReleaseFactory create(
      IOLCoreModule module) {
    return new IOLCoreModule_ProcessLifeCycleOwner$infonline_library_iomb_android_1_0_0_prodReleaseFactory(module);
  }

  public static LifecycleOwner provideProcessLifecycleOwner(IOLCoreModule instance) {
    // A null owner fails here with NullPointerException rather than later inside a tracker.
    return Preconditions.checkNotNullFromProvides(instance.getProcessLifecycleOwner());
  }
}
