/*
 * Supplies BaseUrlInterceptor to Dagger from a NetworkModule. get goes through the static
 * provideBaseUrlInterceptor, which can also be called alone with just a module. Nothing is cached
 * here, so each get asks the module again.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.data.network.BaseUrlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideBaseUrlInterceptorFactory implements Factory<BaseUrlInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideBaseUrlInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public BaseUrlInterceptor get() {
    return provideBaseUrlInterceptor(module);
  }

  public static NetworkModule_ProvideBaseUrlInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideBaseUrlInterceptorFactory(module);
  }

  public static BaseUrlInterceptor provideBaseUrlInterceptor(NetworkModule instance) {
    // checkNotNullFromProvides throws when the module returns null, so a caller never receives a
    // null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseUrlInterceptor());
  }
}
