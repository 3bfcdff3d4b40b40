/*
 * Performs field injection for a PdfViewerViewModel from three providers: a Repository, an Api and
 * a Retrofit. The create overloads build the injector from either Dagger providers or javax.inject
 * providers, converting the latter first. injectMembers obtains one value per provider at call
 * time and assigns each through a static setter, so the view model receives its dependencies only
 * after this call and not at construction.
 */
package com.ew.fleetwatcherdriverdevice.presentation.pdfviewer;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class PdfViewerViewModel_MembersInjector implements MembersInjector<PdfViewerViewModel> {
  /**
   * This provider supplies the view model's driversRepository field, and its name mirrors that
   * field.
   */
  private final Provider<Repository> driversRepositoryProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public PdfViewerViewModel_MembersInjector(Provider<Repository> driversRepositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    this.driversRepositoryProvider = driversRepositoryProvider;
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<PdfViewerViewModel> create(
      Provider<Repository> driversRepositoryProvider, Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    return new PdfViewerViewModel_MembersInjector(driversRepositoryProvider, apiProvider, retrofitProvider);
  }

  public static MembersInjector<PdfViewerViewModel> create(
      javax.inject.Provider<Repository> driversRepositoryProvider,
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    // The javax.inject providers are adapted with Providers.asDaggerProvider, so both creation
    // paths yield the same injector behaviour.
    return new PdfViewerViewModel_MembersInjector(Providers.asDaggerProvider(driversRepositoryProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(PdfViewerViewModel instance) {
    // Assignments run in a fixed order: repository, then api, then retrofit. An exception from an
    // earlier provider leaves the later fields unassigned.
    injectDriversRepository(instance, driversRepositoryProvider.get());
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * These setters assign the fields from outside PdfViewerViewModel, so those fields must stay
   * non-private for this class to compile.
   */
  public static void injectDriversRepository(PdfViewerViewModel instance,
      Repository driversRepository) {
    instance.driversRepository = driversRepository;
  }

  public static void injectApi(PdfViewerViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(PdfViewerViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
