/*
 * Declares the Retrofit endpoints the driver app calls on its server. Every method is a POST whose
 * form-url-encoded body is built from a single field map. Each returns an RxJava Flowable that
 * emits the JSON response parsed into the named entity type. The paths are relative, so they
 * resolve against the base URL of the Retrofit instance that creates this interface. A null key or
 * value in a field map makes Retrofit throw IllegalArgumentException when the request is built.
 */
package com.ew.fleetwatcherdriverdevice.data.api

import com.ew.fleetwatcherdriverdevice.data.remote.entity.CustomerResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DiagnosticResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverScaleTicketResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAssociation
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAuthorizationResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentWithTrailersResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.LoginUniqueResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualScaleTicket
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualTokenResults
import com.ew.fleetwatcherdriverdevice.data.remote.entity.NotificationListResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ResultBoolean
import com.ew.fleetwatcherdriverdevice.data.remote.entity.UserProfile
import io.reactivex.Flowable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface Api {

    @POST("driver_logout")
    @FormUrlEncoded
    fun logOutUser(@FieldMap fields: Map<String, String>): Flowable<ResultBoolean>

    @POST("create_manual_scale_ticket")
    @FormUrlEncoded
    fun createManualScaleTicket(@FieldMap fields: Map<String, String>): Flowable<ManualScaleTicket>

    @POST("driver_last_scale_ticket")
    @FormUrlEncoded
    fun getLastScaleTicket(@FieldMap fields: Map<String, String>): Flowable<DriverScaleTicketResult>

    /**
     * This returns the same EquipmentAssociation type as driverEquipmentAssociate, so both calls
     * can share response handling.
     */
    @POST("driver_equipment_disassociate")
    @FormUrlEncoded
    fun driverEquipmentDisAssociate(@FieldMap fields: Map<String, String>): Flowable<EquipmentAssociation>

    /**
     * This call and sendDriverDiagnostic both return DiagnosticResult.
     */
    @POST("driver_diagnostic")
    @FormUrlEncoded
    fun driverDiagnostic(@FieldMap fields: Map<String, String>): Flowable<DiagnosticResult>

    @POST("user_profile")
    @FormUrlEncoded
    fun getDriverProfile(@FieldMap field: Map<String, String>): Flowable<UserProfile>

    @POST("notification_messages")
    @FormUrlEncoded
    fun getNotifications(@FieldMap field: Map<String, String>): Flowable<NotificationListResult>

    /**
     * Responding and marking all as read both return NotificationListResult, the same shape that
     * getNotifications returns.
     */
    @POST("notification_messages_respond")
    @FormUrlEncoded
    fun respondToNotifications(@FieldMap field: Map<String, String>): Flowable<NotificationListResult>

    @POST("notification_messages_read_all")
    @FormUrlEncoded
    fun readAllNotifications(@FieldMap field: Map<String, String>): Flowable<NotificationListResult>

    @POST("add_altbroker_history_period")
    @FormUrlEncoded
    fun createAlternateBrokerHistory(@FieldMap field: Map<String, String>): Flowable<ResultBoolean>

    @POST("driver_status")
    @FormUrlEncoded
    fun getDriverStatus(@FieldMap fields: Map<String, String>): Flowable<DriverStatus>

    /**
     * Like getDriverProfile, this returns a UserProfile.
     */
    @POST("set_user_profile")
    @FormUrlEncoded
    fun setDriverProfile(@FieldMap field: Map<String, String>): Flowable<UserProfile>

    @POST("customer_equipment_list")
    @FormUrlEncoded
    fun getEquipmentList(@FieldMap fields: Map<String, String>): Flowable<EquipmentResult>

    @POST("driver_equipment_associate")
    @FormUrlEncoded
    fun driverEquipmentAssociate(@FieldMap fields: Map<String, String>): Flowable<EquipmentAssociation>

    @POST("customer_equipment_with_trailers")
    @FormUrlEncoded
    fun getEquipmentWithTrailers(@FieldMap fields: Map<String, String>): Flowable<EquipmentWithTrailersResult>

    @POST("equipment_authorization_check")
    @FormUrlEncoded
    fun getEquipmentAuthorization(@FieldMap fields: Map<String, String>): Flowable<EquipmentAuthorizationResult>

    @POST("manual_load_token")
    @FormUrlEncoded
    fun getManualLoadToken(@FieldMap fields: Map<String, String>): Flowable<ManualTokenResults>

    @POST("send_driver_diagnostic")
    @FormUrlEncoded
    fun sendDriverDiagnostic(@FieldMap field: Map<String, @JvmSuppressWildcards Any>): Flowable<DiagnosticResult>

    @POST("driver_customer_associate")
    @FormUrlEncoded
    fun customerAssociate(@FieldMap fields: Map<String, String>): Flowable<ResultBoolean>

    @POST("driver_customer_list")
    @FormUrlEncoded
    fun getDriversList(@FieldMap fields: Map<String, String>): Flowable<CustomerResult>

    @POST("driver_login_unique")
    @FormUrlEncoded
    fun logInUser(@FieldMap fields: Map<String, String>): Flowable<LoginUniqueResult>

}
