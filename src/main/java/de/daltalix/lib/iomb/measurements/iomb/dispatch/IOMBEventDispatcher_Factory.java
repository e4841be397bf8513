/*
 * Dagger factory that builds an IOMBEventDispatcher from a measurement setup and a Moshi instance.
 * create() wraps the two providers, get() resolves them and builds a dispatcher, and newInstance()
 * takes ready values directly.
 */
package de.daltalix.lib.iomb.measurements.iomb.dispatch;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import de.daltalix.lib.iomb.measurements.Measurement;

import javax.inject.Provider;

public final class IOMBEventDispatcher_Factory implements Factory<IOMBEventDispatcher> {
  private final Provider<Measurement.Setup> setupProvider;

  private final Provider<Moshi> moshiProvider;

  public IOMBEventDispatcher_Factory(Provider<Measurement.Setup> setupProvider,
      Provider<Moshi> moshiProvider) {
    this.setupProvider = setupProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public IOMBEventDispatcher get() {
    // Providers are read at call time, not in the constructor, so each get() builds a separate
    // dispatcher and nothing is cached here.
    return newInstance(setupProvider.get(), moshiProvider.get());
  }

  public static IOMBEventDispatcher_Factory create(Provider<Measurement.Setup> setupProvider,
      Provider<Moshi> moshiProvider) {
    return new IOMBEventDispatcher_Factory(setupProvider, moshiProvider);
  }

  public static IOMBEventDispatcher newInstance(Measurement.Setup setup, Moshi moshi) {
    return new IOMBEventDispatcher(setup, moshi);
  }
}
