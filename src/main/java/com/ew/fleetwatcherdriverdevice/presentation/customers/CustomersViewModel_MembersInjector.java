/*
 * Fills the repository, API and Retrofit fields of a CustomersViewModel that already exists.
 * injectMembers asks each of its three providers for a value and passes it to the matching static
 * setter, which writes the field directly. The setters can also be used on their own with values
 * obtained elsewhere. Both create overloads build the same injector; the javax.inject.Provider
 * variant first wraps each argument through Providers.asDaggerProvider.
 */
package com.ew.fleetwatcherdriverdevice.presentation.customers;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class CustomersViewModel_MembersInjector implements MembersInjector<CustomersViewModel> {
  private final Provider<Repository> driversRepositoryProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public CustomersViewModel_MembersInjector(Provider<Repository> driversRepositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    this.driversRepositoryProvider = driversRepositoryProvider;
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CustomersViewModel> create(
      Provider<Repository> driversRepositoryProvider, Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    return new CustomersViewModel_MembersInjector(driversRepositoryProvider, apiProvider, retrofitProvider);
  }

  public static MembersInjector<CustomersViewModel> create(
      javax.inject.Provider<Repository> driversRepositoryProvider,
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new CustomersViewModel_MembersInjector(Providers.asDaggerProvider(driversRepositoryProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(CustomersViewModel instance) {
    // Fields are set in the fixed order repository, API, Retrofit; a provider that throws leaves
    // earlier fields set and later ones untouched.
    injectDriversRepository(instance, driversRepositoryProvider.get());
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectDriversRepository(CustomersViewModel instance,
      Repository driversRepository) {
    // Direct assignment needs the field to be visible from this package rather than private; a
    // null argument is stored as given.
    instance.driversRepository = driversRepository;
  }

  public static void injectApi(CustomersViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(CustomersViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
