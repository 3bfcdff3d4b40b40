/*
 * Pairs an Android Location with its satellite count and a last-known flag.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.entity

import android.location.Location

data class CombinedLocationStatus(
    val location: Location, val satellitesUsedInFix: Int = 0, val isLastKnown: Boolean = false
)
