/*
 * Builds the OkHttpClient for the graph from NetworkModule, giving it the connectivity interceptor
 * and the BaseUrlInterceptor. The constructor only stores the module and the two providers. get()
 * pulls one instance from each provider, connectivity first, and passes both to the static
 * provideOkHttpClient, which calls the module and rejects a null result. The factory keeps no
 * result, so every get() asks the module for a client again.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.data.network.BaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<NetworkModule.CheckConnectivityInterceptor> connectionInterceptorProvider;

  private final Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<NetworkModule.CheckConnectivityInterceptor> connectionInterceptorProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider) {
    this.module = module;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
    this.baseUrlInterceptorProvider = baseUrlInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are asked on every call, so whether clients share interceptor instances
    // depends on how those providers are scoped.
    return provideOkHttpClient(module, connectionInterceptorProvider.get(),
        baseUrlInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<NetworkModule.CheckConnectivityInterceptor> connectionInterceptorProvider,
      Provider<BaseUrlInterceptor> baseUrlInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, connectionInterceptorProvider, baseUrlInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      NetworkModule.CheckConnectivityInterceptor connectionInterceptor,
      BaseUrlInterceptor baseUrlInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(connectionInterceptor,
        baseUrlInterceptor));
  }
}
