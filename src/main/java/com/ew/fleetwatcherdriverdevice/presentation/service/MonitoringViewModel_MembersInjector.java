/*
 * Fills the repository, api and retrofit fields of a MonitoringViewModel from three providers
 * given at construction. injectMembers takes one value from each provider, in that order, and
 * hands it to a static setter. Each setter can also be called on its own to set one field. The two
 * create factories differ only in provider type: javax.inject providers are wrapped into Dagger
 * providers first.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class MonitoringViewModel_MembersInjector implements MembersInjector<MonitoringViewModel> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MonitoringViewModel_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MonitoringViewModel> create(Provider<Repository> repositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    return new MonitoringViewModel_MembersInjector(repositoryProvider, apiProvider, retrofitProvider);
  }

  public static MembersInjector<MonitoringViewModel> create(
      javax.inject.Provider<Repository> repositoryProvider,
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider, so the injector
    // itself only ever works with Dagger's Provider type.
    return new MonitoringViewModel_MembersInjector(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(MonitoringViewModel instance) {
    // get is called on every provider each time injectMembers runs; whether that yields a shared
    // or a fresh object is up to the provider.
    injectRepository(instance, repositoryProvider.get());
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRepository(MonitoringViewModel instance, Repository repository) {
    // The setters assign the field directly, so these fields must be visible to this package and
    // not private.
    instance.repository = repository;
  }

  public static void injectApi(MonitoringViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(MonitoringViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
