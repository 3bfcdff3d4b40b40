/*
 * Holds harsh-event thresholds, each number paired with its own unit string: minimum speed,
 * acceleration and duration, and maximum duration.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class HarshEvent(
    val minSpeed: Int,
    val minSpeedUnit: String,
    val minAcceleration: Int,
    val minAccelerationUnit: String,
    val minDuration: Int,
    val minDurationUnit: String,
    val maxDuration: Int,
    val maxDurationUnit: String
)
