/*
 * Injects an Api and a Retrofit into a NotificationViewModel's fields. Each create overload builds
 * an injector around two providers, accepting either Dagger providers or javax.inject providers
 * that are wrapped first. injectMembers then pulls a fresh value from each provider and assigns it
 * through the matching static setter.
 */
package com.ew.fleetwatcherdriverdevice.presentation.notifications;

import com.ew.fleetwatcherdriverdevice.data.api.Api;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NotificationViewModel_MembersInjector implements MembersInjector<NotificationViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public NotificationViewModel_MembersInjector(Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<NotificationViewModel> create(Provider<Api> apiProvider,
      Provider<Retrofit> retrofitProvider) {
    return new NotificationViewModel_MembersInjector(apiProvider, retrofitProvider);
  }

  public static MembersInjector<NotificationViewModel> create(
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    // Providers.asDaggerProvider adapts the javax.inject providers, so both overloads produce
    // equivalent injectors.
    return new NotificationViewModel_MembersInjector(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(NotificationViewModel instance) {
    // Both values are read at injection time. If the Api provider throws, the retrofit field is
    // never set.
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * The setter writes the field directly from another class, so NotificationViewModel must keep
   * api and retrofit non-private.
   */
  public static void injectApi(NotificationViewModel instance, Api api) {
    instance.api = api;
  }

  public static void injectRetrofit(NotificationViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
