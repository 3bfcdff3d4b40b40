/*
 * Fetches help-document HTML for HtmlViewer. createManualTicketRequest POSTs the caller's form
 * string to the helpdocs endpoint under ApiInfo.currentFWBaseUrl and publishes the response text
 * through htmlString. The Dagger fields are filled in init from App.appComponent, but the request
 * builds its own OkHttpClient instead of using them. The call runs asynchronously, so htmlString
 * is set from OkHttp's worker thread, and a failed send is only logged.
 */
package com.ew.fleetwatcherdriverdevice.presentation.htmlViewer

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import java.io.IOException
import javax.inject.Inject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit

class HtmlViewerViewModel(context: Application) : BaseViewModel(context) {

    //these are the objects that we need
    @Inject
    lateinit var retrofit: Retrofit

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var driversRepository: Repository

    val context: Application = context


    //this is what we want to return
    var htmlString = MutableLiveData<String>()

    /**
     * App.appComponent must already be set up before any instance of this view model is created,
     * or injection fails here.
     */
    init {
        initializeDagger()
    }

    private fun initializeDagger() {
        App.appComponent.inject(this)
    }

    //posts the form data and publishes the returned HTML
    fun createManualTicketRequest(ticketDetails: String) {
        val client = OkHttpClient()

        // The string is sent as the body unchanged, so callers must pass text that is already
        // form-shaped, like "a=1&b=2".
        val requestBody: RequestBody = ticketDetails.toRequestBody("application/x-www-form-urlencoded".toMediaType())

        val manualRequest: Request = Request.Builder()
            .addHeader("ContentType", "application/x-www-form-urlencoded")
            .url(ApiInfo.currentFWBaseUrl + "/api/v1/helpdocs/get_doc_html")
            .post(requestBody)
            .build()

        // enqueue returns at once; exactly one of onFailure or onResponse runs later on an OkHttp
        // worker thread.
        client.newCall(manualRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Log.e("OkHttp Error", "Denial request failed to send.")
            }

            //we got a response back
            override fun onResponse(call: Call, response: Response) {
                // use closes the response when the block ends, whether it finishes normally or
                // throws.
                response.use {
                    // A non-2xx status throws before postValue, so htmlString keeps its previous
                    // value.
                    if (!response.isSuccessful) throw IOException("Unexpected code $response ----- $call")

                    //get our response as a string and then post the value
                    var responseBody: ResponseBody = response.body!!
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    var responseContent = responseBody.string()

                    // postValue is required because this runs off the main thread, and observers
                    // receive the HTML on the main thread.
                    htmlString.postValue(responseContent)
                }
            }
        })
    }
}
