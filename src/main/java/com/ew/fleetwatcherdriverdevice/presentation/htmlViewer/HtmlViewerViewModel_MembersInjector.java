/*
 * Dagger field injection for an HtmlViewerViewModel built elsewhere. The three providers given to
 * create are kept, and every injectMembers call pulls one value from each and passes it to the
 * static inject method for that field. Those static methods also work on their own and assign
 * their argument as given, null included.
 */
package com.ew.fleetwatcherdriverdevice.presentation.htmlViewer;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

/**
 * Sets the repository, API and Retrofit fields of an HtmlViewerViewModel that already exists.
 * The fields are assigned directly, so they must not be private.
 */
public final class HtmlViewerViewModel_MembersInjector implements MembersInjector<HtmlViewerViewModel> {
  private final Provider<Repository> driversRepositoryProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public HtmlViewerViewModel_MembersInjector(Provider<Repository> driversRepositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    this.driversRepositoryProvider = driversRepositoryProvider;
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<HtmlViewerViewModel> create(
      Provider<Repository> driversRepositoryProvider, Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    return new HtmlViewerViewModel_MembersInjector(driversRepositoryProvider, apiProvider, retrofitProvider);
  }

  /**
   * Takes javax.inject providers and converts each with Providers.asDaggerProvider, so both create
   * overloads end in the same constructor.
   */
  public static MembersInjector<HtmlViewerViewModel> create(
      javax.inject.Provider<Repository> driversRepositoryProvider,
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new HtmlViewerViewModel_MembersInjector(Providers.asDaggerProvider(driversRepositoryProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(HtmlViewerViewModel instance) {
    // The repository is set first, then the API, then Retrofit; each get() runs on every call, so
    // repeated injections receive whatever the providers return each time.
    injectDriversRepository(instance, driversRepositoryProvider.get());
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectDriversRepository(HtmlViewerViewModel instance,
      Repository driversRepository) {
    instance.driversRepository = driversRepository;
  }

  public static void injectApi(HtmlViewerViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(HtmlViewerViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
