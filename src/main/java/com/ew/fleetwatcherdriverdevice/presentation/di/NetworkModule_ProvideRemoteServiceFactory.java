/*
 * Turns a Retrofit instance into the Api service through NetworkModule.provideRemoteService. get()
 * takes a Retrofit from its provider and hands it to the static provideRemoteService, which can
 * also be called directly with a Retrofit already at hand.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.data.api.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRemoteServiceFactory implements Factory<Api> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRemoteServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Api get() {
    return provideRemoteService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideRemoteServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRemoteServiceFactory(module, retrofitProvider);
  }

  public static Api provideRemoteService(NetworkModule instance, Retrofit retrofit) {
    // A null Api from the module ends in NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteService(retrofit));
  }
}
