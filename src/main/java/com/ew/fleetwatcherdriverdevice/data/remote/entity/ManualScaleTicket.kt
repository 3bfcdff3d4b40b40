/*
 * Maps a manual scale ticket reply: a success flag and a ticket number that may be null.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ManualScaleTicket (
		@SerializedName("ticket_num")
		@Expose
		val ticketNum: String?,

		@SerializedName("success")
		@Expose
		val success: Boolean
)
