/*
 * Sends a driver's approve or deny answer for a dispatch to the API, and clears the matching
 * notification once the server accepts it. respondDispatch picks the endpoint from the response
 * code and posts the ids as a form body. The base URL comes from ApiInfo and is fixed when this
 * object is created. The call is enqueued, so its result arrives later on an OkHttp background
 * thread.
 */
package com.ew.fleetwatcherdriverdevice

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class DispatchRequests {

    /**
     * Read once at construction, so switching the ApiInfo environment afterwards does not change
     * where this instance posts.
     */
    private val apiHostname: String = ApiInfo.currentBaseUrl

    fun respondDispatch(
        notifId: Int,
        context: Context?,
        responseCode: Int,
        mobileid: String,
        custid: Int,
        daid: Int,
        nmid: Int,
    ) {
        // The context must be non-null, because the cast of a null result to a non-null
        // NotificationManager throws before any request is made.
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val client = OkHttpClient()
        // Only code 1 approves. Any other value, such as 0 or 2, goes to the deny endpoint.
        val responseAddress: String = if (responseCode != 1) {
            "driver_pubnub_dispatch_deny"
        } else {
            "driver_pubnub_dispatch_approve"
        }
        val formBody: RequestBody = FormBody.Builder()
            .add("mobileid", mobileid)
            .add("custid", custid.toString())
            .add("daid", daid.toString())
            .add("nmid", nmid.toString())
            .build()
        val request: Request = Request.Builder()
            .url("$apiHostname/$responseAddress")
            .post(formBody)
            .build()
        // enqueue returns at once, so respondDispatch finishes before the server answers.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Log.e("OkHttp Error", "response failed to send.")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // A non-2xx status throws inside the callback. use still closes the response,
                    // and the notification stays visible.
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")
                    if (response.isSuccessful) {
                        // notifId must match the id used when the notification was posted, or
                        // nothing is removed.
                        notificationManager.cancel(notifId)
                    }
                    for ((name, value) in response.headers) {
                        println("$name: $value")
                    }
                    // The body can be read only once, so it is printed last, after the headers.
                    println(response.body!!.string())
                }
            }
        })

    }
}
