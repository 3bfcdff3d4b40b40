/*
 * Holds one notification. @SerializedName maps each JSON key, such as "MessageId" or "ReadFlg",
 * onto a camelCase property, and @Expose marks each field for Gson.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * readFlag and responseFlag are Int flags that default to 0 when built from Kotlin without them.
 * The assignment, response code and shift ticket IDs are nullable Int, so an absent value stays
 * null rather than 0. Dates stay as raw strings. As a plain class, two instances compare equal
 * only by reference.
 */
class NotificationMessage (
        @SerializedName("MessageId")
        @Expose
        val messageId: Int,

        @SerializedName("MessageDt")
        @Expose
        val messageDate: String?,

        @SerializedName("ReadFlg")
        @Expose
        val readFlag: Int = 0,

        @SerializedName("DispatchAssignmentId")
        @Expose
        val daId: Int?,

        @SerializedName("SubjectText")
        @Expose
        val subjectText: String?,

        @SerializedName("MessageText")
        @Expose
        val messageText: String?,
        @SerializedName("ResponseRequestedFlg")
        @Expose
        val responseFlag: Int = 0,
        @SerializedName("ResponseCode")
        @Expose
        val responseCode: Int?,
        @SerializedName("ResponseDt")
        @Expose
        val responseDate: Boolean,
        @SerializedName("VirtualShiftTicketId")
        @Expose
        val virtualShiftTicketId: Int?,
        @SerializedName("ResponseTxt")
        @Expose
        val responseTxt: String?
)
