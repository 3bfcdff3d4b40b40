package com.ew.fleetwatcherdriverdevice.presentation.service.entity

/**
 * type is copied into MessageUdp.messageType. Byte 71 matches an EventCode value, but the two
 * travel in different fields.
 */
enum class MessageType(val type: Byte) {
    /**
     * 0x47 Message type indicates GPS Position message.
     */
    TEST_MESSAGE(71.toByte()),
    /**
     * 0x02	Message type for event report, such as harsh acceleration, harsh braking, harsh left/right turn.
     */
    EVENT_REPORT(2.toByte()),

    ACK_MESSAGE(1.toByte()),
}
