/*
 * Mutable record pairing a driver id with engine running time, roll time and distance.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

data class PreserveData (
    var driverId: Int,
    var engineRunningTime: Int,
    var rollTime: Int,
    var distance: Int
)
