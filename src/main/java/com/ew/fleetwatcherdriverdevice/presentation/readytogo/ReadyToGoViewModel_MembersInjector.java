/*
 * Injects dependencies into the fields of ReadyToGoViewModel. It holds three providers, and
 * injectMembers draws one value from each and assigns the repository, api and retrofit fields in
 * that order. One create overload takes dagger providers directly. The other wraps javax.inject
 * providers with Providers.asDaggerProvider. Each static inject method can also set a single field
 * on its own.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ReadyToGoViewModel_MembersInjector implements MembersInjector<ReadyToGoViewModel> {
  private final Provider<Repository> driversRepositoryProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ReadyToGoViewModel_MembersInjector(Provider<Repository> driversRepositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    this.driversRepositoryProvider = driversRepositoryProvider;
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ReadyToGoViewModel> create(
      Provider<Repository> driversRepositoryProvider, Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ReadyToGoViewModel_MembersInjector(driversRepositoryProvider, apiProvider, retrofitProvider);
  }

  public static MembersInjector<ReadyToGoViewModel> create(
      javax.inject.Provider<Repository> driversRepositoryProvider,
      javax.inject.Provider<Api> apiProvider,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Adapts each javax.inject provider to Dagger's Provider type, then defers to the same
    // constructor.
    return new ReadyToGoViewModel_MembersInjector(Providers.asDaggerProvider(driversRepositoryProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(ReadyToGoViewModel instance) {
    // Calls get on each provider per injection; whether that yields a shared or new instance
    // depends on the binding behind it.
    injectDriversRepository(instance, driversRepositoryProvider.get());
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectDriversRepository(ReadyToGoViewModel instance,
      Repository driversRepository) {
    // Assigns the field directly, which requires it to be accessible from this class in the same
    // package.
    instance.driversRepository = driversRepository;
  }

  public static void injectApi(ReadyToGoViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(ReadyToGoViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
