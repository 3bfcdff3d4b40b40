/*
 * Supplies the RoomDriverDataSource by passing a Context from its provider to
 * RoomModule.provideRoomDriverDataSource. get() resolves the Context on each call and builds
 * through the static method, which rejects a null result with NullPointerException. Nothing is
 * cached, so each get() asks the module again.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import android.content.Context;

import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RoomModule_ProvideRoomDriverDataSourceFactory implements Factory<RoomDriverDataSource> {
  private final RoomModule module;

  private final Provider<Context> contextProvider;

  public RoomModule_ProvideRoomDriverDataSourceFactory(RoomModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomDriverDataSource get() {
    // The Context is taken from its provider only when get() runs, not when the factory is
    // created.
    return provideRoomDriverDataSource(module, contextProvider.get());
  }

  public static RoomModule_ProvideRoomDriverDataSourceFactory create(RoomModule module,
      Provider<Context> contextProvider) {
    return new RoomModule_ProvideRoomDriverDataSourceFactory(module, contextProvider);
  }

  public static RoomDriverDataSource provideRoomDriverDataSource(RoomModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomDriverDataSource(context));
  }
}
