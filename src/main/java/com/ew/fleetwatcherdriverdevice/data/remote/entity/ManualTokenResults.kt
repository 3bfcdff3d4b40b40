/*
 * Holds the reply to a manual token request: an API token, customer and hero IDs, a success flag,
 * and lists of equipment, projects, shifts and materials.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class ManualTokenResults(
	val apiToken: String,
	val custID: Long,
	val equipment: List<EquipmentShift>,
	val heroID: Long,
	val projects: List<Project>,
	val shifts: List<ShiftElement>,
	val success: Boolean,
	val materials: List<Material>
	)
