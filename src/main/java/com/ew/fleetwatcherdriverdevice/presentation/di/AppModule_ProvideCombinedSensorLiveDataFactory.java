/*
 * Adapts AppModule.provideCombinedSensorLiveData to Dagger's Factory interface so components can
 * request a CombinedSensorLiveData. Each get call invokes the module method again, and sharing one
 * instance is left to the DoubleCheck wrapper that the component applies.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCombinedSensorLiveDataFactory implements Factory<CombinedSensorLiveData> {
  private final AppModule module;

  public AppModule_ProvideCombinedSensorLiveDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CombinedSensorLiveData get() {
    return provideCombinedSensorLiveData(module);
  }

  public static AppModule_ProvideCombinedSensorLiveDataFactory create(AppModule module) {
    return new AppModule_ProvideCombinedSensorLiveDataFactory(module);
  }

  /**
   * A null from the module method ends in NullPointerException here.
   */
  public static CombinedSensorLiveData provideCombinedSensorLiveData(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCombinedSensorLiveData());
  }
}
