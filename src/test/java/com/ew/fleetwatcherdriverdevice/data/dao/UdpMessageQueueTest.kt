package com.ew.fleetwatcherdriverdevice.data.dao

import com.ew.fleetwatcherdriverdevice.data.repository.messageEntityToMessageUdp
import com.ew.fleetwatcherdriverdevice.data.repository.messageUdpToMessageEntity
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageAcknowledgement
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageType
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UdpMessageQueueTest {
    private val mobileId = "a1b2c3d4e5f6a7b8"
    private lateinit var db: RoomDriverDataSource

    @Before
    fun open() {
        db = RoomDriverDataSource.buildPersistentDriver(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = db.close()

    /** A position report as the service composes it: sequence 0, so Room numbers it. */
    private fun position(latitude: Int, historic: Boolean = false) = MessageUdp(
        MessageType.EVENT_REPORT.type, 1, mobileId.length.toByte(), mobileId, 0, 1_700_000_000,
        1_699_999_999, latitude, -1_224_000_000, 1500, 1250, 90, 7, 5,
        false, false, false, false, false, historic, false, false,
        EventCode.POSITION_UPDATE.code, 600, 120, 3000
    )

    /** The reply of the UDP receiver: type, version, id length, id, sequence, acked type, value. */
    private fun ack(sequence: Int): MessageAcknowledgement? {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).run {
            writeByte(MessageType.ACK_MESSAGE.type.toInt()); writeByte(1); writeByte(mobileId.length)
            write(mobileId.toByteArray()); writeInt(sequence)
            writeByte(MessageType.EVENT_REPORT.type.toInt()); writeByte(0)
        }
        return MessageAcknowledgement.fromByteArray(bytes.toByteArray().copyOf(500))
    }

    private fun queued() = db.driverDao().getAllMessages().map { messageEntityToMessageUdp(it) }

    @Test
    fun queuedPositionIsSentFirstAndDeletedOnlyOnItsOwnAcknowledgement() = runBlocking(Dispatchers.IO) {
        val dao = db.driverDao()
        val first = dao.insertMessage(messageUdpToMessageEntity(position(374_000_000)))
        val second = dao.insertMessage(messageUdpToMessageEntity(position(374_100_000)))
        assertEquals(listOf(first, second), queued().map { it.messageSequenceNumber.toLong() })

        val head = queued().first()
        val bytes = head.getAsByteArray()!!
        assertEquals(3 + mobileId.length + 36 + 18, bytes.size)
        DataInputStream(bytes.inputStream()).run {
            assertEquals(MessageType.EVENT_REPORT.type, readByte())
            assertEquals(1.toByte(), readByte())
            assertEquals(mobileId.length, readByte().toInt())
            assertArrayEquals(mobileId.toByteArray(), ByteArray(mobileId.length).also { readFully(it) })
            assertEquals(first.toInt(), readInt())
            assertEquals(listOf(1_700_000_000, 1_699_999_999, 374_000_000, -1_224_000_000, 1500, 1250),
                List(6) { readInt() })
            assertEquals(90, readShort().toInt())
            assertEquals(7, readByte().toInt())
            assertEquals(5, readInt())
            assertEquals(0, readByte().toInt())
            assertEquals(EventCode.POSITION_UPDATE.code, readByte())
            assertEquals(listOf(600, 120, 3000), List(3) { readInt() })
        }

        assertFalse(head.wasAcknowledged(ack(second.toInt())))
        assertEquals(2, dao.getMessagesTotal())

        assertTrue(head.wasAcknowledged(ack(first.toInt())))
        dao.delete(messageUdpToMessageEntity(head))
        assertEquals(listOf(second), queued().map { it.messageSequenceNumber.toLong() })
    }

    @Test
    fun historicFlagIsStoredAsFixStatusBit5() = runBlocking(Dispatchers.IO) {
        val dao = db.driverDao()
        val fixStatus = { m: MessageUdp -> m.getAsByteArray()!![3 + mobileId.length + 35].toInt() }
        val offline = dao.insertMessage(messageUdpToMessageEntity(position(1, historic = true)))
        val failed = dao.insertMessage(messageUdpToMessageEntity(position(2)))
        val later = dao.insertMessage(messageUdpToMessageEntity(position(3)))
        assertEquals(listOf(0x20, 0, 0), queued().map(fixStatus))

        // A message that failed to send is marked alone; the others keep their flag.
        assertEquals(1, dao.setHistoric(failed))
        assertEquals(listOf(0x20, 0x20, 0), queued().map(fixStatus))
        assertEquals(1, dao.setHistoric())
        assertEquals(listOf(offline, failed, later), queued().map { it.messageSequenceNumber.toLong() })
        assertEquals(listOf(0x20, 0x20, 0x20), queued().map(fixStatus))
    }
}
