package com.ew.fleetwatcherdriverdevice.presentation.service

import com.ew.fleetwatcherdriverdevice.presentation.service.entity.CombinedLocationStatus
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageType
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import timber.log.Timber

/**
 * Builds one MessageUdp per report. messageSequenceNumber is always 0 here, and maxAcceleration
 * carries whatever maxAccel is passed.
 */
object MessageComposer {

    /**
     * create Message to send over server
     * @param typeOfMessage type of message
     * @param eventCode event code for this event, [EventCode.POSITION_UPDATE] if null
     * @param combinedLocationStatus updated location
     * @param id mobile id
     * @param locationEnabled is true if location enabled
     * @return MessageUdp object instance
     */
    fun createMessage(
        typeOfMessage: MessageType,
        eventCode: EventCode?,
        combinedLocationStatus: CombinedLocationStatus?,
        id: String,
        historic: Boolean,
        locationEnabled: Boolean,
        engineRunningTime: Int,
        rollTime: Int,
        distance: Int,
        maxAccel: Short = 0,
        startSpeed: Short = 0,
        duration: Byte = 0,
        startTime: Long? = null
    ): MessageUdp {

        Timber.d("createMessage() eventCode: $eventCode MessageType: $typeOfMessage")

        // Field units: times are Unix seconds (startTime or now, in ms, divided by 1000), latitude
        // and longitude are degrees times 10^7 (51.5 becomes 515000000), altitude is centimetres,
        // speed is cm/s (12.5 m/s becomes 1250), and heading is truncated to whole degrees. With
        // no location status, position fields are 0, accuracy is 255, and lastKnownPosition and
        // lowSatellite are true, since 3 or fewer satellites sets lowSatellite.
        // locationAvailability is true when there is no location or location is off. A null
        // eventCode sends 2, the POSITION_UPDATE byte.
        return MessageUdp(
            messageType = typeOfMessage.type,
            messageVersion = ServiceContract.MESSAGE_VERSION,
            mobileIdLength = id.length.toByte(),
            mobileId = id,
            messageSequenceNumber = 0,
            updateTime = (startTime ?: System.currentTimeMillis()).div(1000).toInt(),
            timeOfGpsFix = if (combinedLocationStatus != null) combinedLocationStatus.location.time.div(1000).toInt() else 0,
            latitudeGps = if (combinedLocationStatus != null) (combinedLocationStatus.location.latitude * 10000000).toInt() else 0,
            longitudeGps = if (combinedLocationStatus != null) (combinedLocationStatus.location.longitude * 10000000).toInt() else 0,
            altitudeGps = if (combinedLocationStatus != null) (combinedLocationStatus.location.altitude * 100).toInt() else 0,
            speedGps = if (combinedLocationStatus != null) (combinedLocationStatus.location.speed * 100).toInt() else 0,
            heading = if (combinedLocationStatus != null) combinedLocationStatus.location.bearing.toInt().toShort() else 0,
            satellitesNumber = (combinedLocationStatus?.satellitesUsedInFix ?: 0).toByte(),
            // a missing or zero accuracy is reported as "no accuracy"
            positionAccuracy = combinedLocationStatus?.location?.accuracy?.toInt()?.takeIf { it != 0 }
                ?: ServiceContract.POSITION_ACCURACY_NONE,
            gpsFixStatusBit7 = false, // spareBit7
            gpsFixStatusBit6 = false, // spareBit6
            gpsFixStatusBit4 = combinedLocationStatus?.isLastKnown ?: true, // lastKnownPosition
            gpsFixStatusBit3 = combinedLocationStatus?.location == null || !locationEnabled, // locationAvailability
            gpsFixStatusBit2 = (combinedLocationStatus?.satellitesUsedInFix ?: 0).toByte() <= 3, // lowSatellite
            gpsFixStatusBit5 = historic, // driverBehaviourFlag, stored as historic_bit
            gpsFixStatusBit1 = (startTime ?: System.currentTimeMillis()).div(1000).toInt() <= 0, // defaultLocationFlag
            gpsFixStatusBit0 = false, // power
            eventCode = eventCode?.code ?: 2,
            engineRunningTime = engineRunningTime,
            rollTime = rollTime,
            distance = distance,
            maxAcceleration = maxAccel,
            startingSpeed = startSpeed,
            duration = duration
        )
    }
}
