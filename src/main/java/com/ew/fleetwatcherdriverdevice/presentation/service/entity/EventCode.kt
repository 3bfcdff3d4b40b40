package com.ew.fleetwatcherdriverdevice.presentation.service.entity

/**
 * code is the single byte sent as the message's eventCode. The byte values are not unique across
 * entries.
 */
enum class EventCode(val code: Byte) {
    /* DriverMonitoring Event  */
    USER_START_DRIVING(0.toByte()),/* 0x00 — event indicates that the user has started the DriverMonitoring phase.  */
    USER_STOP_DRIVING(1.toByte()),/* 0x01 — event is recorded when the user has finished the DriverMonitoring phase */
    POSITION_UPDATE(2.toByte()),/* 0x02 — position update event.  */
    HARSH_ACCELERATION(18.toByte()),/* 0x12	Harsh Acceleration Event */
    HARSH_BRAKING(19.toByte()),/* 0x13	Harsh Braking Event */
    HARSH_LEFT_TURN(20.toByte()),/* 0x14	Harsh Left Turn Event */
    HARSH_RIGHT_TURN(21.toByte()),/* 0x15	Harsh Right Turn Event */

    /* Device tracking events  */
    CONNECTED_TO_CHARGE_POWER(71.toByte()),
    DISCONNECTED_FROM_CHARGE_POWER(72.toByte()),
    NOTIFICATION_SENT(73.toByte()),
    NOTIFICATION_SENT_DISPATCH(74.toByte()),
    GPS_ACTIVATED_REMOTELY(75.toByte()),
    GPS_DEACTIVATED_REMOTELY(76.toByte()),
    TRY_GET_LAST_SCALE_TICKET(77.toByte()),

    /* User profile events  */
    EDIT_PROFILE(78.toByte()),

    /* Loading screen events  */
    MANUAL_LOAD(79.toByte()),

    /* Device tracking events  */
    GPS_RESTRICTED(80.toByte()),
    GPS_ENABLED(81.toByte()),
    GPS_DISABLED(82.toByte()),
    NETWORK_ENABLED(83.toByte()),
    NETWORK_DISABLED(84.toByte()),
    BATTERY_LOW(85.toByte()),

    /**
     * Shares byte 72 with DISCONNECTED_FROM_CHARGE_POWER, so the byte alone cannot tell them
     * apart. findEventType also returns this entry when no direction range matches.
     */
    DEVICE_TRACKING_DISABLED(72.toByte()), /* tracking switched off  */

    /**
     * Shares byte 73 with NOTIFICATION_SENT.
     */
    DEVICE_TRACKING_ENABLED(73.toByte());/* tracking switched on  */
}
