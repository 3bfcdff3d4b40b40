/*
 * Drives the truck screen's server calls: listing equipment, listing equipment with trailers,
 * coupling to and uncoupling from a unit, reading the driver's status and opening the last scale
 * ticket. Each public getter returns a LiveData of Resource and starts a request only when that
 * LiveData is not already LOADING, so repeated calls share one request in flight. Each request
 * builds its parameters as headers on top of Utils.getHeadersBaseMap, sets LOADING, runs on the io
 * scheduler and writes success or a mapped error on the main thread. A successful driver status is
 * also copied into prefs.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.AppException
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.common.NoNetworkException
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverScaleTicketResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Equipment
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAssociation
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentWithTrailersResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

const val ANDROID = "Android"

/**
 * Dependencies are field-injected from init, so retrofit, api and driversRepository can be used
 * once the constructor has finished.
 */
class TruckViewModel(val context: Application) : BaseViewModel(context) {

    @Inject
    lateinit var retrofit: Retrofit
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var driversRepository : Repository

    /**
     * equipmentResult and equipmentWithTrailersResults are public. The other holders are private
     * and reachable only through their getters.
     */
    var equipmentResult = MutableLiveData<Resource<EquipmentResult>>()
    var equipmentWithTrailersResults = MutableLiveData<Resource<EquipmentWithTrailersResult>>()
    /**
     * Private twin of equipmentWithTrailersResults. Only this one gates new trailer requests, and
     * the public one is given the same states.
     */
    private var equipmentWithTrailersResult = MutableLiveData<Resource<EquipmentWithTrailersResult>>()
    /**
     * Shared by coupling and uncoupling. While either request is LOADING, a call to the other
     * returns this same LiveData and sends nothing.
     */
    private var resultAssociate = MutableLiveData<Resource<EquipmentAssociation>>()
    private var driverStatusResult = MutableLiveData<Resource<DriverStatus>>()
    /**
     * Tracks the scale ticket lookup. Success here also means the viewer intent has already been
     * started.
     */
    private var driverLastTicketUrl = MutableLiveData<Resource<DriverScaleTicketResult>>()

    init {
        initializeDagger()
    }


    /**
     * While a list request is LOADING, no second request is sent and the caller gets the same
     * LiveData. Any other state, including null, success or error, starts a fresh request.
     */
    fun getListOfTrucks(custId: Int): LiveData<Resource<EquipmentResult>> {
        if (equipmentResult.value?.status != Resource.Status.LOADING) {
            getListOfTrucksRequest(custId)
        }
        return equipmentResult
    }

    private fun getListOfTrucksRequest(custId: Int) {
        val headerHashMap = Utils.getHeadersBaseMap(context)
        // The customer id is sent as a header, as are all request parameters in this class.
        headerHashMap["custid"] = custId.toString()

        // Set before subscribing, so a second call made right after this one sees LOADING and is
        // skipped.
        equipmentResult.value = Resource.loading(null)
        // The call runs on the io scheduler and results come back on the main thread, which is why
        // the callbacks below can assign value directly.
        addDisposable(
            driversRepository.getEquipmentList(headerHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        // A null response is reported as the generic error.
                        equipmentResult.value = Resource.success(data)
                    } else {
                        equipmentResult.value = Resource.error(
                            "Error happened",
                            AppException(null,context.getString(R.string.error_happened))
                        )
                    }
                }, { e ->
                    Timber.e("error: $e")
                    // Errors are mapped three ways. For an HTTP error, the body is converted
                    // through retrofit, its message goes through Utils.getTranslatedIfHas and the
                    // status code is kept. A NoNetworkException gets the no-internet text, and
                    // anything else gets the generic text. Every request below uses the same
                    // mapping.
                    if (e is HttpException) {
                        val error = Utils.errorConverter(context, retrofit, e)
                        equipmentResult.value = Resource.error(
                            "Error happened",
                            AppException(
                                e,
                                Utils.getTranslatedIfHas(context, error.message), errorCode=e.code()
                            )
                        )
                    } else {
                        if (e is NoNetworkException) {
                            equipmentResult.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_no_internet_connection))
                            )
                        } else {
                            equipmentResult.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_happened))
                            )
                        }
                    }
                })
        )
    }

    /**
     * Uses the same LOADING gate, checked against the private holder only.
     */
    fun getListOfTrucksWithTrailers(custId: Int, dvir: Boolean): LiveData<Resource<EquipmentWithTrailersResult>> {
        if (equipmentWithTrailersResult.value?.status != Resource.Status.LOADING) {
            getListOfTrucksWithTrailersRequest(custId, dvir)
        }
        return equipmentWithTrailersResult
    }

    private fun getListOfTrucksWithTrailersRequest(custId: Int, dvir: Boolean) {
        val headerHashMap = Utils.getHeadersBaseMap(context)
        headerHashMap["custid"] = custId.toString()
        // The dvir header is present only when dvir is true. When dvir is false the header is left
        // out rather than sent as false.
        if(dvir) {
            headerHashMap["dvir"] = "dvir"
        }

        // Both holders are set to LOADING together. Only the private one is checked by the
        // getter's gate.
        equipmentWithTrailersResult.value = Resource.loading(null)
        equipmentWithTrailersResults.value = Resource.loading(null)
        addDisposable(
            driversRepository.getEquipmentWithTrailers(headerHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        // Success goes to both holders, keeping them in step.
                        equipmentWithTrailersResult.value = Resource.success(data)
                        equipmentWithTrailersResults.value = Resource.success(data)
                    } else {
                        equipmentWithTrailersResult.value = Resource.error(
                            "Error happened",
                            AppException(null,context.getString(R.string.error_happened))
                        )
                        equipmentWithTrailersResults.value = Resource.error(
                            "Error happened",
                            AppException(null,context.getString(R.string.error_happened))
                        )
                    }
                }, { e ->
                    Timber.e("error: $e")
                    if (e is HttpException) {
                        val error = Utils.errorConverter(context, retrofit, e)
                        equipmentWithTrailersResult.value = Resource.error(
                            "Error happened",
                            AppException(
                                e,
                                Utils.getTranslatedIfHas(context, error.message), errorCode=e.code()
                            )
                        )
                        // In the HTTP branch, each holder gets its own AppException built from the
                        // same message and code.
                        equipmentWithTrailersResults.value = Resource.error(
                            "Error happened",
                            AppException(
                                e,
                                Utils.getTranslatedIfHas(context, error.message), errorCode=e.code()
                            )
                        )
                    } else {
                        if (e is NoNetworkException) {
                            equipmentWithTrailersResult.value = Resource.error(
                                "Error happened",
                                AppException(e, context.getString(R.string.error_no_internet_connection))
                            )
                        } else {
                            equipmentWithTrailersResult.value = Resource.error(
                                "Error happened",
                                AppException(e, context.getString(R.string.error_happened))
                            )
                        }
                        // Copies the no-network or generic error already stored in the private
                        // holder into the public one.
                        equipmentWithTrailersResults.value = equipmentWithTrailersResult.value
                    }
                })
        )
    }


    /**
     * trailerList defaults to null. When it is given, its ids are sent with the coupling request.
     * The result lands in resultAssociate, which is shared with disAssociateEquipment.
     */
    fun associateEquipment(custId: Int, eqId: Int, lat: Double, lng: Double, forceCouple: Boolean, trailerList: List<Equipment>? = null): LiveData<Resource<EquipmentAssociation>> {
        if (resultAssociate.value?.status != Resource.Status.LOADING) {
            associateEquipmentRequest(custId, eqId, lat, lng, forceCouple, trailerList)
        }
        return resultAssociate
    }

    private fun associateEquipmentRequest(custId: Int, eqId: Int, lat: Double, lng: Double, forceCouple: Boolean, trailerList: List<Equipment>?) {
        val headerHashMap = Utils.getHeadersBaseMap(context)
        headerHashMap["custid"] = custId.toString()
        headerHashMap["eqid"] = eqId.toString()
        headerHashMap["lat"] = lat.toString()
        headerHashMap["lng"] = lng.toString()
        // Booleans are sent as the strings "true" or "false".
        headerHashMap["force_couple"] = forceCouple.toString()
        headerHashMap["platform"] = "Android"
        // Brand, manufacturer and model joined as "B; M, X", for example.
        headerHashMap["model"] = android.os.Build.BRAND + "; " + android.os.Build.MANUFACTURER + ", " + android.os.Build.MODEL
        // For example, SDK_INT 34 with RELEASE "14" gives "SDK: 34 (ver 14)".
        headerHashMap["version"] = "SDK: " + android.os.Build.VERSION.SDK_INT + " (ver " + android.os.Build.VERSION.RELEASE + ")"
        headerHashMap["app_version"] = "2026.8.0 (110)"
        if(trailerList != null) {
            // Trailers with eqId 5 and 9 give "5,9". A null list leaves the header out, while an
            // empty list still sends it with no ids.
            headerHashMap["trailer_ids"] = trailerList.map { it.eqId }.joinToString(separator = ",")
        }

        // LOADING here also blocks disAssociateEquipment until this request settles.
        resultAssociate.value = Resource.loading(null)
        addDisposable(
            driversRepository.associateNewEquipment(headerHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        resultAssociate.value = Resource.success(data)
                    } else {
                        resultAssociate.value = Resource.error(
                            "Error happened",
                            AppException(null,context.getString(R.string.error_happened))
                        )
                    }
                }, { e ->
                    Timber.e("error: $e")
                    if (e is HttpException) {
                        val error = Utils.errorConverter(context, retrofit, e)
                        resultAssociate.value = Resource.error(
                            "Error happened",
                            AppException(
                                e,
                                Utils.getTranslatedIfHas(context, error.message), errorCode=e.code()
                            )
                        )
                    } else {
                        if (e is NoNetworkException) {
                            resultAssociate.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_no_internet_connection))
                            )
                        } else {
                            resultAssociate.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_happened))
                            )
                        }
                    }
                })
        )
    }

    /**
     * Its result reaches anyone observing associateEquipment's LiveData too, since both write
     * resultAssociate.
     */
    fun disAssociateEquipment(custId: Int, eqId: Int, lat: Double, lng: Double, skipCouple: Boolean): LiveData<Resource<EquipmentAssociation>> {
        println("DISASSOCIATE: SKIP DECOUPLE?? ${skipCouple}")
        if (resultAssociate.value?.status != Resource.Status.LOADING) {
            disAssociateEquipmentRequest(custId, eqId, lat, lng, skipCouple)
        }
        return resultAssociate
    }

    private fun disAssociateEquipmentRequest(custId: Int, eqId: Int, lat: Double, lng: Double, skipCouple: Boolean) {
        val headerHashMap = Utils.getHeadersBaseMap(context)
        headerHashMap["custid"] = custId.toString()
        headerHashMap["eqid"] = eqId.toString()
        headerHashMap["lat"] = lat.toString()
        headerHashMap["lng"] = lng.toString()
        // Unlike coupling, which sends force_couple, trailer ids and device details, uncoupling
        // sends only the ids, the position and skip_couple.
        headerHashMap["skip_couple"] = skipCouple.toString()

        resultAssociate.value = Resource.loading(null)
        addDisposable(
            driversRepository.disAssociateEquipment(headerHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        resultAssociate.value = Resource.success(data)
                    } else {
                        resultAssociate.value = Resource.error(
                            "Error happened",
                            AppException(null, context.getString(R.string.error_happened))
                        )
                    }
                }, { e ->
                    Timber.e("error: $e")
                    if (e is HttpException) {
                        val error = Utils.errorConverter(context, retrofit, e)
                        resultAssociate.value = Resource.error(
                            "Error happened",
                            AppException(
                                e,
                                Utils.getTranslatedIfHas(context, error.message), errorCode=e.code()
                            )
                        )
                    } else {
                        if (e is NoNetworkException) {
                            resultAssociate.value = Resource.error(
                                "Error happened",
                                AppException(e, context.getString(R.string.error_no_internet_connection))
                            )
                        } else {
                            resultAssociate.value = Resource.error(
                                "Error happened",
                                AppException(e, context.getString(R.string.error_happened))
                            )
                        }
                    }
                })
        )
    }

    /**
     * Resets the status holder to null so that a new observer does not receive the previous
     * result. The gate in getDriverStatus treats null as not loading.
     */
    fun clearDriverStatus() {
        driverStatusResult.value = null
    }

    /**
     * Same gate: a status request already LOADING is not repeated.
     */
    fun getDriverStatus(): LiveData<Resource<DriverStatus>> {
        if (driverStatusResult.value?.status != Resource.Status.LOADING) {
            makeDriverStatusRequest()
        }
        return driverStatusResult
    }

    private fun makeDriverStatusRequest() {
        val headerHashMap = Utils.getHeadersBaseMap(context)

        // On the main thread the loading state is set immediately, as the other requests do with
        // value. From another thread, postValue delivers it on the main thread later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            driverStatusResult.value = Resource.loading(null)
        } else {
            driverStatusResult.postValue(Resource.loading(null))
        }
        addDisposable(
            api.getDriverStatus(headerHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        // Prefs are written before success is set, so observers reacting to
                        // success already read the new status from prefs.
                        saveDriverStatus(data.status)
                        driverStatusResult.value = Resource.success(data)
                    } else {
                        driverStatusResult.value = Resource.error(
                            "Error happened",
                            AppException(null,context.getString(R.string.error_happened))
                        )
                    }
                }, { e ->
                    Timber.e("error: $e")
                    if (e is HttpException) {
                        val error = Utils.errorConverter(context, retrofit, e)
                        driverStatusResult.value = Resource.error(
                            "Error happened",
                            AppException(
                                e,
                                Utils.getTranslatedIfHas(context, error.message), errorCode=e.code()
                            )
                        )
                    } else {
                        if (e is NoNetworkException) {
                            driverStatusResult.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_no_internet_connection))
                            )
                        } else {
                            driverStatusResult.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_happened))
                            )
                        }
                    }
                })
        )
    }

    /**
     * Same gate. Each call that is not blocked opens the ticket again on success.
     */
    fun getLastTicketUrl(): LiveData<Resource<DriverScaleTicketResult>> {
        if (driverLastTicketUrl.value?.status != Resource.Status.LOADING) {
            makeScaleTicketRequest()
        }
        return driverLastTicketUrl
    }

    /**
     * Sends only the base headers; the server picks the ticket.
     */
    private fun makeScaleTicketRequest() {
        val headerHashMap = Utils.getHeadersBaseMap(context)

        driverLastTicketUrl.value = Resource.loading(null)
        addDisposable(
            api.getLastScaleTicket(headerHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data?.ticketNum != null) {
                        // Only a response with a ticket number counts. A null body or a missing
                        // ticketNum falls to the toast and error branch.
                        val baseUrl: String = ApiInfo.currentBaseUrl
                        // For example, ticket 42 gives {base}/scale_ticket_pdf/42/{android id}.
                        val url = baseUrl + "/scale_ticket_pdf/" + data.ticketNum + "/" + Utils.getAndroidId(context)
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Required because the activity is started from the Application context,
                        // which has no task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.parse(url)
                        context.startActivity(intent)
                        driverLastTicketUrl.value = Resource.success(data)
                    } else {
                        // The user sees the toast, while observers receive the generic error.
                        Toast.makeText(context, "There are no scale tickets listed under this asset name.", Toast.LENGTH_LONG).show()
                        driverLastTicketUrl.value = Resource.error(
                            "Error happened",
                            AppException(null,context.getString(R.string.error_happened))
                        )
                    }
                }, { e ->
                    Timber.e("error: $e")
                    if (e is HttpException) {
                        val error = Utils.errorConverter(context, retrofit, e)
                        driverLastTicketUrl.value = Resource.error(
                            "Error happened",
                            AppException(
                                e,
                                Utils.getTranslatedIfHas(context, error.message), errorCode=e.code()
                            )
                        )
                    } else {
                        if (e is NoNetworkException) {
                            driverLastTicketUrl.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_no_internet_connection))
                            )
                        } else {
                            driverLastTicketUrl.value = Resource.error(
                                "Error happened",
                                AppException(e,context.getString(R.string.error_happened))
                            )
                        }
                    }
                })
        )
    }

    /**
     * Copies a status profile into prefs and marks the user as logged in.
     */
    private fun saveDriverStatus(statusProfile: StatusProfile) {
        prefs.isLoggedIn = true
        prefs.currentProfile = statusProfile
        // A null eqId is stored as -1, the same value CustomersFragment writes when the customer
        // changes.
        prefs.equipmentId = statusProfile.eqId ?: -1
        prefs.currentEqupAssetName = statusProfile.assetName

        // The customer name and id overwrite prefs only when present. A null or empty name, or a
        // null or negative id, leaves the previous value.
        if (!statusProfile.custName.isNullOrEmpty()) {
            prefs.associateName = statusProfile.custName
        }
        if (statusProfile.custId != null && statusProfile.custId >= 0) {
            prefs.custIdAssociateId = statusProfile.custId
        }
        // Only ever sets the flag to true. A false value leaves whatever MainActivity already
        // holds.
        if (statusProfile.shouldSendPackets) {
            MainActivity.shouldSendPackets = true
        }
    }

    private fun initializeDagger() {
        App.appComponent.inject(this)
    }
}
