/*
 * Builds the CheckConnectivityInterceptor for Dagger by passing a ConnectivityManager to
 * NetworkModule's provider method. The manager is drawn from its own Provider at each get, so that
 * provider's scope decides whether a manager is reused. This factory caches neither the manager
 * nor the interceptor.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideCheckConnectivityInterceptorFactory implements Factory<NetworkModule.CheckConnectivityInterceptor> {
  private final NetworkModule module;

  private final Provider<ConnectivityManager> connManProvider;

  public NetworkModule_ProvideCheckConnectivityInterceptorFactory(NetworkModule module,
      Provider<ConnectivityManager> connManProvider) {
    this.module = module;
    this.connManProvider = connManProvider;
  }

  @Override
  public NetworkModule.CheckConnectivityInterceptor get() {
    // The manager is fetched before the module is called, so a failure in its provider surfaces
    // here and the module never runs.
    return provideCheckConnectivityInterceptor(module, connManProvider.get());
  }

  public static NetworkModule_ProvideCheckConnectivityInterceptorFactory create(NetworkModule module,
      Provider<ConnectivityManager> connManProvider) {
    return new NetworkModule_ProvideCheckConnectivityInterceptorFactory(module, connManProvider);
  }

  public static NetworkModule.CheckConnectivityInterceptor provideCheckConnectivityInterceptor(NetworkModule instance,
      ConnectivityManager connMan) {
    // A null interceptor from the module throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckConnectivityInterceptor(connMan));
  }
}
