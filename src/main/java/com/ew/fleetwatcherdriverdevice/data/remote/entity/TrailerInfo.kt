/*
 * Carries the tractors, trailers and companies that Gson parses from one JSON object, with
 * equipment split into assigned and unassigned lists.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every list is nullable, so a key missing from the JSON leaves that list null rather than empty.
 */
data class TrailerInfo(
        @SerializedName("unassigned_tractors") @Expose val unassignedTractors:List<Equipment>?,
        @SerializedName("unassigned_trailers") @Expose val unassignedTrailers:List<Equipment>?,
        @SerializedName("company_list") @Expose val companyList:List<Company>?,
        @SerializedName("assigned_tractors") @Expose val assignedTractors :List<AssignedTractor>?,
        @SerializedName("assigned_trailers")
        @Expose
        val assignedTrailers :List<AssignedTrailer>?
)
