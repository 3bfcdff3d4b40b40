/*
 * EventStruct whose event code is always HARSH_ACCELERATION, byte value 18.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

class EventStructAccel : EventStruct() {
    override val eventCode: EventCode
        get() = EventCode.HARSH_ACCELERATION
}
