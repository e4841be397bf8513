/*
 * Dagger factory that builds an AutoAppLifecycleTracker from an RxJava scheduler and an AndroidX
 * LifecycleOwner. create() stores the two providers, and get() resolves both and delegates to
 * newInstance(). newInstance() calls the tracker constructor with the scheduler first and the
 * lifecycle owner second.
 */
package de.daltalix.lib.iomb.plugins;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

public final class AutoAppLifecycleTracker_Factory implements Factory<AutoAppLifecycleTracker> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  public AutoAppLifecycleTracker_Factory(Provider<Scheduler> schedulerProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public AutoAppLifecycleTracker get() {
    // Both providers are queried on every call, so no tracker is cached by this factory.
    return newInstance(schedulerProvider.get(), lifecycleOwnerProvider.get());
  }

  public static AutoAppLifecycleTracker_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider) {
    return new AutoAppLifecycleTracker_Factory(schedulerProvider, lifecycleOwnerProvider);
  }

  public static AutoAppLifecycleTracker newInstance(Scheduler scheduler,
      LifecycleOwner lifecycleOwner) {
    return new AutoAppLifecycleTracker(scheduler, lifecycleOwner);
  }
}
