/*
 * Holds the status profile that the remote API returns for the driver app, as one Gson-mapped
 * Kotlin data class. Each property carries @Expose, so a Gson built to require that annotation
 * still maps all of them. @SerializedName ties each property to its JSON key, which mixes
 * PascalCase keys such as CustId and snake_case keys such as api_token. Nested values map to
 * Customer, Equipment, Company, ConfigurationParameters and ThresholdEvents objects.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Several parameters, such as appAsDeviceEnabled and custId, have no default, so the class has no
 * no-argument constructor and Gson creates it without running the constructor. When a key is
 * absent from the JSON, the Kotlin defaults here therefore do not apply and the field keeps its
 * JVM default, such as null for appSettings or false for isRegistered.
 */
data class StatusProfile(
  @Expose @SerializedName("AppAsDeviceEnabled") val appAsDeviceEnabled: Boolean,
  @Expose @SerializedName("AppSettings") val appSettings: Map<String, Boolean>,
  @Expose @SerializedName("AssetName") val assetName: String? = "",
  @Expose @SerializedName("AssociationDt") val associationDate: String? = "",
  @Expose @SerializedName("currently_coupled_app") val currentlyCoupledApp: Boolean = false,
  @Expose @SerializedName("CustId") val custId: Int?,
  @Expose @SerializedName("CustName") val custName: String? = "",
  @Expose @SerializedName("DisassociationDt") val disassociationDate: String? = "",
  @Expose @SerializedName("DriverEquipmentAssociationId") val driverEquipmentAssociationId: Int?,
  @Expose @SerializedName("HeroId") val heroId: Int?,
  @Expose @SerializedName("EqId") val eqId: Int?,
  @Expose @SerializedName("OTRFlg") val otrFlg: Boolean?,
  @Expose @SerializedName("LoginName") val loginName: String? = "",
  @Expose @SerializedName("FName") val firstName: String? = "",
  @Expose @SerializedName("LName") val lastName: String? = "",
  @Expose @SerializedName("PhoneCell") val phoneNumber: String? = "",
  @Expose @SerializedName("statusMessage") val statusMessage: String? = "",
  @Expose @SerializedName("Diagnostic") val config: ConfigurationParameters?,
  @Expose @SerializedName("Thresholds") val thresholds: ThresholdEvents?,
  @Expose @SerializedName("truck_available") val truckAvailability: Boolean? = false,
  @Expose @SerializedName("CustList") val customerList: List<Customer>?,
  @Expose @SerializedName("should_send_packets") val shouldSendPackets: Boolean = false,
  @Expose @SerializedName("force_chose_truck") val forceChooseTruck: Boolean = false,
  @Expose @SerializedName("pubnub_pub_key") val pubnubPubKey: String? = "",
  @Expose @SerializedName("pubnub_sub_key") val pubnubSubKey: String? = "",
  @Expose @SerializedName("api_token") val apiToken: String? = "",
  @Expose @SerializedName("is_registered") val isRegistered: Boolean = true,
  @Expose @SerializedName("force_password_reset") val forcePasswordReset: Boolean = false,
  @Expose @SerializedName("uses_trailers") val usesTrailers: Boolean = false,
  @Expose @SerializedName("trailer_list") val trailerList: List<Equipment>? = listOf(),
  @Expose @SerializedName("new_messages") val numMessages: Int? = 0,
  @Expose @SerializedName("native_broker") val nativeBroker: Company?,
  @Expose @SerializedName("alternate_brokers") val alternateBrokers: List<Company>? = listOf(),
  @Expose @SerializedName("hasDVIR") val hasDVIR: Boolean = false,
  @Expose @SerializedName("DVIREnabled") val dvirEnabled: Boolean = false
)
