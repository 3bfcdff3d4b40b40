package com.ew.fleetwatcherdriverdevice

import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.navigation.findNavController
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.google.gson.Gson
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.StandIns
import java.net.BindException
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder

/** Test support: a driver logged in on the stand-in back end (NOAH), and the app's main screen. */
object DriverSession {
    const val MOBILE_ID = "robolectric-device"
    var controller: ActivityController<MainActivity>? = null

    /** Starts the stand-ins, waiting while another run on this machine holds their ports. */
    fun startStandIns() {
        val end = System.currentTimeMillis() + 180_000
        while (true) {
            try { return StandIns.start() } catch (e: BindException) { if (System.currentTimeMillis() > end) throw e }
            Thread.sleep(1000)
        }
    }

    /** Logs the driver in as this device and, with eqId, couples the truck, as the app's own calls would. */
    fun start(email: String = "dan@drivers.example", pwd: String = "driver-pass-7", eqId: Int? = 101) {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, MOBILE_ID)
        shadowOf(app).grantPermissions(*BaseFragment.LOCATION)
        app.getSharedPreferences("api_settings_prefs", Context.MODE_PRIVATE).edit()
            .putString("endpoint_mobile_api", ApiInfo.Environment.NOAH.baseUrl).commit()
        post("driver_login_unique", "email" to email, "pwd" to pwd)
        if (eqId != null) post("driver_equipment_associate", "eqid" to "$eqId", "custid" to "12")
        // What the app keeps after its own login and status calls.
        App.prefs!!.isLoggedIn = true
        App.prefs!!.currentProfile = Gson().fromJson(post("driver_status"), DriverStatus::class.java).status
    }

    fun post(path: String, vararg fields: Pair<String, String>): String {
        val c = URI("${ApiInfo.Environment.NOAH.baseUrl}/$path").toURL().openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        val form = (fields.toList() + ("mobileid" to MOBILE_ID) + ("os" to "Android"))
        c.outputStream.use { out -> out.write(form.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray()) }
        return c.inputStream.use { it.readBytes().decodeToString() }
    }

    /** The main screen, with MonitoringService bound as the app binds it. */
    fun launchMain(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MonitoringService::class.java)
        val service = Robolectric.buildService(MonitoringService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, MonitoringService::class.java), service.onBind(intent))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // The splash routes on its own; what the next screen asks for on arrival is let land first.
        idle { activity.findNavController(R.id.my_nav_host_fragment).currentDestination?.id != R.id.splashFragment }
        Thread.sleep(500)
        idle()
        return activity
    }

    /** Lets time pass and background replies land on the main thread until the condition holds (60 s at most). */
    fun idle(until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 60_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("condition not met in 60 s")
    }
}
