/*
 * Gives Dagger a RemoteDataSource that NetworkModule builds from an Api and a UdpSender. Both come
 * from their own Providers and are looked up on each get, and the module's provideDataSource
 * combines them. Nothing is held here between calls.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.remote.RemoteDataSource;
import com.ew.fleetwatcherdriverdevice.data.udpservice.UdpSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideDataSourceFactory implements Factory<RemoteDataSource> {
  private final NetworkModule module;

  private final Provider<Api> apiProvider;

  private final Provider<UdpSender> udpSenderProvider;

  public NetworkModule_ProvideDataSourceFactory(NetworkModule module, Provider<Api> apiProvider,
      Provider<UdpSender> udpSenderProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.udpSenderProvider = udpSenderProvider;
  }

  @Override
  public RemoteDataSource get() {
    // Java evaluates arguments left to right, so apiProvider is read before udpSenderProvider.
    // Both must succeed before the module is asked for the data source.
    return provideDataSource(module, apiProvider.get(), udpSenderProvider.get());
  }

  public static NetworkModule_ProvideDataSourceFactory create(NetworkModule module,
      Provider<Api> apiProvider, Provider<UdpSender> udpSenderProvider) {
    return new NetworkModule_ProvideDataSourceFactory(module, apiProvider, udpSenderProvider);
  }

  public static RemoteDataSource provideDataSource(NetworkModule instance, Api api,
      UdpSender udpSender) {
    // A null return from the module becomes an exception here, so an injected RemoteDataSource is
    // never null.
    return Preconditions.checkNotNullFromProvides(instance.provideDataSource(api, udpSender));
  }
}
