/*
 * Pairs one material's default values with its labels.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class Material(
		val default_values: DestClass,
		val labels: Labels

)
