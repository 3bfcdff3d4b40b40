/*
 * Tests the UDP path from MonitoringViewModel to a server on a loopback socket. Each
 * sendAndDeleteAllCached pass sends the queued reports, oldest first. A report is deleted from the
 * repository only when the reply names its own sequence number. answerNext plays the server for
 * one packet on its own thread, so its blocking receive runs while the pass sends. It hands back
 * the raw report for byte-level checks.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service

import android.location.Location
import android.os.Looper
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.CombinedLocationStatus
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageType
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UdpMessageQueueTest {
    private val mobileId = "a1b2c3d4e5f6a7b8"
    private val receiver = DatagramSocket(0, InetAddress.getLoopbackAddress())

    @After
    fun close() = receiver.close()

    /** Receives one report and acknowledges the sequence number that [ackFor] picks from it. */
    private fun answerNext(ackFor: (Int) -> Int): Future<ByteArray> =
        Executors.newSingleThreadExecutor().submit<ByteArray> {
            val packet = DatagramPacket(ByteArray(500), 500)
            receiver.receive(packet)
            val report = packet.data.copyOf(packet.length)
            // The sequence number follows the three header bytes and the id.
            val sequence = DataInputStream(report.inputStream()).run { skipBytes(3 + mobileId.length); readInt() }
            val ack = ByteArrayOutputStream().also { bytes ->
                DataOutputStream(bytes).run {
                    // The reply mirrors the report. It holds the ACK_MESSAGE type, the report's
                    // second byte, the id, the chosen sequence number, the report's own type as
                    // the acknowledged type, and then a 0 value.
                    writeByte(MessageType.ACK_MESSAGE.type.toInt()); writeByte(report[1].toInt())
                    writeByte(mobileId.length); write(mobileId.toByteArray()); writeInt(ackFor(sequence))
                    writeByte(report[0].toInt()); writeByte(0)
                }
            }.toByteArray()
            receiver.send(DatagramPacket(ack, ack.size, packet.socketAddress))
            report
        }

    private fun position(latitude: Double) = MessageComposer.createMessage(
        MessageType.EVENT_REPORT, EventCode.POSITION_UPDATE,
        CombinedLocationStatus(Location("gps").apply {
            this.latitude = latitude; longitude = -122.4; altitude = 15.0; speed = 12.5f
            bearing = 90f; accuracy = 5f; time = 1_700_000_000_000
        }, satellitesUsedInFix = 9),
        mobileId, historic = false, locationEnabled = true,
        engineRunningTime = 600, rollTime = 120, distance = 3000
    )

    @Test
    fun positionIsSentInOrderAndDeletedOnlyOnItsOwnAcknowledgement() {
        // The Diagnostic address and port point the app at the receiver socket.
        App.prefs!!.currentProfile = Gson().fromJson(
            """{"HeroId":7,"AppAsDeviceEnabled":true,"AppSettings":{},"Diagnostic":{"ipAddress":
            "${receiver.localAddress.hostAddress}","portNumber":${receiver.localPort}}}""",
            StatusProfile::class.java
        )
        val model = MonitoringViewModel(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the queued messages on the IO dispatcher, off the main thread.
        val queue = { runBlocking(Dispatchers.IO) { model.repository.getAllMessages() } }

        // Acknowledged under another number: the report stays queued, marked historic.
        val first = answerNext { it + 1 }
        runBlocking(Dispatchers.IO) { model.sendAndDeleteAllCached(position(37.4)) }
        val sent = first.get(30, TimeUnit.SECONDS)
        // 3 header bytes, the 16-character id, 36 bytes of fix and 18 of event data make 73 bytes.
        assertEquals(3 + mobileId.length + 36 + 18, sent.size)
        DataInputStream(sent.inputStream()).run {
            assertEquals(listOf(MessageType.EVENT_REPORT.type, 1, mobileId.length.toByte()), List(3) { readByte() })
            assertArrayEquals(mobileId.toByteArray(), ByteArray(mobileId.length).also { readFully(it) })
            assertEquals(1, readInt())
            skipBytes(4)
            // These fields are scaled. The fix time 1 700 000 000 000 ms is sent in seconds. 37.4
            // and -122.4 degrees are multiplied by 10 000 000. Altitude 15 m and speed 12.5 m/s
            // are each multiplied by 100, giving 1500 and 1250.
            assertEquals(listOf(1_700_000_000, 374_000_000, -1_224_000_000, 1500, 1250), List(5) { readInt() })
            assertEquals(90.toShort(), readShort())
            assertEquals(9.toByte(), readByte())
            assertEquals(5, readInt())
            // This byte, the last of the 36 fix bytes, is 0 here and 0x20 on the resend.
            assertEquals(0.toByte(), readByte())
            assertEquals(EventCode.POSITION_UPDATE.code, readByte())
            assertEquals(listOf(600, 120, 3000), List(3) { readInt() })
        }
        // Sequence 1 stays queued because the reply named 2.
        assertEquals(listOf(1), queue().map { it.messageSequenceNumber })

        // The next pass sends the oldest report first, now with the historic bit, and its own
        // acknowledgement deletes it.
        val second = answerNext { it }
        runBlocking(Dispatchers.IO) { model.sendAndDeleteAllCached(position(37.5)) }
        val resent = second.get(30, TimeUnit.SECONDS)
        assertEquals(sent.size, resent.size)
        // The resend carries sequence 1, so the oldest report went first.
        assertEquals(1, DataInputStream(resent.inputStream()).run { skipBytes(3 + mobileId.length); readInt() })
        assertEquals(0x20, resent[3 + mobileId.length + 35].toInt())
        // Only the resend was answered, so the new report, numbered 2, stays queued.
        assertEquals(listOf(2), queue().map { it.messageSequenceNumber })
    }
}
