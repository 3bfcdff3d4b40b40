/*
 * Fetches a manual-load token through the injected repository and publishes each stage as a
 * Resource in LiveData, and posts a form-encoded scale ticket straight through OkHttp. Dagger
 * fills the lateinit repository, api and retrofit fields from the init block, so they are ready
 * before any public method runs. getManualTicketData starts a request only when none is loading,
 * then hands back the same LiveData. The Rx chain works on the io scheduler and writes its result
 * on the main thread. The ticket post only logs its outcome and updates no LiveData.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.app.Application
import android.util.Log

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
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualScaleTicket
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualTokenResults
import com.ew.fleetwatcherdriverdevice.data.repository.Repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

import java.io.IOException

class ManualViewModel(private val context: Application) : BaseViewModel(context) {

    @Inject
    lateinit var driversRepository: Repository
    @Inject
    lateinit var api: Api
    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Holds the latest token state and is shared by every call to getManualTicketData, so
     * observers see LOADING, then SUCCESS or ERROR.
     */
    var manualTicketDataRequest =
        MutableLiveData<Resource<ManualTokenResults>>()
    var manualScaleTicket = MutableLiveData<Resource<ManualScaleTicket>>()

    init {
        // Injection has to run here, because the lateinit fields throw if they are read before
        // Dagger assigns them.
        initializeDagger()
    }

    private fun initializeDagger() {
        App.appComponent.inject(this)
    }

    fun getContext(): Application {
        return context
    }

    fun getManualTicketData(latString: String, longString: String): LiveData<Resource<ManualTokenResults>> {
        // If a fetch is already in flight, a repeat call returns the existing LiveData and starts
        // nothing. A first call, whose value is null, or a call after SUCCESS or ERROR starts a
        // new request.
        if (manualTicketDataRequest.value?.status != Resource.Status.LOADING) {
            getManualTicketDataRequest(latString,longString)
        }
        return manualTicketDataRequest
    }

    private fun getManualTicketDataRequest(latString: String, longString: String) {
        // The GPS coordinates and the literal shift and phase values are added on top of the
        // common base headers.
        val headers = Utils.getHeadersBaseMap(context)
        headers["pLoadGPSLat"] = latString
        headers["pLoadGPSLong"] = longString
        headers["shift"] = "shift"
        headers["phase"] = "phase"

        print("Initmap ---- $headers")
        // LOADING is set synchronously before subscribing, so the guard in getManualTicketData
        // sees it at once and blocks duplicate requests.
        manualTicketDataRequest.value = Resource.loading(null)
        addDisposable(
            driversRepository.getManualLoadToken(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { it: ManualTokenResults? ->
                        if (it != null) {
                            print("Response === $it")
                            manualTicketDataRequest.value = Resource.success(it)
                        } else {
                            // A null item is treated as a failure and reported with the generic
                            // error message.
                            manualTicketDataRequest.value = Resource.error(
                                "Error happened",
                                AppException(null, context.getString(R.string.error_happened))
                            )
                        }
                    }, {
                        Timber.e("error: $it")
                        if (it is HttpException) {
                            // The error body is parsed with the injected Retrofit, its message is
                            // translated when a translation exists, and the HTTP status code is
                            // kept in the AppException.
                            val response = Utils.errorConverter(context, retrofit, it)
                            manualTicketDataRequest.value = Resource.error(
                                "Failed to fetch manual load data: Empty or unsuccessful response",
                                AppException(
                                    it, Utils.getTranslatedIfHas(
                                        context,
                                        response.message
                                    ),
                                    it.code()
                                )
                            )
                        } else if (it is NoNetworkException) {
                            // A missing network gets its own message, so the user sees the
                            // no-internet text instead of the generic one.
                            manualTicketDataRequest.value = Resource.error(
                                "Error happened",
                                AppException(it, context.getString(R.string.error_no_internet_connection))
                            )
                        } else {
                            print("Error === $it")
                            manualTicketDataRequest.value = Resource.error(
                                "Error happened",
                                AppException(it, context.getString(R.string.error_happened))
                            )
                        }
                    }
                )
        )
    }
    fun createManualTicketRequest(ticketDetails: String) {

        // A new client is built on each call, so this request does not go through the injected
        // Retrofit setup or the base headers.
        val client = OkHttpClient()
        val mediaType = "application/x-www-form-urlencoded".toMediaType()
        val body = ticketDetails.toRequestBody(mediaType)
        // The URL is built from ApiInfo.currentFWBaseUrl when the request is made, so it follows
        // whichever base URL is current at that moment.
        val request = Request.Builder()
            .addHeader("ContentType", "application/x-www-form-urlencoded")
            .url(ApiInfo.currentFWBaseUrl + "/api/v1/manual-loadout/create-scale-ticket")
            .post(body)
            .build()

        // enqueue runs asynchronously, and its callbacks arrive on an OkHttp worker thread, not
        // the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Log.e("OkHttp Error", "Denial request failed to send.")
            }

            override fun onResponse(call: Call, response: Response) {
                    // use closes the response even if the status check below throws.
                    response.use {
                        // Any non-2xx status becomes an IOException thrown inside the callback, so
                        // the headers and body are printed only for successful responses.
                        if (!response.isSuccessful) throw IOException("Unexpected code $response ----- $call")
                        for ((name, value) in response.headers) {
                            println("$name: $value")
                        }
                        println(response.body!!.string())
                    }
                }
            })
    }
}
