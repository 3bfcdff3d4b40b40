/*
 * Implements RemoteDataSource by forwarding each request to one of two collaborators: the Api
 * service for every Flowable call and UdpSender for the UDP send. No method adds scheduling,
 * retries, error mapping or caching, and each fields map is handed over unchanged. Threading and
 * error handling therefore come from the Api implementation and from whoever subscribes. Several
 * methods are renamed on the way, so the Api method to look for does not always share the name
 * used here.
 */
package com.ew.fleetwatcherdriverdevice.data.remote

import com.ew.fleetwatcherdriverdevice.data.api.Api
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
import com.ew.fleetwatcherdriverdevice.data.udpservice.UdpSender
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageAcknowledgement
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import io.reactivex.Flowable

/**
 * Both collaborators are supplied through the constructor and kept for the object's lifetime; the
 * class holds no other state.
 */
class RemoteDriversDataSource(
    private val remoteService: Api,
    private val udpSender: UdpSender
) : RemoteDataSource {


    /**
     * Forwards to Api.driverEquipmentAssociate; its counterpart disAssociateEquipment forwards to
     * driverEquipmentDisAssociate, and both return EquipmentAssociation.
     */
    override fun associateNewEquipment(fields: Map<String,String>): Flowable<EquipmentAssociation> =
            remoteService.driverEquipmentAssociate(fields)


    /**
     * Forwards to Api.getDriversList even though the result type is CustomerResult, so the driver
     * list arrives in the customer result shape.
     */
    override fun requestDriversList(fields: Map<String,String>): Flowable<CustomerResult> =
            remoteService.getDriversList(fields)

    override fun customerAssociate(fields: Map<String,String>): Flowable<ResultBoolean> =
            remoteService.customerAssociate(fields)


    /**
     * The request-prefixed methods in this class map to get-prefixed Api calls: getDriverStatus,
     * getEquipmentList, getEquipmentWithTrailers and getLastScaleTicket.
     */
    override fun requestDriverStatus(fields: Map<String,String>): Flowable<DriverStatus> =
            remoteService.getDriverStatus(fields)

    override fun requestEquipmentList(fields: Map<String, String>): Flowable<EquipmentResult> =
            remoteService.getEquipmentList(fields)

    override fun requestEquipmentWithTrailers(fields: Map<String, String>): Flowable<EquipmentWithTrailersResult> =
        remoteService.getEquipmentWithTrailers(fields)

    override fun disAssociateEquipment(fields: Map<String,String>): Flowable<EquipmentAssociation> =
            remoteService.driverEquipmentDisAssociate(fields)

    override fun requestLastScaleTicket(fields: Map<String, String>): Flowable<DriverScaleTicketResult> =
            remoteService.getLastScaleTicket(fields)

    override fun driverDiagnostic(fields: Map<String,String>): Flowable<DiagnosticResult> =
            remoteService.driverDiagnostic(fields)

    /**
     * Passes the Map<String, Any> straight to Api.sendDriverDiagnostic, so non-string values reach
     * the Api unchanged.
     */
    override fun sendDriverDiagnostic(fields: Map<String, Any>): Flowable<DiagnosticResult> =
            remoteService.sendDriverDiagnostic(fields)

    override fun respondToNotifications(fields: Map<String, String>):
            Flowable<NotificationListResult> = remoteService.respondToNotifications(fields)

    override fun getNotifications(fields: Map<String, String>):
            Flowable<NotificationListResult> = remoteService.getNotifications(fields)

    override fun getDriverProfile(fields: Map<String, String>):
            Flowable<UserProfile> = remoteService.getDriverProfile(fields)

    override fun setDriverProfile(fields: Map<String, String>):
            Flowable<UserProfile> = remoteService.setDriverProfile(fields)


    /**
     * The only call that bypasses Api. It suspends on UdpSender with the address and port the
     * caller chose, and returns its acknowledgement as is, null included.
     */
    override suspend fun sendUdpPacket(messageUdp: MessageUdp, address: String, port: Int): MessageAcknowledgement? =
            udpSender.sendUdpPacket(messageUdp, address, port)


    override fun createManualScaleTicket(fields: Map<String, String>): Flowable<ManualScaleTicket> =
        remoteService.createManualScaleTicket(fields)

    override fun getManualLoadToken(fields: Map<String, String>): Flowable<ManualTokenResults> =
        remoteService.getManualLoadToken(fields)

    override fun getEquipmentAuthorization(fields: Map<String, String>): Flowable<EquipmentAuthorizationResult> =
        remoteService.getEquipmentAuthorization(fields)
}
