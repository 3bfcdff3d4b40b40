package com.ew.fleetwatcherdriverdevice

import android.content.Context
import android.os.Looper
import android.provider.Settings
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Driver 7 of the stand-in back end (stubs/data/backend.json), reached through the app's own Api. */
object StandInDriver {
    const val MOBILE_ID = "a1b2c3d4e5f6a7b8"

    /** Logs in, takes truck 101 when [onTruck], and stores driver_status as the app does after login. */
    fun logIn(onTruck: Boolean = true): StatusProfile {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, MOBILE_ID)
        ApiInfo.setEnvironment("NOAH")
        ApiInfo.setFWEnvironment("NOAH")
        // The API option that MainActivity.onCreate reads.
        app.getSharedPreferences("api_settings_prefs", Context.MODE_PRIVATE).edit()
            .putString("endpoint_mobile_api", ApiInfo.Environment.NOAH.baseUrl).commit()
        val api = LoginViewModel(app).api
        val base = Utils.getHeadersBaseMap(app)
        api.logInUser(base + mapOf("email" to "dan@drivers.example", "pwd" to "driver-pass-7")).blockingFirst()
        if (onTruck) api.driverEquipmentAssociate(base + mapOf("custid" to "12", "eqid" to "101")).blockingFirst()
        val profile = api.getDriverStatus(base).blockingFirst().status
        App.prefs!!.currentProfile = profile
        MainActivity.shouldSendPackets = profile.shouldSendPackets
        return profile
    }

    /** Runs the main looper until [done] holds, giving background threads (UDP, HTTP, PubNub) up to 60 s. */
    fun awaitOnMain(done: () -> Boolean) {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("condition not met in time")
    }
}
