package com.ew.fleetwatcherdriverdevice.presentation.di;

import android.content.Context;

import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RoomModule_ProvideRoomCurrencyDataSourceFactory implements Factory<RoomDriverDataSource> {
  private final RoomModule module;

  private final Provider<Context> contextProvider;

  public RoomModule_ProvideRoomCurrencyDataSourceFactory(RoomModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomDriverDataSource get() {
    return provideRoomCurrencyDataSource(module, contextProvider.get());
  }

  public static RoomModule_ProvideRoomCurrencyDataSourceFactory create(RoomModule module,
      Provider<Context> contextProvider) {
    return new RoomModule_ProvideRoomCurrencyDataSourceFactory(module, contextProvider);
  }

  public static RoomDriverDataSource provideRoomCurrencyDataSource(RoomModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomCurrencyDataSource(context));
  }
}
