/*
 * Implements Repository by forwarding each call to one of three kinds of collaborator. Remote
 * requests go unchanged to remoteDataSource as Flowables. Local storage calls go to
 * roomDao.driverDao(), with MapperEntity's functions converting between MessageUdp or PreserveData
 * and their Room entities. The observe methods hand out the LiveData objects injected at
 * construction. No state is kept besides the constructor references, and no scheduling, caching or
 * error handling is added, so threads and failures are left to the callers and the data sources.
 */
package com.ew.fleetwatcherdriverdevice.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource
import com.ew.fleetwatcherdriverdevice.data.remote.RemoteDataSource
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

/**
 * The six LiveData parameters are held only to be returned by the observe methods; the class never
 * reads or writes their values itself.
 */
class DriverRepository(
    private val roomDao : RoomDriverDataSource,
    private val remoteDataSource: RemoteDataSource,
    private val combinedLocationListener: CombinedLocationLiveData,
    private val connectionLiveData: ConnectionLiveData,
    private val locationProviderStateLiveData: LocationProviderStateLiveData,
    private val userProfileLiveData: UserProfileLiveData,
    private val isMonitoringStartedLiveData: IsMonitoringStartedLiveData,
    private val combinedSensorLiveData: CombinedSensorLiveData
) : Repository {

    /**
     * Remote Data Source Interface implementation
     *
     * */
    override fun customerAssociate(fields: Map<String, String>): Flowable<ResultBoolean> {
        // Each remote method returns the data source's Flowable as received, so subscription,
        // threading and error handling stay with whoever subscribes.
        return remoteDataSource.customerAssociate(fields)
    }

    override fun getTotalCustomers(fields: Map<String, String>): Flowable<CustomerResult> {
        // getTotalCustomers is served by the data source's requestDriversList, with the fields map
        // passed through untouched.
        return remoteDataSource.requestDriversList(fields)
    }

    override fun getDriverStatus(fields: Map<String, String>): Flowable<DriverStatus> {
        return remoteDataSource.requestDriverStatus(fields)
    }

    override fun getEquipmentList(fields: Map<String, String>): Flowable<EquipmentResult> {
        return remoteDataSource.requestEquipmentList(fields)
    }

    override fun getEquipmentWithTrailers(fields: Map<String, String>): Flowable<EquipmentWithTrailersResult> {
        return remoteDataSource.requestEquipmentWithTrailers(fields)
    }

    override fun getManualLoadToken(fields: Map<String, String>): Flowable<ManualTokenResults> {
        return remoteDataSource.getManualLoadToken(fields)
    }

    override fun associateNewEquipment(fields: Map<String, String>): Flowable<EquipmentAssociation> {
        return remoteDataSource.associateNewEquipment(fields)
    }

    override fun disAssociateEquipment(fields: Map<String, String>): Flowable<EquipmentAssociation> {
        return remoteDataSource.disAssociateEquipment(fields)
    }

    override fun driverDiagnostic(fields: Map<String, String>): Flowable<DiagnosticResult> {
        return remoteDataSource.driverDiagnostic(fields)
    }

    override fun sendDriverDiagnostic(fields: Map<String, Any>): Flowable<DiagnosticResult> {
        // Unlike the other remote calls, the fields map here carries Any values, handed through
        // without conversion.
        return remoteDataSource.sendDriverDiagnostic(fields)
    }

    override suspend fun sendUdpPacket(
        messageUdp: MessageUdp,
        address: String,
        port: Int
    ): MessageAcknowledgement? {
        // Suspends until remoteDataSource returns an acknowledgement, or null. Any exception it
        // throws reaches the caller.
        return remoteDataSource.sendUdpPacket(messageUdp, address, port)
    }

    override fun getEquipmentAuthorization(fields: Map<String, String>): Flowable<EquipmentAuthorizationResult> {
        return remoteDataSource.getEquipmentAuthorization(fields)
    }

    /**
     * Room Data Source Interface implementation
     *
     * */
    override fun getAllMessagesLiveData(): LiveData<List<MessageUdp>> {
        // LiveData.map wraps the DAO's LiveData, so on each emission the whole entity list is
        // converted into a new list of MessageUdp. The mapping runs on the main thread, so its
        // cost grows with the number of stored messages.
        return roomDao.driverDao().getAllMessagesLivedta().map {
            it.map { msg ->
                messageEntityToMessageUdp(msg)
            }
        }
    }

    override suspend fun insertMessages(messages: List<MessageUdp>) {
        // Converts every message before the single DAO call, so the DAO receives the whole batch
        // at once; an empty list is passed on as an empty list.
        roomDao.driverDao()
            .insertAllMessages(messages.map { messageUdpToMessageEntity(it) })
    }

    override suspend fun insertMessage(message: MessageUdp): Long {
        // The Long is whatever the DAO's insertMessage returns; nothing is interpreted here.
        return roomDao.driverDao().insertMessage(messageUdpToMessageEntity(message))
    }

    override suspend fun getAllMessages(): List<MessageUdp> {
        return roomDao.driverDao().getAllMessages().map { messageEntityToMessageUdp(it) }
    }

    override fun getPersistDataByIdLiveData(id: Int): LiveData<PreserveData> {
        return roomDao.driverDao()
            .getPersistDataByIdLiveData(id).map {
                // A null emission from the DAO maps to null, and checkNotNull then throws
                // IllegalStateException while the value is delivered. The row for id must
                // therefore exist whenever this LiveData emits; getPersistDataById is the variant
                // that tolerates a missing row.
                checkNotNull(preserveDataEntityToPreserveData(it))
            }
    }

    override suspend fun setHistoric() {
        // The no-argument and Long overloads go to the matching DAO overloads; which rows they
        // touch is decided there.
        roomDao.driverDao().setHistoric()
    }

    override suspend fun setHistoric(ind : Long) {
        roomDao.driverDao().setHistoric(ind)
    }

    override suspend fun deleteMessage(messages: MessageUdp) {
        // The entity handed to delete is rebuilt from the message through
        // messageUdpToMessageEntity, so only the fields that mapper copies are available for the
        // DAO to match on.
        roomDao.driverDao().delete(messageUdpToMessageEntity(messages))
    }

    override suspend fun insertPersist(preserve: PreserveData) {
        roomDao.driverDao().insertPersist(preserveDataToPreserveDataEntity(preserve))
    }

    override suspend fun getPersistDataById(id: Int): PreserveData? {
        // The mapper turns a null entity into null, so a missing row gives null here instead of an
        // exception.
        return preserveDataEntityToPreserveData(roomDao.driverDao().getPersistDataById(id))
    }

    override fun observeCombinedLocation(): CombinedLocationLiveData {
        // Returns the injected instance itself, not a copy or a new LiveData, so all observers
        // share its state; the other observe methods below do the same.
        return combinedLocationListener
    }

    override fun observeConnectionLiveData(): ConnectionLiveData {
        return connectionLiveData
    }

    override fun observeUserProfileLiveData(): UserProfileLiveData {
        return userProfileLiveData
    }

    override fun observeLocationProviderStateLiveData(): LocationProviderStateLiveData {
        return locationProviderStateLiveData
    }

    override fun observeIsMonitoringStartedLiveData(): IsMonitoringStartedLiveData {
        return isMonitoringStartedLiveData
    }

    override fun observeCombinedSensorLiveData(): CombinedSensorLiveData {
        return combinedSensorLiveData
    }
}
