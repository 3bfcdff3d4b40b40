/*
 * Holds one project's default values, distance and labels.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class Project(
		val default_values: DestClass,
		val distance: Double,
		val labels: Labels

)
