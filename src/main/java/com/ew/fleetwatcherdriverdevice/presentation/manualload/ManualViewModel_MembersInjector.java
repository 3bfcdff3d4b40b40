/*
 * Fills the field-injected dependencies of a ManualViewModel. The injector keeps one Dagger
 * provider each for a Repository, an Api and a Retrofit. injectMembers asks each provider for a
 * value at that moment and writes it into the view model through the static inject methods.
 * Because values are fetched at injection time and not at construction, each injectMembers call
 * gets whatever the providers return then.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ManualViewModel_MembersInjector implements MembersInjector<ManualViewModel> {
  /**
   * This provider feeds the view model's driversRepository field, so the field name follows the
   * target field rather than the Repository type.
   */
  private final Provider<Repository> driversRepositoryProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ManualViewModel_MembersInjector(Provider<Repository> driversRepositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    this.driversRepositoryProvider = driversRepositoryProvider;
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ManualViewModel> create(
      Provider<Repository> driversRepositoryProvider, Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ManualViewModel_MembersInjector(driversRepositoryProvider, apiProvider, retrofitProvider);
  }

  public static MembersInjector<ManualViewModel> create(
      javax.inject.Provider<Repository> driversRepositoryProvider,
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    // This overload wraps each javax.inject provider into Dagger's own Provider type and otherwise
    // builds the same injector as the overload above.
    return new ManualViewModel_MembersInjector(Providers.asDaggerProvider(driversRepositoryProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(ManualViewModel instance) {
    // The three fields are assigned independently of one another. A provider that throws stops the
    // steps after it and leaves those fields unset.
    injectDriversRepository(instance, driversRepositoryProvider.get());
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * The static setters assign the fields directly from outside the class, so the ManualViewModel
   * fields must stay visible to this package and must not become private.
   */
  public static void injectDriversRepository(ManualViewModel instance,
      Repository driversRepository) {
    instance.driversRepository = driversRepository;
  }

  public static void injectApi(ManualViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(ManualViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
