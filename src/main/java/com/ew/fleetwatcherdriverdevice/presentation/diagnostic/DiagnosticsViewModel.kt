/*
 * Sends a diagnostic data string to the server through the repository and publishes each attempt
 * as a Resource that moves from loading to success or error. It also mirrors the stored sequence
 * number into LiveData by listening for shared-preference changes, from registration in init until
 * onCleared. The repository's profile, sensor, location and message streams are passed straight
 * through. Dependencies are injected in init, which must run before the property initializers that
 * read the repository.
 */
package com.ew.fleetwatcherdriverdevice.presentation.diagnostic

import android.app.Application
import android.content.SharedPreferences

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
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DiagnosticResult
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

class DiagnosticsViewModel(val context: Application) : BaseViewModel(context) {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var driversRepository: Repository

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Holds the state of the latest diagnostic request, and sendDiagnosticToApi reads its LOADING
     * status to decide whether to start a new one.
     */
    private var _diagnosticResult =
        MutableLiveData<Resource<DiagnosticResult>>()
    private val _seqNum = MutableLiveData<Long>()

    /**
     * Reacts only to the sequence-number key and ignores changes to any other preference.
     */
    private val sequenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "com.ew.fleetwatcherdriverdevice.prefs.current_sequence_number" -> {
                _seqNum.value = prefs.lastSequenceNumber
            }

        }
    }
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay above the initializers that read driversRepository; otherwise reading the lateinit
     * property would throw UninitializedPropertyAccessException.
     */
    init {
        initializeDagger()
        prefs.registerOnSharedPreferenceChangeListener(sequenceListener)

    }

    /**
     * Returns the same LiveData on every call and seeds it with the stored value, so a new
     * observer gets a number even if the preference has not changed yet.
     */
    fun observeSequence(): LiveData<Long> = _seqNum.apply { value = prefs.lastSequenceNumber }


    /**
     * The getter asks the repository again on every read instead of caching the result.
     */
    val allMessages: LiveData<List<MessageUdp>> get() = driversRepository.getAllMessagesLiveData()

    val diagnosticResult: LiveData<Resource<DiagnosticResult>> get() = _diagnosticResult

    /**
     * Diagnostic sender section
     */

    fun sendDiagnosticToApi(mMessage: String, ): LiveData<Resource<DiagnosticResult>> {
        // While a request is in flight, a repeat call starts nothing and returns the pending
        // LiveData. Before the first call the value is null, so the status is null rather than
        // LOADING and the request is sent.
        if(diagnosticResult.value?.status != Resource.Status.LOADING){
            sendDiagnosticToApiRequest(mMessage)
        }
        return diagnosticResult
    }

    var observeUserProfileLiveData: UserProfileLiveData = driversRepository.observeUserProfileLiveData()
    var observeCombinedSensorLiveData: CombinedSensorLiveData = driversRepository.observeCombinedSensorLiveData()

    fun observeLocationNew(): CombinedLocationLiveData = driversRepository.observeCombinedLocation()


    private fun sendDiagnosticToApiRequest(dataString: String) {

        // The body is the base header map plus "data"; because "data" is written after putAll, it
        // overwrites any header entry with the same key.
        val bodyMap = mutableMapOf<String, String>()
        val headersMap = Utils.getHeadersBaseMap(context)
        bodyMap.putAll(headersMap)
        bodyMap["data"] = dataString

        // Loading is set synchronously, before the subscription, so a second sendDiagnosticToApi
        // call made at once already sees LOADING.
        _diagnosticResult.value = Resource.loading(null)
        // The work runs on the io scheduler, and results are delivered on the main thread because
        // the callbacks assign LiveData.value directly.
        addDisposable(
            driversRepository.sendDriverDiagnostic(bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result->
                    if(result != null) {
                            // success
                        _diagnosticResult.value = Resource.success(result)

                    } else {
                            // no result came back
                        _diagnosticResult.value =
                            Resource.error(
                                "Error happened",
                                AppException(
                                    null, context.getString(R.string.error_happened)
                                )
                            )
                    }

                }, { t: Throwable? ->
                    Timber.e("error: $t")
                    // Every branch posts an error, so the status leaves LOADING and later sends
                    // are accepted again. For HTTP errors the message comes from the converted
                    // error body, translated when possible, and the status code is kept.
                    when (t) {
                        is HttpException -> {
                            val errorResponse = Utils.errorConverter(context, retrofit, t)
                            _diagnosticResult.value = Resource.error(
                                "Error happened",
                                AppException(
                                    t, Utils.getTranslatedIfHas(context, errorResponse.message),
                                    t.code()
                                )
                            )
                        }
                        is NoNetworkException -> _diagnosticResult.value =
                            Resource.error("Error happened", AppException(t, context.getString(R.string.error_no_internet_connection)))
                        else -> _diagnosticResult.value = Resource.error("Error happened", AppException(t, context.getString(R.string.error_happened)))
                    }
                }))
    }


    override fun onCleared() {
        super.onCleared()
        // Removes the listener so the preference change no longer writes into this cleared
        // ViewModel.
        prefs.unregisterOnSharedPreferenceChangeListener(sequenceListener)
    }


    private fun initializeDagger() {
        App.appComponent.inject(this)
    }
}
