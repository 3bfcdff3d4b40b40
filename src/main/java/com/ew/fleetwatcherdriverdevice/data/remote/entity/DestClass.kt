/*
 * Holds a job id plus an optional material type and phase code list, both null by default.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

data class DestClass(
    val pJobId: String,
    val pMaterialType: String? = null,
    val pPhaseCode : List<String>? = null
)
