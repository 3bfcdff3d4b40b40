/*
 * Wraps AppModule.provideLocationProviderStateLiveData as a Dagger Factory so the component can
 * hand the resulting LiveData to the repository. get forwards to the static provide method, which
 * calls the module every time and throws NullPointerException on a null result.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.LocationProviderStateLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideLocationProviderStateLiveDataFactory implements Factory<LocationProviderStateLiveData> {
  private final AppModule module;

  public AppModule_ProvideLocationProviderStateLiveDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationProviderStateLiveData get() {
    return provideLocationProviderStateLiveData(module);
  }

  /**
   * Only stores the module; nothing is built until get is called.
   */
  public static AppModule_ProvideLocationProviderStateLiveDataFactory create(AppModule module) {
    return new AppModule_ProvideLocationProviderStateLiveDataFactory(module);
  }

  public static LocationProviderStateLiveData provideLocationProviderStateLiveData(
      AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationProviderStateLiveData());
  }
}
