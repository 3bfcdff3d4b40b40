/*
 * Provides the Room-backed local driver store, built once from the application Context that
 * AppModule supplies and shared as a singleton.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di

import android.content.Context

import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RoomModule {

    @Provides
    @Singleton
    fun provideRoomDriverDataSource(context: Context): RoomDriverDataSource {
        return RoomDriverDataSource.buildPersistentDriver(context)
    }
}
