/*
 * Holds one destination project record as immutable values, covering address, two contacts,
 * display status, project type, time zone and scheduled and actual dates, with equality and
 * copying supplied by the data class.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

/**
 * Properties typed Any? and the nullable schedule strings default to null and may be left out;
 * every other property must be supplied, and nothing is parsed or checked.
 */
data class DestProjectClass(
    val ActualEndDt: Any? = null,
    val ActualStartDt: Any? = null,
    val Addr1: String,
    val City: String,
    val Contact1HeroID: Any? = null,
    val Contact1Name: String,
    val Contact2HeroID: Any? = null,
    val Contact2Name: String,
    val DisplayStatus: String,
    val DisplayStatusNote: String,
    val FenceRadius: Any? = null,
    val Latitude: Any? = null,
    val LocationName: String,
    val LoginName: String,
    val Longitude: Any? = null,
    val ParentProjectID: Any? = null,
    val ProjectDescr: String,
    val ProjectID: Long,
    val ProjectName: String,
    val ProjectOwnerHeroID: Long,
    val ProjectTypeDescr: String,
    val ProjectTypeID: Long,
    val ProjectTypeName: String,
    val SchedEndDt: String? = null,
    val SchedStartDt: String? = null,
    val State: String,
    val Tzone: String,
    val TzoneID: Long,
    val Zip: String
)
