/*
 * Dagger factory that builds ClearProofToken from a scheduler, a LifecycleOwner and the
 * ProofToken. The constructor keeps the three providers unresolved. get() resolves each of them
 * once and passes the values in constructor order to newInstance(), which builds the object
 * directly from those values.
 */
package de.daltalix.lib.iomb.plugins;

import androidx.lifecycle.LifecycleOwner;

import dagger.internal.Factory;

import de.daltalix.lib.iomb.measurements.common.ProofToken;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

public final class ClearProofToken_Factory implements Factory<ClearProofToken> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  private final Provider<ProofToken> proofTokenProvider;

  public ClearProofToken_Factory(Provider<Scheduler> schedulerProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<ProofToken> proofTokenProvider) {
    this.schedulerProvider = schedulerProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.proofTokenProvider = proofTokenProvider;
  }

  @Override
  public ClearProofToken get() {
    // The ProofToken comes from the same provider type that is injected into IOMBEventProcessor.
    // If that binding returns a shared instance, this plugin and the processor work on one token.
    return newInstance(schedulerProvider.get(), lifecycleOwnerProvider.get(), proofTokenProvider.get());
  }

  public static ClearProofToken_Factory create(Provider<Scheduler> schedulerProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider, Provider<ProofToken> proofTokenProvider) {
    return new ClearProofToken_Factory(schedulerProvider, lifecycleOwnerProvider, proofTokenProvider);
  }

  public static ClearProofToken newInstance(Scheduler scheduler, LifecycleOwner lifecycleOwner,
      ProofToken proofToken) {
    return new ClearProofToken(scheduler, lifecycleOwner, proofToken);
  }
}
