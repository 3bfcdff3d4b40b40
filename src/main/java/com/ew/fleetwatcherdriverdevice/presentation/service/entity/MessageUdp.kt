/*
 * Holds one device position report, serializes it into a big-endian binary payload for UDP and
 * checks whether a received acknowledgement refers to it. getAsByteArray writes a header, the GPS
 * fields and a status byte built by getGpsFixStatus, then adds event fields only for event
 * reports. wasAcknowledged matches an acknowledgement against this message's id, sequence number
 * and type.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import kotlin.text.Charsets
import timber.log.Timber

data class MessageUdp(
    val messageType: Byte,
    val messageVersion: Byte,
    val mobileIdLength: Byte,
    val mobileId: String,
    val messageSequenceNumber: Int,
    val updateTime: Int,
    val timeOfGpsFix: Int,
    val latitudeGps: Int,
    val longitudeGps: Int,
    val altitudeGps: Int,
    val speedGps: Int,
    val heading: Short,
    val satellitesNumber: Byte,
    val positionAccuracy: Int,
    val gpsFixStatusBit0: Boolean,
    val gpsFixStatusBit1: Boolean,
    val gpsFixStatusBit2: Boolean,
    val gpsFixStatusBit3: Boolean,
    val gpsFixStatusBit4: Boolean,
    val gpsFixStatusBit5: Boolean,
    val gpsFixStatusBit6: Boolean,
    val gpsFixStatusBit7: Boolean,
    val eventCode: Byte = 0,
    val engineRunningTime: Int = 0,
    val rollTime: Int = 0,
    val distance: Int = 0,
    val maxAcceleration: Short = 0,
    val startingSpeed: Short = 0,
    val duration: Byte = 0
) {

    // Only bits 1 to 6 are encoded; bits 0 and 7 are always sent as zero.
    private fun getGpsFixStatus(): Byte {
        var result = 0b00000000.toByte()
        // Each true flag ORs in its own bit, so bits 1 and 3 set give 0b00001010, which is 10.
        if (gpsFixStatusBit1) {
            result = (result.toInt() or 0b00000010.toByte().toInt()).toByte()
        }
        if (gpsFixStatusBit2) {
            result = (result.toInt() or 0b00000100.toByte().toInt()).toByte()
        }
        if (gpsFixStatusBit3) {
            result = (result.toInt() or 0b00001000.toByte().toInt()).toByte()
        }
        if (gpsFixStatusBit4) {
            result = (result.toInt() or 0b00010000.toByte().toInt()).toByte()
        }
        if (gpsFixStatusBit5) {
            result = (result.toInt() or 0b00100000.toByte().toInt()).toByte()
        }
        if (gpsFixStatusBit6) {
            result = (result.toInt() or 0b01000000.toByte().toInt()).toByte()
        }
        return result
    }

    @Throws(IOException::class)
    fun getAsByteArray(): ByteArray? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val dataOutputStream = DataOutputStream(byteArrayOutputStream)

        try {
            dataOutputStream.writeByte(messageType.toInt())
            dataOutputStream.writeByte(messageVersion.toInt())
            // The length byte is written as passed; the id bytes that follow are the UTF-8
            // encoding of mobileId, so callers must keep the two consistent.
            dataOutputStream.writeByte(mobileIdLength.toInt())
            dataOutputStream.write(mobileId.toByteArray(Charsets.UTF_8))
            // DataOutputStream writes big-endian, ints as 4 bytes and shorts as 2. With a 10-byte
            // id the base message is 3 + 10 + 28 + 2 + 1 + 4 + 1 = 49 bytes.
            dataOutputStream.writeInt(messageSequenceNumber)
            dataOutputStream.writeInt(updateTime)
            dataOutputStream.writeInt(timeOfGpsFix)
            dataOutputStream.writeInt(latitudeGps)
            dataOutputStream.writeInt(longitudeGps)
            dataOutputStream.writeInt(altitudeGps)
            dataOutputStream.writeInt(speedGps)
            // Only the low 16 bits of the value are written.
            dataOutputStream.writeShort(heading.toInt())
            dataOutputStream.writeByte(satellitesNumber.toInt())
            dataOutputStream.writeInt(positionAccuracy)
            dataOutputStream.writeByte(getGpsFixStatus().toInt())
            // Event fields are appended only for event reports, adding 18 bytes (49 becomes 67 in
            // the example above). Other types leave their default values unsent.
            if (messageType == MessageType.EVENT_REPORT.type) {
                dataOutputStream.writeByte(eventCode.toInt())
                dataOutputStream.writeInt(engineRunningTime)
                dataOutputStream.writeInt(rollTime)
                dataOutputStream.writeInt(distance)
                dataOutputStream.writeShort(maxAcceleration.toInt())
                dataOutputStream.writeShort(startingSpeed.toInt())
                dataOutputStream.writeByte(duration.toInt())
            }
            dataOutputStream.flush()
        } catch (e: IOException) {
            Timber.e(e)
            return null
        } finally {
            dataOutputStream.close()
        }
        // ByteArrayOutputStream keeps its buffer after close, so the bytes can still be read here.
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * A null acknowledgement counts as not acknowledged. Otherwise, it must be an ACK_MESSAGE
     * carrying this message's mobile id, sequence number and type, with acknowledgedOrNot equal to
     * zero.
     */
    fun wasAcknowledged(messageAcknowledgement: MessageAcknowledgement?): Boolean {
        if (messageAcknowledgement == null) {
            return false
        }

        return mobileId == messageAcknowledgement.mobileId &&
                messageAcknowledgement.messageType == MessageType.ACK_MESSAGE.type &&
                messageSequenceNumber == messageAcknowledgement.messageSequenceNumber &&
                messageType == messageAcknowledgement.acknowledgedMessageType &&
                messageAcknowledgement.acknowledgedOrNot.toInt() == 0
    }

}
