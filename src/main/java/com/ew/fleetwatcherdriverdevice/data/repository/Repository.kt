/*
 * Declares the data API the rest of the app uses, in three groups. Remote requests take a map of
 * named fields and return a Flowable. Local message and preserve-data storage goes through suspend
 * functions or LiveData queries. Getters expose shared LiveData objects for location, connection,
 * profile, monitoring state and sensors. DriverRepository implements it, and sendUdpPacket is the
 * only remote call that suspends instead of returning a Flowable.
 */
package com.ew.fleetwatcherdriverdevice.data.repository

import androidx.lifecycle.LiveData

import com.ew.fleetwatcherdriverdevice.data.remote.entity.CustomerResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DiagnosticResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAssociation
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAuthorizationResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentWithTrailersResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualTokenResults
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ResultBoolean
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageAcknowledgement
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.PreserveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.IsMonitoringStartedLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.LocationProviderStateLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData

import io.reactivex.Flowable

interface Repository {
    /**
     * Models a repository, two data sources available : [Local Room Data Source], [Remote Data Source]
     *
     * repository works with Flowable.
     *
     * uses suspend function when call to local database
     *
     * */

    fun customerAssociate(fields: Map<String, String>) : Flowable<ResultBoolean>
    /**
     * Each fields map is passed to the remote data source without being read or changed by
     * DriverRepository.
     */
    fun getTotalCustomers(fields: Map<String, String>): Flowable<CustomerResult>
    fun getDriverStatus(fields: Map<String, String>): Flowable<DriverStatus>
    fun getEquipmentList(fields: Map<String, String>): Flowable<EquipmentResult>
    fun getEquipmentWithTrailers(fields: Map<String, String>) : Flowable<EquipmentWithTrailersResult>
    fun getManualLoadToken(fields: Map<String, String>): Flowable<ManualTokenResults>
    fun associateNewEquipment(fields: Map<String, String>) : Flowable<EquipmentAssociation>
    fun disAssociateEquipment(fields: Map<String, String>): Flowable<EquipmentAssociation>
    fun driverDiagnostic(fields: Map<String, String>) : Flowable<DiagnosticResult>
    /**
     * Only sendDriverDiagnostic takes Map<String, Any>; every other remote call here takes
     * Map<String, String>.
     */
    fun sendDriverDiagnostic(fields: Map<String, Any>): Flowable<DiagnosticResult>

    /**
     * Sends one message to address and port and suspends until a MessageAcknowledgement is
     * produced, or null when none came back.
     */
    suspend fun sendUdpPacket(messageUdp: MessageUdp, address: String, port: Int): MessageAcknowledgement?

    fun getEquipmentAuthorization(fields: Map<String, String>): Flowable<EquipmentAuthorizationResult>

    /**
     * Emits a new converted list each time the DAO's LiveData emits.
     */
    fun getAllMessagesLiveData(): LiveData<List<MessageUdp>>
    suspend fun insertMessages(messages: List<MessageUdp>)
    suspend fun insertMessage(message: MessageUdp): Long
    suspend fun getAllMessages(): List<MessageUdp>
    /**
     * Typed as non-null. In DriverRepository a missing row for id makes the emission throw,
     * whereas getPersistDataById returns null.
     */
    fun getPersistDataByIdLiveData(id: Int): LiveData<PreserveData>
    suspend fun setHistoric()
    /**
     * Overload of setHistoric taking a Long; DriverRepository forwards both forms to the DAO
     * unchanged.
     */
    suspend fun setHistoric(ind: Long)
    suspend fun deleteMessage(messages: MessageUdp)
    suspend fun insertPersist(preserve: PreserveData)
    suspend fun getPersistDataById(id: Int): PreserveData?

    fun observeCombinedLocation(): CombinedLocationLiveData
    /**
     * Like observeCombinedLocation, these return the single instances DriverRepository receives at
     * construction, so repeated calls give the same object.
     */
    fun observeConnectionLiveData(): ConnectionLiveData
    fun observeUserProfileLiveData(): UserProfileLiveData
    fun observeLocationProviderStateLiveData(): LocationProviderStateLiveData
    fun observeIsMonitoringStartedLiveData(): IsMonitoringStartedLiveData
    fun observeCombinedSensorLiveData(): CombinedSensorLiveData
}
