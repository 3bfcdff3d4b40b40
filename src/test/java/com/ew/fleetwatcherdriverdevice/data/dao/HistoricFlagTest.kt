/*
 * Builds position-update event reports with MessageComposer, stores them through the Room DAO and
 * reads them back as MessageUdp. It then checks the historic bit in the status byte that fixStatus
 * reads. A message composed as historic carries the bit from the start. setHistoric with an id
 * marks that one message, and without an id marks the rest. Every DAO call runs on the IO
 * dispatcher inside runBlocking.
 */
package com.ew.fleetwatcherdriverdevice.data.dao

import com.ew.fleetwatcherdriverdevice.data.repository.messageEntityToMessageUdp
import com.ew.fleetwatcherdriverdevice.data.repository.messageUdpToMessageEntity
import com.ew.fleetwatcherdriverdevice.presentation.service.MessageComposer
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageType
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoricFlagTest {
    private val mobileId = "dev-42"

    private fun composed(historic: Boolean) = MessageComposer.createMessage(
        MessageType.EVENT_REPORT, EventCode.POSITION_UPDATE, null, mobileId, historic,
        locationEnabled = true, engineRunningTime = 0, rollTime = 0, distance = 0
    )

    @Test
    fun historicFlagTravelsAsFixStatusBit5AndIsSetOnStoredMessages() = runBlocking(Dispatchers.IO) {
        val dao = RoomDriverDataSource.buildPersistentDriver(RuntimeEnvironment.getApplication()).driverDao()
        // Without a location: last known position, no location and low satellites (bits 4, 3, 2).
        val fixStatus = { m: MessageUdp -> m.getAsByteArray()!![3 + mobileId.length + 35].toInt() }
        val queued = { dao.getAllMessages().map { messageEntityToMessageUdp(it) } }
        val offline = dao.insertMessage(messageUdpToMessageEntity(composed(historic = true)))
        val failed = dao.insertMessage(messageUdpToMessageEntity(composed(historic = false)))
        dao.insertMessage(messageUdpToMessageEntity(composed(historic = false)))
        // 0x1c has bits 4, 3 and 2 set; 0x3c adds bit 5 (0x20). So only the first message starts
        // out historic.
        assertEquals(listOf(0x3c, 0x1c, 0x1c), queued().map(fixStatus))

        // setHistoric returns how many rows it changed: here one, the row whose id is failed.
        assertEquals(1, dao.setHistoric(failed))
        assertEquals(listOf(0x3c, 0x3c, 0x1c), queued().map(fixStatus))
        // Only messages not yet historic count.
        assertEquals(1, dao.setHistoric())
        assertEquals(listOf(0x3c, 0x3c, 0x3c), queued().map(fixStatus))
        // Marking keeps the queue order. The first two rows are still offline and then failed, and
        // the ids insertMessage returned are their sequence numbers.
        assertEquals(listOf(offline, failed), queued().take(2).map { it.messageSequenceNumber.toLong() })
    }
}
