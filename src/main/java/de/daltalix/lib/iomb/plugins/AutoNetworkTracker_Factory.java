/*
 * Dagger factory that builds an AutoNetworkTracker from an RxJava scheduler and a NetworkMonitor.
 * The constructor only stores the two providers; get() resolves them and hands the values to
 * newInstance(). newInstance() can also be used directly when the values are already at hand.
 */
package de.daltalix.lib.iomb.plugins;

import dagger.internal.Factory;

import de.daltalix.lib.iomb.measurements.common.network.NetworkMonitor;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

public final class AutoNetworkTracker_Factory implements Factory<AutoNetworkTracker> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  public AutoNetworkTracker_Factory(Provider<Scheduler> schedulerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.schedulerProvider = schedulerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public AutoNetworkTracker get() {
    // Every call produces a new tracker; this factory holds no instance of its own.
    return newInstance(schedulerProvider.get(), networkMonitorProvider.get());
  }

  public static AutoNetworkTracker_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new AutoNetworkTracker_Factory(schedulerProvider, networkMonitorProvider);
  }

  public static AutoNetworkTracker newInstance(Scheduler scheduler,
      NetworkMonitor networkMonitor) {
    return new AutoNetworkTracker(scheduler, networkMonitor);
  }
}
