/*
 * Declares the contract the app uses to reach the remote backend for driver, equipment, customer,
 * scale-ticket, diagnostic and notification data. Every request method except the UDP one takes a
 * map of named fields and returns an RxJava Flowable of a typed result, so the caller builds the
 * fields and decides how and where to subscribe. Sending a UDP message is the single suspend
 * function, so it must be called from a coroutine, and its acknowledgement type is nullable.
 */
package com.ew.fleetwatcherdriverdevice.data.remote

import com.ew.fleetwatcherdriverdevice.data.remote.entity.CustomerResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DiagnosticResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverScaleTicketResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAssociation
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAuthorizationResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentWithTrailersResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualScaleTicket
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualTokenResults
import com.ew.fleetwatcherdriverdevice.data.remote.entity.NotificationListResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ResultBoolean
import com.ew.fleetwatcherdriverdevice.data.remote.entity.UserProfile
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageAcknowledgement
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import io.reactivex.Flowable

interface RemoteDataSource {
    fun getDriverProfile(fields: Map<String, String>)
            : Flowable<UserProfile>

    fun setDriverProfile( fields:Map<String,String>)
            : Flowable<UserProfile>

    /**
     * Shares the EquipmentAssociation result type with disAssociateEquipment, so both outcomes can
     * be read the same way.
     */
    fun associateNewEquipment(fields: Map<String,String>)
            : Flowable<EquipmentAssociation>

    fun requestDriversList( fields:Map<String,String>)
            : Flowable<CustomerResult>

    fun customerAssociate(fields:Map<String,String>)
            : Flowable<ResultBoolean>

    fun requestDriverStatus(fields:Map<String,String>)
            : Flowable<DriverStatus>

    fun requestEquipmentList(fields:Map<String,String>)
            :Flowable<EquipmentResult>

    fun requestEquipmentWithTrailers(fields:Map<String,String>)
            :Flowable<EquipmentWithTrailersResult>

    fun disAssociateEquipment( fields:Map<String,String>)
            : Flowable<EquipmentAssociation>

    fun requestLastScaleTicket(fields:Map<String,String>)
            : Flowable<DriverScaleTicketResult>

    fun driverDiagnostic(fields: Map<String,String>)
            : Flowable<DiagnosticResult>

    /**
     * The only method whose map values are typed Any rather than String, so numbers or nested
     * values can be sent without first turning them into text.
     */
    fun sendDriverDiagnostic(fields: Map<String, Any>)
            : Flowable<DiagnosticResult>

    /**
     * Returns the same NotificationListResult type as getNotifications, so a response to
     * notifications comes back as a notification list.
     */
    fun respondToNotifications(fields: Map<String, String>):
            Flowable<NotificationListResult>

    fun getNotifications(fields: Map<String,String>)
            : Flowable<NotificationListResult>

    /**
     * Unlike the Flowable methods this suspends and returns a single value; callers must handle
     * null, which the type allows in place of an acknowledgement.
     */
    suspend fun sendUdpPacket(messageUdp: MessageUdp, address: String, port: Int):
            MessageAcknowledgement?

    fun createManualScaleTicket(fields: Map<String, String>):
            Flowable<ManualScaleTicket>

    fun getManualLoadToken(fields: Map<String, String>):
            Flowable<ManualTokenResults>

    fun getEquipmentAuthorization(fields: Map<String, String>):
            Flowable<EquipmentAuthorizationResult>

}
