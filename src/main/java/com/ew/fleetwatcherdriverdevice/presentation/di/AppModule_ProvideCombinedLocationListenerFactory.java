/*
 * Supplies the CombinedLocationLiveData returned by AppModule.provideCombinedLocationListener to
 * Dagger. get delegates to the static method, which calls the module every time and keeps nothing,
 * so the component wraps this factory in DoubleCheck to share one instance.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCombinedLocationListenerFactory implements Factory<CombinedLocationLiveData> {
  private final AppModule module;

  public AppModule_ProvideCombinedLocationListenerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CombinedLocationLiveData get() {
    return provideCombinedLocationListener(module);
  }

  public static AppModule_ProvideCombinedLocationListenerFactory create(AppModule module) {
    return new AppModule_ProvideCombinedLocationListenerFactory(module);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static CombinedLocationLiveData provideCombinedLocationListener(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCombinedLocationListener());
  }
}
