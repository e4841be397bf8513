/*
 * Dagger Factory that builds a LibraryInfoBuilder from the Measurement.Setup supplied by its
 * provider, resolving the setup only when get is called.
 */
package de.daltalix.lib.iomb.measurements.common;

import dagger.internal.Factory;

import de.daltalix.lib.iomb.measurements.Measurement;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LibraryInfoBuilder_Factory implements Factory<LibraryInfoBuilder> {
  private final Provider<Measurement.Setup> setupProvider;

  public LibraryInfoBuilder_Factory(Provider<Measurement.Setup> setupProvider) {
    this.setupProvider = setupProvider;
  }

  // A new builder is made per call; the factory caches nothing.
  @Override
  public LibraryInfoBuilder get() {
    return newInstance(setupProvider.get());
  }

  public static LibraryInfoBuilder_Factory create(Provider<Measurement.Setup> setupProvider) {
    return new LibraryInfoBuilder_Factory(setupProvider);
  }

  public static LibraryInfoBuilder newInstance(Measurement.Setup setup) {
    return new LibraryInfoBuilder(setup);
  }
}
