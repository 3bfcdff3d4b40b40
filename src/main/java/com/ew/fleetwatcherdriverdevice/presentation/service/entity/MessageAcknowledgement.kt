package com.ew.fleetwatcherdriverdevice.presentation.service.entity

import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException

/**
 * Message Acknowledgement obtained from server,
 * using for retrieving information about sent message
 * @param messageType this copied byte from the incoming message
 * @param messageVersion this field is taken from a message for acknowledgement
 * @param mobileIdLength length of [mobileId]
 * @param mobileId this field is taken from an incoming mobile message
 * @param messageSequenceNumber contain sequence number of message who we acknowledge
 * @param acknowledgedMessageType this field is taken from an incoming mobile message
 * @param acknowledgedOrNot The acknowledgement value, [ACKNOWLEDGED] if the message was acknowledged
 */
data class MessageAcknowledgement(
    val messageType: Byte,
    val messageVersion: Byte,
    val mobileIdLength: Byte,
    val mobileId: String,
    val messageSequenceNumber: Int,
    val acknowledgedMessageType: Byte,
    val acknowledgedOrNot: Byte
) {
    companion object {

        /* Value of acknowledgedOrNot for an acknowledged message */
        const val ACKNOWLEDGED = 0.toByte()

        /**
         * Parse obtained byteArray and create
         * [MessageAcknowledgement] object from it
         * @param receivedByteArray - byteArray, obtained from server
         * @return object of [MessageAcknowledgement]
         * null if exception was thrown
         */
        fun fromByteArray(receivedByteArray: ByteArray): MessageAcknowledgement? {

            val inputStreamByteArray = ByteArrayInputStream(receivedByteArray)
            val dataInputStream = DataInputStream(inputStreamByteArray)

            // The big-endian layout is type, version, id length, id bytes, a 4-byte sequence
            // number, the acknowledged type and the ack value. An id of "ABC" makes 3+3+4+2 = 12
            // bytes. Bytes after the ack value are ignored.
            return try {
                val messageType = dataInputStream.readByte()
                val messageVersion = dataInputStream.readByte()
                val mobileIdLength = dataInputStream.readByte()

                val mobileIdByteArray = ByteArray(mobileIdLength.toInt())
                dataInputStream.read(mobileIdByteArray, 0, mobileIdLength.toInt())
                // Decoded with the platform default charset.
                val mobileId = String(mobileIdByteArray)

                val messageSequenceNumber = dataInputStream.readInt()
                val acknowledgedMessageType = dataInputStream.readByte()
                val acknowledgedOrNot = dataInputStream.readByte()

                // Returning from inside try still runs the finally block first.
                return MessageAcknowledgement(messageType, messageVersion, mobileIdLength, mobileId, messageSequenceNumber, acknowledgedMessageType, acknowledgedOrNot)
            } catch (e: IOException) {

                Timber.e(e)
                // Input that ends early makes a read throw EOFException, which is an IOException,
                // so a truncated datagram yields null.
                null
            } finally {
                dataInputStream.close()
                inputStreamByteArray.close()
            }
        }

    }
}
