/*
 * Supplies MultiIdentifierBuilder to Dagger, wiring it to a Moshi instance, a LibraryInfoBuilder,
 * a ClientInfoBuilder and an RxJava Scheduler. All four arrive as providers held in final fields,
 * so nothing is resolved until get runs, and each get call resolves all four and constructs a new
 * builder.
 */
package de.daltalix.lib.iomb.measurements.common;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MultiIdentifierBuilder_Factory implements Factory<MultiIdentifierBuilder> {
  private final Provider<Moshi> moshiProvider;

  private final Provider<LibraryInfoBuilder> libraryInfoBuilderProvider;

  private final Provider<ClientInfoBuilder> clientInfoBuilderProvider;

  private final Provider<Scheduler> schedulerProvider;

  public MultiIdentifierBuilder_Factory(Provider<Moshi> moshiProvider,
      Provider<LibraryInfoBuilder> libraryInfoBuilderProvider,
      Provider<ClientInfoBuilder> clientInfoBuilderProvider,
      Provider<Scheduler> schedulerProvider) {
    this.moshiProvider = moshiProvider;
    this.libraryInfoBuilderProvider = libraryInfoBuilderProvider;
    this.clientInfoBuilderProvider = clientInfoBuilderProvider;
    this.schedulerProvider = schedulerProvider;
  }

  // Resolution order is Moshi, library info, client info, then scheduler; an exception from any
  // provider stops construction before the later ones are asked.
  @Override
  public MultiIdentifierBuilder get() {
    return newInstance(moshiProvider.get(), libraryInfoBuilderProvider.get(), clientInfoBuilderProvider.get(), schedulerProvider.get());
  }

  public static MultiIdentifierBuilder_Factory create(Provider<Moshi> moshiProvider,
      Provider<LibraryInfoBuilder> libraryInfoBuilderProvider,
      Provider<ClientInfoBuilder> clientInfoBuilderProvider,
      Provider<Scheduler> schedulerProvider) {
    return new MultiIdentifierBuilder_Factory(moshiProvider, libraryInfoBuilderProvider, clientInfoBuilderProvider, schedulerProvider);
  }

  // Lets callers that already hold all four values build without any providers.
  public static MultiIdentifierBuilder newInstance(Moshi moshi,
      LibraryInfoBuilder libraryInfoBuilder, ClientInfoBuilder clientInfoBuilder,
      Scheduler scheduler) {
    return new MultiIdentifierBuilder(moshi, libraryInfoBuilder, clientInfoBuilder, scheduler);
  }
}
