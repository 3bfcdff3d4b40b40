/*
 * Assembles Retrofit for the graph by handing a Gson and an OkHttpClient to
 * NetworkModule.provideRetrofit. Its inputs are the types the Gson and OkHttpClient factories
 * produce, and its output is the type the Api factory takes. Nothing is cached, so each get() goes
 * through the module anew.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is fetched before the client, in the parameter order of provideRetrofit; both providers
    // are asked again on every get().
    return provideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(gson, okHttpClient));
  }
}
