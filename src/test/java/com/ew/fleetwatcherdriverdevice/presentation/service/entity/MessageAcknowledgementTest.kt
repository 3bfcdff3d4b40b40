/*
 * Unit tests of the acknowledgement format. They cover parsing a reply out of a zero-padded
 * receive buffer and the rule that wasAcknowledged needs every reply field to match the sent
 * message. They also check the encoded lengths of event reports and other messages.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageAcknowledgementTest {
    private val mobileId = "dev-42"

    /**
     * Builds a reply in this order: type, a 1 byte, id length, id, four-byte sequence number,
     * acknowledged message type, value. The defaults match message().
     */
    private fun reply(type: Int = 1, id: String = mobileId, sequence: Int = 77, acked: Int = 2, value: Int = 0) =
        ByteArrayOutputStream().also { bytes ->
            DataOutputStream(bytes).run {
                writeByte(type); writeByte(1); writeByte(id.length); write(id.toByteArray())
                writeInt(sequence); writeByte(acked); writeByte(value)
            }
        }.toByteArray()

    /**
     * The eight flags fill status bits 0 to 7 in order, so bits 0, 1 and 7 are set.
     */
    private fun message(type: MessageType = MessageType.EVENT_REPORT, sequence: Int = 77) = MessageUdp(
        type.type, 1, mobileId.length.toByte(), mobileId, sequence, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        true, true, false, false, false, false, false, true
    )

    @Test
    fun parsesTheReplyWithinTheReceiveBufferAndRejectsATruncatedOne() {
        val bytes = reply(sequence = 0x01020304)
        assertEquals(
            MessageAcknowledgement(1, 1, mobileId.length.toByte(), mobileId, 0x01020304, 2, 0),
            MessageAcknowledgement.fromByteArray(bytes.copyOf(500))
        )
        // Cut two bytes into the sequence number, the reply parses to null rather than to a
        // partial result.
        assertNull(MessageAcknowledgement.fromByteArray(bytes.copyOf(3 + mobileId.length + 2)))
        assertNull(MessageAcknowledgement.fromByteArray(ByteArray(0)))
    }

    @Test
    fun onlyAPositiveAcknowledgementOfTheSameMessageCounts() {
        val sent = message()
        val parse = { b: ByteArray -> MessageAcknowledgement.fromByteArray(b) }
        assertTrue(sent.wasAcknowledged(parse(reply())))
        assertFalse(sent.wasAcknowledged(null))
        // A value of 1 is not positive; each line after this one changes one other field that must
        // match.
        assertFalse(sent.wasAcknowledged(parse(reply(value = 1))))
        assertFalse(sent.wasAcknowledged(parse(reply(sequence = 78))))
        assertFalse(sent.wasAcknowledged(parse(reply(id = "dev-43"))))
        assertFalse(sent.wasAcknowledged(parse(reply(type = 2))))
        assertFalse(message(MessageType.TEST_MESSAGE).wasAcknowledged(parse(reply())))
    }

    @Test
    fun encodesFixStatusBitsOneToSixAndTheEventTailOnlyForEventReports() {
        val event = message().getAsByteArray()!!
        val position = message(MessageType.TEST_MESSAGE).getAsByteArray()!!
        // The event report takes 3 + 6 + 36 + 18 = 63 bytes; without the event tail it is 45.
        assertEquals(3 + mobileId.length + 36 + 18, event.size)
        assertEquals(3 + mobileId.length + 36, position.size)
        // Bits 0 and 7 are set on the message but never sent.
        assertEquals(0b0000_0010, position.last().toInt())
    }
}
