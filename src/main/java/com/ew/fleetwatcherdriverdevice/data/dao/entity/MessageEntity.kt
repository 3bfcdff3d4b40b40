/*
 * Maps one message record to a row, with GPS position, status flags and event data in fixed-width
 * fields. Byte and Short fields are signed in Kotlin.
 */
package com.ew.fleetwatcherdriverdevice.data.dao.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.ew.fleetwatcherdriverdevice.data.dao.RoomContract.Companion.TABLE_MESSAGES

@Entity(tableName = TABLE_MESSAGES, indices = [Index("messageSequenceNumber", unique = true)])
data class MessageEntity (
    val messageType: Byte,
    val messageVersion: Byte,
    val mobileIdLength: Byte,
    val mobileId: String,
    @PrimaryKey(autoGenerate = true) val messageSequenceNumber: Int,
    val updateTime: Int,
    val timeOfGpsFix: Int,
    val latitudeGps: Int,
    val longitudeGps: Int,
    val altitudeGps: Int,
    val speedGps: Int,
    val heading: Short,
    val satellitesNumber: Byte,
    val positionAccuracy: Int,
    val gpsFixStatusBit0: Boolean = false,
    val gpsFixStatusBit1 : Boolean,
    val gpsFixStatusBit2 : Boolean,
    val gpsFixStatusBit3 : Boolean,
    val gpsFixStatusBit4 : Boolean,
    @ColumnInfo(name = "historic_bit") val gpsFixStatusBit5 : Boolean,
    val gpsFixStatusBit6 : Boolean,
    val gpsFixStatusBit7 : Boolean = false,
    val eventCode: Byte,
    val engineRunningTime: Int,
    val rollTime: Int,
    val distance: Int,
    val maxAcceleration: Short,
    val startingSpeed: Short,
    val duration: Byte
)
