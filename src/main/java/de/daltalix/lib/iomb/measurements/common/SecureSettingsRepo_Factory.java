/*
 * Dagger Factory creating a new SecureSettingsRepo on each get call from the Android Context
 * supplied by its provider.
 */
package de.daltalix.lib.iomb.measurements.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SecureSettingsRepo_Factory implements Factory<SecureSettingsRepo> {
  private final Provider<Context> contextProvider;

  public SecureSettingsRepo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SecureSettingsRepo get() {
    return newInstance(contextProvider.get());
  }

  // Same as the constructor; the provider is stored unchecked, so a null provider only fails once
  // get runs.
  public static SecureSettingsRepo_Factory create(Provider<Context> contextProvider) {
    return new SecureSettingsRepo_Factory(contextProvider);
  }

  public static SecureSettingsRepo newInstance(Context context) {
    return new SecureSettingsRepo(context);
  }
}
