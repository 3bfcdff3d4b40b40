/*
 * Gson-mapped company id and name, read from the capitalised JSON keys CompanyId and CompanyName.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Company(
    @Expose
    @SerializedName("CompanyId")
    val companyId: Int,
    @Expose
    @SerializedName("CompanyName")
    val companyName: String
)
