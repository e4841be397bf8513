/*
 * Dagger Factory that builds a new ProofToken from an Android Context, asking the context provider
 * only when get is called.
 */
package de.daltalix.lib.iomb.measurements.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProofToken_Factory implements Factory<ProofToken> {
  private final Provider<Context> contextProvider;

  public ProofToken_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProofToken get() {
    return newInstance(contextProvider.get());
  }

  public static ProofToken_Factory create(Provider<Context> contextProvider) {
    return new ProofToken_Factory(contextProvider);
  }

  // Static path for callers that already have a Context; get delegates here, so both routes
  // construct the same way.
  public static ProofToken newInstance(Context context) {
    return new ProofToken(context);
  }
}
