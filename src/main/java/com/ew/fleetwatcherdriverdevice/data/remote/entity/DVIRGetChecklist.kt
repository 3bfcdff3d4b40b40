package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//Response frame to consume the get checklist API
data class DVIRGetChecklist(
    @Expose
    @SerializedName("data")
    var data: Checklist?,
    @Expose
    @SerializedName("info")
    var info: Info
)
