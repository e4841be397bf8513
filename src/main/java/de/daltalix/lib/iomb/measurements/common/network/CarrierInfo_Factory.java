/*
 * Dagger Factory that constructs CarrierInfo from an Android Context and an RxJava Scheduler, both
 * pulled from their providers on every get call.
 */
package de.daltalix.lib.iomb.measurements.common.network;

import android.content.Context;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CarrierInfo_Factory implements Factory<CarrierInfo> {
  private final Provider<Context> contextProvider;

  private final Provider<Scheduler> schedulerProvider;

  public CarrierInfo_Factory(Provider<Context> contextProvider,
      Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  // The context is resolved before the scheduler; each call yields a new CarrierInfo, so sharing
  // one instance has to be arranged where this factory is bound, not here.
  @Override
  public CarrierInfo get() {
    return newInstance(contextProvider.get(), schedulerProvider.get());
  }

  public static CarrierInfo_Factory create(Provider<Context> contextProvider,
      Provider<Scheduler> schedulerProvider) {
    return new CarrierInfo_Factory(contextProvider, schedulerProvider);
  }

  public static CarrierInfo newInstance(Context context, Scheduler scheduler) {
    return new CarrierInfo(context, scheduler);
  }
}
