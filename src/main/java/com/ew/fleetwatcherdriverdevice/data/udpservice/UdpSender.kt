package com.ew.fleetwatcherdriverdevice.data.udpservice

import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageAcknowledgement
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp

/**
 * Interface for sending UDP packets to a remote server
 */
interface UdpSender {
    /**
     * A null result means no acknowledgement was obtained for this message.
     */
    suspend fun sendUdpPacket(messageUdp: MessageUdp, address: String, port: Int): MessageAcknowledgement?
}
