/*
 * Adapts CommonModule's measurementScheduler method into a Dagger Factory for an RxJava Scheduler,
 * resolving the Measurement.Setup it needs from a provider each time get is called.
 */
package de.daltalix.lib.iomb.measurements.common;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.daltalix.lib.iomb.measurements.Measurement;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommonModule_MeasurementSchedulerFactory implements Factory<Scheduler> {
  // Held directly rather than through a provider, because measurementScheduler is an instance
  // method called on it.
  private final CommonModule module;

  private final Provider<Measurement.Setup> setupProvider;

  public CommonModule_MeasurementSchedulerFactory(CommonModule module,
      Provider<Measurement.Setup> setupProvider) {
    this.module = module;
    this.setupProvider = setupProvider;
  }

  // Each call re-invokes the module method, so whether the same Scheduler comes back is up to the
  // module, not this factory.
  @Override
  public Scheduler get() {
    return proxyMeasurementScheduler(module, setupProvider.get());
  }

  public static CommonModule_MeasurementSchedulerFactory create(CommonModule module,
      Provider<Measurement.Setup> setupProvider) {
    return new CommonModule_MeasurementSchedulerFactory(module, setupProvider);
  }

  // The module's result goes through Preconditions.checkNotNullFromProvides, which Dagger uses to reject a null return
  // from a provides method.
  public static Scheduler proxyMeasurementScheduler(CommonModule instance, Measurement.Setup setup) {
    return Preconditions.checkNotNullFromProvides(instance.measurementScheduler(setup));
  }
}
