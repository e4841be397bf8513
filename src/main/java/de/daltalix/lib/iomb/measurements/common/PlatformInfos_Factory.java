/*
 * Dagger Factory for PlatformInfos, which needs no dependencies, so one shared factory serves
 * every caller.
 */
package de.daltalix.lib.iomb.measurements.common;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlatformInfos_Factory implements Factory<PlatformInfos> {
  @Override
  public PlatformInfos get() {
    return newInstance();
  }

  public static PlatformInfos_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlatformInfos newInstance() {
    return new PlatformInfos();
  }

  // Defers creating that shared factory until create first loads this class; JVM class
  // initialization makes the creation thread-safe.
  private abstract static class InstanceHolder {
    private static final PlatformInfos_Factory INSTANCE = new PlatformInfos_Factory();
  }
}
