/*
 * Rewrites each outgoing request so that it goes to the scheme, host and port parsed from
 * ApiInfo.currentBaseUrl at the time of the call. The path, query and headers stay as they are. If
 * the value does not parse, the request is sent unchanged.
 */
package com.ew.fleetwatcherdriverdevice.data.network

import android.util.Log
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {
    private val TAG = "BaseUrlInterceptor"
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request() // var so the URL can be rewritten below

        Log.d(TAG, "Original URL: ${request.url}")
        Log.d(TAG, "ApiInfo.currentBaseUrl: ${ApiInfo.currentBaseUrl}")

        // Null unless the string is an absolute http or https URL; any path in it is ignored.
        val newHostUrl = ApiInfo.currentBaseUrl.toHttpUrlOrNull()
        Log.d(TAG, "Parsed newHostUrl from ApiInfo: $newHostUrl")

        if (newHostUrl != null) {
            val newUrl = request.url.newBuilder()
                .scheme(newHostUrl.scheme)
                .host(newHostUrl.host)
                .port(newHostUrl.port)
                .build()

            request = request.newBuilder()
                .url(newUrl)
                .build()
            Log.d(TAG, "Modified URL: ${request.url}")
        } else {
            Log.w(TAG, "Could not parse newHostUrl from ApiInfo.currentBaseUrl: ${ApiInfo.currentBaseUrl}. Using original URL.")
        }
        return chain.proceed(request)
    }
}
