/*
 * Pairs the destination and source defaults, both of type DestClass.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class ShiftDefaultValues(
		val dest: DestClass,
		val source: DestClass
)
