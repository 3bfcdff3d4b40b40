/*
 * Lets a Dagger component get a ConnectionLiveData from AppModule through the Factory interface.
 * The static create method builds the factory, and the static provide method makes the module call
 * and rejects a null result.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideConnectionLiveDataFactory implements Factory<ConnectionLiveData> {
  private final AppModule module;

  public AppModule_ProvideConnectionLiveDataFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each call reaches the module again; no value is kept here.
   */
  @Override
  public ConnectionLiveData get() {
    return provideConnectionLiveData(module);
  }

  public static AppModule_ProvideConnectionLiveDataFactory create(AppModule module) {
    return new AppModule_ProvideConnectionLiveDataFactory(module);
  }

  public static ConnectionLiveData provideConnectionLiveData(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionLiveData());
  }
}
