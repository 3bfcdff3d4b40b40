package com.ew.fleetwatcherdriverdevice.data.remote.entity

/**
 * The overall distance is a Double, but source_distance and dest_distance are Strings.
 * shift_project is untyped (Any?) and defaults to null.
 */
data class ShiftElement(
		val default_values: ShiftDefaultValues,
		val dest_distance: String,
		val dest_project: DestProjectClass,
		val distance: Double,
		val labels: Labels,
		val shift: ShiftShift,
		val shift_project: Any? = null,
		val source_distance: String,
		val source_project: DestProjectClass
)
