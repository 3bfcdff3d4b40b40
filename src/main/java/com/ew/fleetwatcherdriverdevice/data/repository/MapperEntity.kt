/*
 * Converts between the Room entities and the in-app message and preserve models, field by field
 * with named arguments. DriverRepository uses the entity-to-model direction on reads and the
 * reverse on writes and deletes. Each pair of functions must list the same fields. A property not
 * named in a function is not copied, and the target gets its constructor default, or the code
 * fails to compile if there is none.
 */
package com.ew.fleetwatcherdriverdevice.data.repository

import com.ew.fleetwatcherdriverdevice.data.dao.entity.MessageEntity
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PreserveDataEntity
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.PreserveData

/**
 * Copies the same 29 properties in both directions, including the eight gpsFixStatusBit fields,
 * which stay separate values and are not packed into one here.
 */
fun messageEntityToMessageUdp(msgE: MessageEntity) : MessageUdp {
    return MessageUdp(
        messageType = msgE.messageType,
        messageVersion = msgE.messageVersion,
        mobileIdLength = msgE.mobileIdLength,
        mobileId = msgE.mobileId,
        messageSequenceNumber = msgE.messageSequenceNumber,
        updateTime = msgE.updateTime,
        timeOfGpsFix = msgE.timeOfGpsFix,
        latitudeGps = msgE.latitudeGps,
        longitudeGps = msgE.longitudeGps,
        altitudeGps = msgE.altitudeGps,
        speedGps = msgE.speedGps,
        heading = msgE.heading,
        satellitesNumber = msgE.satellitesNumber,
        positionAccuracy = msgE.positionAccuracy,
        gpsFixStatusBit0 = msgE.gpsFixStatusBit0,
        gpsFixStatusBit1 = msgE.gpsFixStatusBit1,
        gpsFixStatusBit2 = msgE.gpsFixStatusBit2,
        gpsFixStatusBit3 = msgE.gpsFixStatusBit3,
        gpsFixStatusBit4 = msgE.gpsFixStatusBit4,
        gpsFixStatusBit5 = msgE.gpsFixStatusBit5,
        gpsFixStatusBit6 = msgE.gpsFixStatusBit6,
        gpsFixStatusBit7 = msgE.gpsFixStatusBit7,
        eventCode = msgE.eventCode,
        engineRunningTime = msgE.engineRunningTime,
        rollTime = msgE.rollTime,
        distance = msgE.distance,
        maxAcceleration = msgE.maxAcceleration,
        startingSpeed = msgE.startingSpeed,
        duration = msgE.duration
    )
}

/**
 * Mirror of messageEntityToMessageUdp. Any MessageEntity constructor parameter not named below
 * keeps its default, which matters because deleteMessage relies on this entity to identify the
 * row.
 */
fun messageUdpToMessageEntity(msgE: MessageUdp) : MessageEntity {
    return MessageEntity(
        messageType = msgE.messageType,
        messageVersion = msgE.messageVersion,
        mobileIdLength = msgE.mobileIdLength,
        mobileId = msgE.mobileId,
        messageSequenceNumber = msgE.messageSequenceNumber,
        updateTime = msgE.updateTime,
        timeOfGpsFix = msgE.timeOfGpsFix,
        latitudeGps = msgE.latitudeGps,
        longitudeGps = msgE.longitudeGps,
        altitudeGps = msgE.altitudeGps,
        speedGps = msgE.speedGps,
        heading = msgE.heading,
        satellitesNumber = msgE.satellitesNumber,
        positionAccuracy = msgE.positionAccuracy,
        gpsFixStatusBit0 = msgE.gpsFixStatusBit0,
        gpsFixStatusBit1 = msgE.gpsFixStatusBit1,
        gpsFixStatusBit2 = msgE.gpsFixStatusBit2,
        gpsFixStatusBit3 = msgE.gpsFixStatusBit3,
        gpsFixStatusBit4 = msgE.gpsFixStatusBit4,
        gpsFixStatusBit5 = msgE.gpsFixStatusBit5,
        gpsFixStatusBit6 = msgE.gpsFixStatusBit6,
        gpsFixStatusBit7 = msgE.gpsFixStatusBit7,
        eventCode = msgE.eventCode,
        engineRunningTime = msgE.engineRunningTime,
        rollTime = msgE.rollTime,
        distance = msgE.distance,
        maxAcceleration = msgE.maxAcceleration,
        startingSpeed = msgE.startingSpeed,
        duration = msgE.duration
    )
}

fun preserveDataEntityToPreserveData(dataE: PreserveDataEntity?) : PreserveData? {
    // A null entity yields null, which lets getPersistDataById report an absent row and makes the
    // LiveData variant's checkNotNull fail.
    if(dataE == null) {
        return null
    }

   return PreserveData(
        driverId = dataE.driverId,
        engineRunningTime = dataE.engineRunningTime,
        rollTime = dataE.rollTime,
        distance = dataE.distance
    )
}

fun preserveDataToPreserveDataEntity(data: PreserveData) : PreserveDataEntity {
    // Takes a non-null model only and copies the four fields driverId, engineRunningTime, rollTime
    // and distance.
    return PreserveDataEntity(
        driverId = data.driverId,
        engineRunningTime = data.engineRunningTime,
        rollTime = data.rollTime,
        distance = data.distance
    )
}
