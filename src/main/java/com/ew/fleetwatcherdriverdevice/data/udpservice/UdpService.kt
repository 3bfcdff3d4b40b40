/*
 * Sends one message as a single UDP datagram and waits on the same socket for one reply, which it
 * parses as the acknowledgement. Each call opens its own socket and closes it in finally, so calls
 * share no state. A timeout, a socket or IO error, or an unresolvable host is logged and gives a
 * null result, as does a message with no byte form.
 */
package com.ew.fleetwatcherdriverdevice.data.udpservice

import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageAcknowledgement
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import timber.log.Timber
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/*
 * General UDP Service implementation
 * Handles UDP packet sending and receiving with proper socket management
 */
class UdpService : UdpSender {
    companion object {
        /**
         * Milliseconds, set as the socket's soTimeout, so receive waits at most 10 seconds for a
         * reply before throwing SocketTimeoutException.
         */
        const val SOCKET_TIME_OUT = 10000
    }
    
    override suspend fun sendUdpPacket(messageUdp: MessageUdp, address: String, port: Int): MessageAcknowledgement? {
        // Created before the try, so a failure opening the socket is not caught here and reaches
        // the caller; once it exists, finally closes it on every path.
        val datagramSocket = DatagramSocket()
        datagramSocket.soTimeout = SOCKET_TIME_OUT
        
        return try {
            val addr = InetAddress.getByName(address)
            
            // When the message has no byte form the function returns null without sending
            // anything; finally still closes the socket.
            val byteStream = messageUdp.getAsByteArray() ?: return null
            
            val packet = DatagramPacket(byteStream, byteStream.size, addr, port)
            datagramSocket.send(packet)
            
            // Wait for acknowledgment from server
            val receiveData = ByteArray(500)
            val receivePacket = DatagramPacket(receiveData, 500)
            // The first datagram arriving on this socket's port is taken as the reply; anything
            // past 500 bytes is dropped.
            datagramSocket.receive(receivePacket)
            
            // data is the whole 500-byte buffer, whatever the received length, so bytes past the
            // reply keep their initial zeros.
            return MessageAcknowledgement.fromByteArray(receivePacket.data)
        } catch (e: SocketTimeoutException) {
            // Log the timeout error
            Timber.e(e, "GPS Data Send: Socket timeout sending GPS data - seq=${messageUdp.messageSequenceNumber}")
            null
        } catch (e: SocketException) {
            // Regular socket error
            Timber.e(e, "GPS Data Send: Socket error sending GPS data - seq=${messageUdp.messageSequenceNumber}")
            null
        } catch (e: UnknownHostException) {
            // No host means we can't send our data.
            // Log the error
            Timber.e(e, "GPS Data Send: Unknown host error sending GPS data - seq=${messageUdp.messageSequenceNumber}, address=${address}")
            null
        } catch (e: IOException) {
            // Log and return no acknowledgement
            Timber.e(e, "GPS Data Send: IO error sending GPS data - seq=${messageUdp.messageSequenceNumber}")
            // Kept last because the three exceptions above are IOException subtypes; placed first,
            // it would catch them and their own logs would not run.
            null
        } finally {
            datagramSocket.close()
        }
    }
}
