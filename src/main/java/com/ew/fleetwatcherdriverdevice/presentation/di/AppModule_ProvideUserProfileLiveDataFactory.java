/*
 * Bridges AppModule.provideUserProfileLiveData to Dagger's Factory interface. It gives the
 * component a UserProfileLiveData, which the component caches and passes into the repository.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserProfileLiveDataFactory implements Factory<UserProfileLiveData> {
  private final AppModule module;

  public AppModule_ProvideUserProfileLiveDataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserProfileLiveData get() {
    // Delegates to the static method so that component code and this instance path share the same
    // null check.
    return provideUserProfileLiveData(module);
  }

  public static AppModule_ProvideUserProfileLiveDataFactory create(AppModule module) {
    return new AppModule_ProvideUserProfileLiveDataFactory(module);
  }

  public static UserProfileLiveData provideUserProfileLiveData(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserProfileLiveData());
  }
}
