/*
 * Models a user profile parsed from JSON by Gson: name, login, phone, carrier choices, and flags
 * for registration and a forced password reset.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so there is no generated equals or copy.
 * forcePasswordChange is read from the key force_password_reset.
 */
class UserProfile(
        @SerializedName("error") @Expose val error: String?,
        @SerializedName("firstname") @Expose val firstName: String?,
        @SerializedName("lastname") @Expose val lastName: String?,
        @SerializedName("username") @Expose val userName: String?,
        @SerializedName("password") @Expose val password: String?,
        @SerializedName("phone") @Expose val phone: String?,
        @SerializedName("carrier") @Expose val carrier: String?,
        @SerializedName("carrier_options") @Expose val carrierOptions : Array<CarrierOption>,
        @SerializedName("force_password_reset") @Expose val forcePasswordChange : Boolean,
        @SerializedName("registered") @Expose val registered : Boolean
)
