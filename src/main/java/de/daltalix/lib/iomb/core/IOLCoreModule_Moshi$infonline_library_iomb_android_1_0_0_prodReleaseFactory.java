/*
 * Supplies Moshi by calling IOLCoreModule.createMoshi on the held module each time get runs;
 * caching is left to the DoubleCheck wrapper in DaggerIOLCoreComponent.
 */
package de.daltalix.lib.iomb.core;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class IOLCoreModule_Moshi$infonline_library_iomb_android_1_0_0_prodReleaseFactory implements
    Factory<Moshi> {
  // Module instance from the component, reused for every get.
  private final IOLCoreModule module;

  public IOLCoreModule_Moshi$infonline_library_iomb_android_1_0_0_prodReleaseFactory(
      IOLCoreModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return provideMoshi(module);
  }

  public static IOLCoreModule_Moshi$infonline_library_iomb_android_1_0_0_prodReleaseFactory create(
      IOLCoreModule module) {
    return new IOLCoreModule_Moshi$infonline_library_iomb_android_1_0_0_prodReleaseFactory(module);
  }

  public static Moshi provideMoshi(IOLCoreModule instance) {
    // A null from createMoshi raises NullPointerException here instead of reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.createMoshi());
  }
}
