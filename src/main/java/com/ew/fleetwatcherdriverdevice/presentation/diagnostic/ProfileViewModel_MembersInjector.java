/*
 * Dagger field injection for a ProfileViewModel built elsewhere. injectMembers takes one value
 * from each of the two providers and hands it to the matching static inject method, which can also
 * be called directly.
 */
package com.ew.fleetwatcherdriverdevice.presentation.diagnostic;

import com.ew.fleetwatcherdriverdevice.data.api.Api;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

/**
 * Assigns only ProfileViewModel's Api and Retrofit fields, with no repository. The inject methods
 * write the fields directly, so those fields cannot be private.
 */
public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ProfileViewModel_MembersInjector(Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ProfileViewModel> create(Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ProfileViewModel_MembersInjector(apiProvider, retrofitProvider);
  }

  /**
   * Overload for javax.inject providers; Providers.asDaggerProvider wraps each before the
   * constructor stores it.
   */
  public static MembersInjector<ProfileViewModel> create(
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ProfileViewModel_MembersInjector(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // The API is fetched and set before Retrofit; both providers are asked anew on every call.
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectApi(ProfileViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(ProfileViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
