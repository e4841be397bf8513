/*
 * Builds NetworkMonitor instances for Dagger from a Context and a Scheduler, holding only the two
 * providers and resolving them when get is called.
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
public final class NetworkMonitor_Factory implements Factory<NetworkMonitor> {
  private final Provider<Context> contextProvider;

  // The Scheduler type alone does not fix which thread the monitor works on; that is decided by
  // whatever supplies this provider.
  private final Provider<Scheduler> schedulerProvider;

  public NetworkMonitor_Factory(Provider<Context> contextProvider,
      Provider<Scheduler> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  // Every call constructs a new monitor, asking for the context before the scheduler.
  @Override
  public NetworkMonitor get() {
    return newInstance(contextProvider.get(), schedulerProvider.get());
  }

  public static NetworkMonitor_Factory create(Provider<Context> contextProvider,
      Provider<Scheduler> schedulerProvider) {
    return new NetworkMonitor_Factory(contextProvider, schedulerProvider);
  }

  public static NetworkMonitor newInstance(Context context, Scheduler scheduler) {
    return new NetworkMonitor(context, scheduler);
  }
}
