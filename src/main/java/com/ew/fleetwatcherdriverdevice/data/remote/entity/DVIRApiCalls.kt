/*
 * Posts form-encoded DVIR parameters to the mobile API bridge connect endpoint. createDvirRequest
 * builds the request and enqueues it, so it returns before any reply arrives. The callback logs
 * send failures and prints the headers and body of successful replies to standard output.
 */
package com.ew.fleetwatcherdriverdevice.data.remote.entity

import android.app.Application
import android.util.Log

import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class DVIRApiCalls(
    val context: Application
): BaseViewModel(context) {
    /**
     * parameters must already be encoded form text such as a=1&b=2, because it is sent unchanged
     * as the body.
     */
    fun createDvirRequest(parameters: String, apiToken: String){
        val client = OkHttpClient()

        val mediaType = "application/x-www-form-urlencoded".toMediaType()
        val body = parameters.toRequestBody(mediaType)
        val request = Request.Builder()
            .addHeader("ContentType", "application/x-www-form-urlencoded")
            .url("${ApiInfo.currentFWBaseUrl}/api/v1/mobile_api_bridge/connect")
            .post(body)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Log.e("OkHttp Error", "Denial request failed to send.")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even when the non-success check throws.
                response.use {
                    if (!response.isSuccessful) throw IOException(
                        "Unexpected code $response ----- $call")
                    for ((name, value) in response.headers) {
                        println("$name: $value")
                    }
                    // string() reads the whole body and may be called only once per response.
                    println(response.body!!.string())
                }
            }

        })
    }
}
