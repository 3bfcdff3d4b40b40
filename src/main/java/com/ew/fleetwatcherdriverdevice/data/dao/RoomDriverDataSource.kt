/*
 * Builds the Room database file that holds the four entity tables and exposes them through one
 * DAO. Each call to buildPersistentDriver creates a separate database instance over the same file.
 */
package com.ew.fleetwatcherdriverdevice.data.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ew.fleetwatcherdriverdevice.data.dao.entity.MessageEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingImageUploadEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingInspectionReportEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PreserveDataEntity

@Database(entities = [MessageEntity::class, PreserveDataEntity::class, PendingInspectionReportEntity::class, PendingImageUploadEntity::class], exportSchema = false, version = 8)
abstract class RoomDriverDataSource : RoomDatabase()
{
    abstract fun driverDao(): RoomDriverDao

    companion object
    {
        fun buildPersistentDriver(context: Context): RoomDriverDataSource
        {
            // fallbackToDestructiveMigration drops all stored rows, including pending reports and
            // images, whenever the version number (now 8) changes and no migration is given.
            return Room.databaseBuilder(context.applicationContext, RoomDriverDataSource::class.java, RoomContract.DATABASE_DRIVERS)
                .fallbackToDestructiveMigration() // This will recreate tables when version changes
                .build()

        }
    }
}
