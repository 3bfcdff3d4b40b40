/*
 * Gson model of a scale ticket reply, carrying a success flag and a ticket number that may be
 * absent.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DriverScaleTicketResult (

    @Expose
    @SerializedName("ticket_num")
    val ticketNum: String?,

    @Expose
    @SerializedName("success")
    val success: Boolean

)
