/*
 * EventStruct whose event code is always HARSH_RIGHT_TURN, byte value 21.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

class EventStructRight : EventStruct() {
    override val eventCode: EventCode
        get() = EventCode.HARSH_RIGHT_TURN
}
