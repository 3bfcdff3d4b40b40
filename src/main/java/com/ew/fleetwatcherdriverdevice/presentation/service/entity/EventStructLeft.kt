/*
 * EventStruct whose event code is always HARSH_LEFT_TURN, byte value 20.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

class EventStructLeft : EventStruct() {
    override val eventCode: EventCode
        get() = EventCode.HARSH_LEFT_TURN
}
