/*
 * Backs the ready-to-go screen. Dagger injects the API, repository and Retrofit, and the view
 * model exposes the repository's monitoring-state and user-profile live data. It runs two RxJava
 * network calls. An equipment authorization lookup flows from getEquipmentAuthorizationData
 * through the repository into equipmentAuthorizationRequest, first as a loading Resource and then
 * as success or error, delivered on the main thread. An alternate-broker history post only keeps
 * the server's message in a private field.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.AppException
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.common.NoNetworkException
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Company
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentAuthorizationResult
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.IsMonitoringStartedLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

class ReadyToGoViewModel(val context: Application) : BaseViewModel(context) {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var driversRepository: Repository

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Lazily created; written by addAlternateBrokerHistory but never exposed outside this class.
     */
    private val responseMessage: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val isMonitoringStartedLiveData: IsMonitoringStartedLiveData
    val userProfileLiveData: UserProfileLiveData

    /**
     * Holds the alternate-broker subscription; onCleared clears it so its callback cannot run
     * after the view model is gone.
     */
    private val disposable = CompositeDisposable()

    /**
     * Shared result holder: each request first posts LOADING, then a success or error Resource,
     * and observers of the returned LiveData see both.
     */
    var equipmentAuthorizationRequest: MutableLiveData<Resource<EquipmentAuthorizationResult>> = MutableLiveData()

    /**
     * Injection must come first, because the repository used on the next lines is a lateinit field
     * that throws if read before it is set.
     */
    init {
        initializeDagger()
        isMonitoringStartedLiveData = driversRepository.observeIsMonitoringStartedLiveData()
        userProfileLiveData = driversRepository.observeUserProfileLiveData()
    }

    private fun initializeDagger() {
        App.appComponent.inject(this)
    }

    /**
     * Disposes pending subscriptions before the base class runs its own cleanup.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * Adds the company id as the abId header on top of the common headers; failures are only
     * logged and leave responseMessage unchanged.
     */
    fun addAlternateBrokerHistory(company: Company) {
        val headers = Utils.getHeadersBaseMap(context)
        headers["abId"] = company.companyId.toString()
        api.createAlternateBrokerHistory(headers)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { rb ->
                            responseMessage.value = rb.message
                        },
                        { e ->
                            Timber.e("error: $e")
                        }
                )
                .also { disposable.add(it) }
    }

    /**
     * While a request is LOADING, further calls return the same LiveData without refetching, so an
     * eqId passed during that time is ignored.
     */
    fun getEquipmentAuthorizationData(eqId: String): LiveData<Resource<EquipmentAuthorizationResult>> {
        // start a new request unless one is already loading
        if (equipmentAuthorizationRequest.value?.status != Resource.Status.LOADING) {
            getEquipmentAuthorizationRequest(eqId)
        }

        return equipmentAuthorizationRequest
    }

    private fun getEquipmentAuthorizationRequest(eqId: String) {
        val headers = Utils.getHeadersBaseMap(context)
        headers["eqId"] = eqId

        // Set synchronously before subscribing, so a second call made right away already sees
        // LOADING and does not start another request.
        equipmentAuthorizationRequest.value = Resource.loading(null)
        // Network work runs on the IO scheduler; results are set on the main thread, as assigning
        // LiveData.value requires.
        driversRepository.getEquipmentAuthorization(headers)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result!=null) equipmentAuthorizationRequest.value = Resource.success(result)
                else equipmentAuthorizationRequest.value = Resource.error("Error happened", AppException(null, context.getString(R.string.error_happened)))
            }, { e ->
                Timber.e("error: $e")
                // HTTP errors carry the server's message, translated when a translation exists,
                // plus the status code; offline and all other errors get fixed string resources.
                when (e) {
                    is HttpException -> {
                        val response = Utils.errorConverter(context, retrofit, e)
                        equipmentAuthorizationRequest.value = Resource.error("Error happened", AppException(e, Utils.getTranslatedIfHas(context, response.message), e.code()))
                    }
                    is NoNetworkException -> {
                        equipmentAuthorizationRequest.value = Resource.error("Error happened", AppException(e, context.getString(R.string.error_no_internet_connection)))
                    }
                    else -> {
                        print("Error === $e")
                        equipmentAuthorizationRequest.value = Resource.error("Error happened", AppException(e, context.getString(R.string.error_happened)))
                    }
                }
            }).also { addDisposable(it) }
    }
}
