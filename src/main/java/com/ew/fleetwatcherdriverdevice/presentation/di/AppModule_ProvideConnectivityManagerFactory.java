/*
 * Obtains the platform ConnectivityManager from AppModule for Dagger. The component shares one
 * instance and passes it to the connectivity-check interceptor, so a null from the module fails on
 * first use with NullPointerException.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final AppModule module;

  public AppModule_ProvideConnectivityManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module);
  }

  public static AppModule_ProvideConnectivityManagerFactory create(AppModule module) {
    return new AppModule_ProvideConnectivityManagerFactory(module);
  }

  /**
   * Called by get with the stored module.
   */
  public static ConnectivityManager provideConnectivityManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager());
  }
}
