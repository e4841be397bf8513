/*
 * Builds MeasurementFactory around an IOMBComponent.Factory taken from the provider on each get;
 * newInstance runs the same construction with a factory already in hand. In DaggerIOLCoreComponent
 * the provider hands out a new IOMBComponentFactory per call, but the DoubleCheck around this
 * factory means get runs once.
 */
package de.daltalix.lib.iomb.core;

import dagger.internal.Factory;

import de.daltalix.lib.iomb.measurements.iomb.IOMBComponent;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MeasurementFactory_Factory implements Factory<MeasurementFactory> {
  private final Provider<IOMBComponent.Factory> factoryProvider;

  public MeasurementFactory_Factory(Provider<IOMBComponent.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public MeasurementFactory get() {
    return newInstance(factoryProvider.get());
  }

  public static MeasurementFactory_Factory create(
      Provider<IOMBComponent.Factory> factoryProvider) {
    return new MeasurementFactory_Factory(factoryProvider);
  }

  public static MeasurementFactory newInstance(IOMBComponent.Factory factory) {
    return new MeasurementFactory(factory);
  }
}
