/*
 * Mutable timing, speed and limit state for one harsh event; subclasses supply the code.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

import com.ew.fleetwatcherdriverdevice.data.remote.entity.HarshEvent

abstract class EventStruct {

    abstract val eventCode: EventCode

    var startTime: Long = 0L
    var limit: HarshEvent? = null
    var lastTime: Long = 0L
    var startSpeed: Int = 0
    var maxAcc: Int = 0

    /**
     * Both times default to 0, so this starts at 0.
     */
    val eventDuration: Long
        get() = lastTime - startTime
}
