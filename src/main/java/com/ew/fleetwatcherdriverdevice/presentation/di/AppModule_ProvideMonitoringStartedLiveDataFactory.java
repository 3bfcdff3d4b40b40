/*
 * Exposes AppModule.provideMonitoringStartedLiveData to Dagger as a Factory of
 * IsMonitoringStartedLiveData. get calls the module each time, but the component wraps the factory
 * in DoubleCheck, so the repository and every other consumer see one shared instance.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.IsMonitoringStartedLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMonitoringStartedLiveDataFactory implements Factory<IsMonitoringStartedLiveData> {
  private final AppModule module;

  public AppModule_ProvideMonitoringStartedLiveDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public IsMonitoringStartedLiveData get() {
    return provideMonitoringStartedLiveData(module);
  }

  public static AppModule_ProvideMonitoringStartedLiveDataFactory create(AppModule module) {
    return new AppModule_ProvideMonitoringStartedLiveDataFactory(module);
  }

  /**
   * Rejects a null module result with NullPointerException.
   */
  public static IsMonitoringStartedLiveData provideMonitoringStartedLiveData(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMonitoringStartedLiveData());
  }
}
