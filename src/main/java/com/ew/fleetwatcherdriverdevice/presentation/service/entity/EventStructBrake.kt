/*
 * EventStruct whose event code is always HARSH_BRAKING, byte value 19.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

class EventStructBrake : EventStruct() {
    override val eventCode: EventCode
        get() = EventCode.HARSH_BRAKING
}
