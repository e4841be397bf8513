/*
 * Dagger factory for IOMBEventProcessor, which takes seven dependencies: the measurement setup, an
 * RxJava scheduler, Moshi, the library and client info builders, a time stamper and the proof
 * token. The constructor only stores the seven providers, and nothing is resolved until get().
 * get() pulls one value from each provider and passes them in constructor order to newInstance().
 * create() is the static entry point that wraps the providers, and newInstance() builds a
 * processor from values the caller already has.
 */
package de.daltalix.lib.iomb.measurements.iomb.processor;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import de.daltalix.lib.iomb.measurements.Measurement;
import de.daltalix.lib.iomb.measurements.common.ClientInfoBuilder;
import de.daltalix.lib.iomb.measurements.common.LibraryInfoBuilder;
import de.daltalix.lib.iomb.measurements.common.ProofToken;
import de.daltalix.lib.iomb.util.TimeStamper;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

public final class IOMBEventProcessor_Factory implements Factory<IOMBEventProcessor> {
  private final Provider<Measurement.Setup> setupProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<LibraryInfoBuilder> libraryInfoBuilderProvider;

  private final Provider<ClientInfoBuilder> clientInfoBuilderProvider;

  private final Provider<TimeStamper> timeStamperProvider;

  /**
   * ProofToken is also a dependency of ClearProofToken; whether the two share one token depends on
   * what this provider returns.
   */
  private final Provider<ProofToken> proofTokenProvider;

  public IOMBEventProcessor_Factory(Provider<Measurement.Setup> setupProvider,
      Provider<Scheduler> schedulerProvider, Provider<Moshi> moshiProvider,
      Provider<LibraryInfoBuilder> libraryInfoBuilderProvider,
      Provider<ClientInfoBuilder> clientInfoBuilderProvider,
      Provider<TimeStamper> timeStamperProvider, Provider<ProofToken> proofTokenProvider) {
    this.setupProvider = setupProvider;
    this.schedulerProvider = schedulerProvider;
    this.moshiProvider = moshiProvider;
    this.libraryInfoBuilderProvider = libraryInfoBuilderProvider;
    this.clientInfoBuilderProvider = clientInfoBuilderProvider;
    this.timeStamperProvider = timeStamperProvider;
    this.proofTokenProvider = proofTokenProvider;
  }

  @Override
  public IOMBEventProcessor get() {
    // Each call resolves all seven providers afresh and constructs a new processor; this class
    // keeps no processor between calls.
    return newInstance(setupProvider.get(), schedulerProvider.get(), moshiProvider.get(), libraryInfoBuilderProvider.get(), clientInfoBuilderProvider.get(), timeStamperProvider.get(), proofTokenProvider.get());
  }

  public static IOMBEventProcessor_Factory create(Provider<Measurement.Setup> setupProvider,
      Provider<Scheduler> schedulerProvider, Provider<Moshi> moshiProvider,
      Provider<LibraryInfoBuilder> libraryInfoBuilderProvider,
      Provider<ClientInfoBuilder> clientInfoBuilderProvider,
      Provider<TimeStamper> timeStamperProvider, Provider<ProofToken> proofTokenProvider) {
    return new IOMBEventProcessor_Factory(setupProvider, schedulerProvider, moshiProvider, libraryInfoBuilderProvider, clientInfoBuilderProvider, timeStamperProvider, proofTokenProvider);
  }

  public static IOMBEventProcessor newInstance(Measurement.Setup setup, Scheduler scheduler,
      Moshi moshi, LibraryInfoBuilder libraryInfoBuilder, ClientInfoBuilder clientInfoBuilder,
      TimeStamper timeStamper, ProofToken proofToken) {
    // Argument order follows the processor constructor: setup, scheduler, Moshi, library info,
    // client info, time stamper, proof token.
    return new IOMBEventProcessor(setup, scheduler, moshi, libraryInfoBuilder, clientInfoBuilder, timeStamper, proofToken);
  }
}
