/*
 * Supplies ClientInfoBuilder instances to Dagger by pulling each of seven dependencies from a
 * Provider and handing them to the constructor. The providers are captured once, through the
 * constructor or create, and are the only state the factory holds. Each get call asks every
 * provider for a value and builds a new builder, so whether those dependencies are shared between
 * builders depends only on how the providers themselves behave.
 */
package de.daltalix.lib.iomb.measurements.common;

import android.content.Context;

import dagger.internal.Factory;

import de.daltalix.lib.iomb.measurements.Measurement;
import de.daltalix.lib.iomb.measurements.common.network.CarrierInfo;
import de.daltalix.lib.iomb.measurements.common.network.NetworkMonitor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientInfoBuilder_Factory implements Factory<ClientInfoBuilder> {
  private final Provider<Measurement.Setup> setupProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SecureSettingsRepo> secureSettingsRepoProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<CarrierInfo> carrierInfoProvider;

  private final Provider<PlatformInfos> platformInfosProvider;

  private final Provider<ProofToken> proofTokenProvider;

  public ClientInfoBuilder_Factory(Provider<Measurement.Setup> setupProvider,
      Provider<Context> contextProvider, Provider<SecureSettingsRepo> secureSettingsRepoProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<CarrierInfo> carrierInfoProvider,
      Provider<PlatformInfos> platformInfosProvider, Provider<ProofToken> proofTokenProvider) {
    this.setupProvider = setupProvider;
    this.contextProvider = contextProvider;
    this.secureSettingsRepoProvider = secureSettingsRepoProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.carrierInfoProvider = carrierInfoProvider;
    this.platformInfosProvider = platformInfosProvider;
    this.proofTokenProvider = proofTokenProvider;
  }

  // Providers are queried left to right, in constructor argument order, at call time rather than
  // when the factory is made; a provider that throws stops construction before the later ones are
  // asked.
  @Override
  public ClientInfoBuilder get() {
    return newInstance(setupProvider.get(), contextProvider.get(), secureSettingsRepoProvider.get(), networkMonitorProvider.get(), carrierInfoProvider.get(), platformInfosProvider.get(), proofTokenProvider.get());
  }

  // Equivalent to the constructor; the providers are stored without null checks, so a null
  // provider only fails once get runs.
  public static ClientInfoBuilder_Factory create(Provider<Measurement.Setup> setupProvider,
      Provider<Context> contextProvider, Provider<SecureSettingsRepo> secureSettingsRepoProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<CarrierInfo> carrierInfoProvider,
      Provider<PlatformInfos> platformInfosProvider, Provider<ProofToken> proofTokenProvider) {
    return new ClientInfoBuilder_Factory(setupProvider, contextProvider, secureSettingsRepoProvider, networkMonitorProvider, carrierInfoProvider, platformInfosProvider, proofTokenProvider);
  }

  // Builds directly from values already at hand without touching any provider; get funnels through
  // here so construction lives in one place.
  public static ClientInfoBuilder newInstance(Measurement.Setup setup, Context context,
      SecureSettingsRepo secureSettingsRepo, NetworkMonitor networkMonitor,
      CarrierInfo carrierInfo, PlatformInfos platformInfos, ProofToken proofToken) {
    return new ClientInfoBuilder(setup, context, secureSettingsRepo, networkMonitor, carrierInfo, platformInfos, proofToken);
  }
}
