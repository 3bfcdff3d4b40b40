package com.ew.fleetwatcherdriverdevice.presentation.main

import android.Manifest
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import java.net.BindException
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StandIns

/**
 * The device the jobs' tests run the app on: the stand-ins started, the API options at NOAH, a
 * device id, battery and clock settings that raise no prompt, location granted unless asked
 * otherwise, and the monitoring service bindable when [withService].
 */
class Device(grantLocation: Boolean = true, withService: Boolean = false, noah: Boolean = true) {
    val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by launch, so reading activity, destination, shown or menu before launch throws.
     */
    lateinit var controller: ActivityController<MainActivity>
    /**
     * Stays null unless withService; then the service is created, and the app gets its binder when
     * it binds.
     */
    var service: ServiceController<MonitoringService>? = null
    val activity: MainActivity get() = controller.get()
    /**
     * Null when the nav controller has no current destination.
     */
    val destination get() = activity.findNavController(R.id.my_nav_host_fragment).currentDestination?.id
    val shown: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment
    val menu get() = activity.findViewById<Toolbar>(R.id.mainToolbar).menu

    init {
        // View models take the application from a factory kept from the JVM's first test: this test's, as in one process.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Other runs on this machine may hold the ports for a while.
        while (true) try { StandIns.start(); break } catch (e: BindException) { Thread.sleep(500) }
        // commit writes synchronously, so the endpoint is stored before the app starts and reads
        // it.
        if (noah) app.getSharedPreferences("api_settings_prefs", Context.MODE_PRIVATE).edit()
            .putString("endpoint_mobile_api", "http://devhost-b.example:33333").commit()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Reports the active network as wifi, so the app sees a connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        // A fixed value the app reads as the Android id; its mobile id in requests comes from
        // here.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, MOBILE_ID)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // Automatic time on and battery optimisation ignored, so neither prompt appears at launch.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        if (grantLocation) shadowOf(app).grantPermissions(*LOCATION)
        val component = ComponentName(app, MonitoringService::class.java)
        if (withService) {
            val intent = Intent(app, MonitoringService::class.java)
            service = Robolectric.buildService(MonitoringService::class.java, intent).create()
            // A bind to this intent hands the app the binder returned by the created service's
            // onBind.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service!!.get().onBind(intent))
        } else {
            // Without the service, bind attempts for this component fail.
            shadowOf(app).declareComponentUnbindable(component)
        }
    }

    /**
     * setup runs create, start, post-create, resume and visible; returning this lets calls chain.
     */
    fun launch(intent: Intent? = null): Device {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return this
    }

    fun close() {
        runCatching { controller.pause().stop().destroy() }
        StandIns.stop()
    }

    /**
     * Up to 4000 rounds: each advances the main looper clock by 50 ms and sleeps 10 ms for
     * background threads. A delay of 2 s in the app passes after 40 rounds, and the whole budget
     * is 200 s of looper time.
     */
    fun await(what: String, condition: () -> Boolean) {
        repeat(4000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /**
     * The id's resource entry name serves as the label in the failure message.
     */
    fun awaitAt(id: Int) = await(app.resources.getResourceEntryName(id)) { destination == id }

    /** Waits for a dialog other than [previous] and returns it. */
    fun awaitDialog(previous: Dialog? = null): Dialog {
        // The check uses !== so the same dialog object shown again is not taken as a new one.
        await("a dialog") { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    fun press(dialog: Dialog, which: Int) {
        // Other dialog types get no click, but the looper is still idled.
        when (dialog) {
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view showing exactly [text], or null. */
    fun find(text: String, root: View = activity.window.decorView): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(text, root.getChildAt(it)) }
        else -> null
    }

    /** Lists squeezed to no height by the test display get room for their rows. */
    private fun layOutLists(root: View = activity.window.decorView) {
        // Measured at the list's width and an exact 2000 px height, then laid out at that height
        // from its top, so its rows can be bound. Its children are not searched further.
        if (root is RecyclerView && root.height == 0 && root.isShown) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            root.layout(root.left, root.top, root.right, root.top + 2000)
        } else if (root is ViewGroup) (0 until root.childCount).forEach { layOutLists(root.getChildAt(it)) }
    }

    /** Clicks the view showing [text], or the nearest ancestor that takes clicks (a list row). */
    fun clickText(text: String) {
        // Lists are laid out again on every round, since rows may arrive after the first attempt.
        await("'$text' shown") { layOutLists(); find(text) != null }
        var view: View = find(text)!!
        // The text view in a list row usually has no listener itself, so the walk goes up to the
        // first parent that has one.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun clickMenu(itemId: Int) {
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the splash screen through the login form. */
    fun logIn(email: String, password: String) {
        awaitAt(R.id.splashFragment)
        await("splash buttons enabled") { activity.findViewById<View>(R.id.splashLoginButton).isEnabled }
        click(R.id.splashLoginButton)
        awaitAt(R.id.loginFragment)
        type(R.id.email, email)
        type(R.id.password, password)
        click(R.id.loginAction)
    }

    /** Logged in as [email], on the truck list (the driver's single customer, or [company]). */
    fun logInToTrucks(email: String, password: String, company: String? = null) {
        logIn(email, password)
        if (company != null) {
            awaitAt(R.id.customersFragment)
            clickText(company)
        }
        // Either truck screen counts; which one appears depends on the app.
        await("truck list") { destination == R.id.chooseNewTruckFragment || destination == R.id.chooseNewTrailerTractorFragment }
    }

    /** Logged in as Dan and driving TRUCK-101, chosen from the truck list. */
    fun drivingTruck101() {
        logInToTrucks(DAN, DAN_PASS)
        clickText("TRUCK-101")
        awaitAt(R.id.readyToGoFragment)
        await("driving") { label() == app.getString(R.string.driving) }
    }

    fun label() = activity.findViewById<TextView>(R.id.tvDrivingTruckLabel)?.text?.toString()

    fun asset() = activity.findViewById<TextView>(R.id.tvDrivingTruckAssetName)?.text?.toString()

    /** The start/stop button while driving, confirmed. */
    fun stopDriving() {
        // The current dialog is remembered, so only the confirmation opened by the click is
        // awaited.
        val before = ShadowDialog.getLatestDialog()
        click(R.id.switch_start_stop_button_layout_id_2)
        press(awaitDialog(before), android.content.DialogInterface.BUTTON_POSITIVE)
        await("stopped") { label() == app.getString(R.string.stopped) }
        // Stopped also requires the refreshed status to set a disassociation date on the stored
        // profile.
        await("status refreshed") { activity.prefs.currentProfile?.disassociationDate != null }
    }

    /** Once a PubNub client listens on [channel], and its long poll has started. */
    fun subscribed(channel: String) {
        await("$channel subscribed") { StandIns.awaitSubscribed(channel, 10) }
        // After the subscription, 20 rounds of 50 ms looper time and 50 ms sleep, about one
        // second, let the long poll start.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
    }

    /**
     * Matches the whole path with a leading slash, so "driver_status" selects only
     * "/driver_status" requests.
     */
    fun requests(path: String) = StandIns.httpReceived().filter { it.path() == "/$path" }

    companion object {
        const val MOBILE_ID = "a1b2c3d4e5f6a7b8"
        /**
         * Dan's login leads straight to trucks; Eve's leads to the company list.
         */
        const val DAN = "dan@drivers.example"
        const val DAN_PASS = "driver-pass-7"
        const val EVE = "eve@drivers.example"
        const val EVE_PASS = "driver-pass-8"
        /**
         * Foreground before background; the run-time prompt test grants them one at a time in this
         * order.
         */
        val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }
}
