/*
 * Sends requests through an OkHttpClient with BaseUrlInterceptor first, followed by an interceptor
 * that records the URL and answers 200 itself, so nothing reaches the network. Each check sets
 * ApiInfo's environment and compares the recorded scheme, host, port, path and query. @After sets
 * PRODUCTION again because the environment stays set in ApiInfo after a test ends.
 */
package com.ew.fleetwatcherdriverdevice.data.network

import android.os.Build
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseUrlInterceptorTest {
    @After
    fun reset() = ApiInfo.setEnvironment("PRODUCTION")

    /** Sends a request through BaseUrlInterceptor and returns the URL that would reach the network. */
    private fun sentUrl(url: String): String {
        var seen = ""
        val client = OkHttpClient.Builder()
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor { chain ->
                seen = chain.request().url.toString()
                // A response returned without calling proceed ends the chain here. The recorded
                // URL is the one BaseUrlInterceptor passed on.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body("".toResponseBody()).build()
            }
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().close()
        return seen
    }

    @Test
    fun rewritesHostToChosenEnvironment() {
        assertEquals(35, Build.VERSION.SDK_INT)
        // The lower-case name still selects NOAH. Scheme, host and port change while the path and
        // the query a=1 are kept.
        ApiInfo.setEnvironment("noah")
        assertEquals("http://devhost-b.example:33333/driver_status?a=1",
            sentUrl("https://api.tracking-service.example/driver_status?a=1"))
        // An unknown name still rewrites the URL: to https on api.vehicles.example, not to the
        // host the request named.
        ApiInfo.setEnvironment("no such environment")
        assertEquals("https://api.vehicles.example/driver_status",
            sentUrl("https://api.tracking-service.example/driver_status"))
    }
}
