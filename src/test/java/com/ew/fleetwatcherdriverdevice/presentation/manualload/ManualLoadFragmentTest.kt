/*
 * Drives the manual-load screen from end to end. A GPS location is simulated and a session is
 * started, then the screen is opened from the toolbar menu while the activity is in driving mode.
 * The test fills the ticket form, submits and confirms, and checks the create-scale-ticket request
 * that StandIns recorded. DriverSession.idle serves as a wait-until for each asynchronous step,
 * and StandIns is stopped in tearDown so the next run starts afresh.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.ew.fleetwatcherdriverdevice.DriverSession
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class ManualLoadFragmentTest {
    @Before fun setUp() = DriverSession.startStandIns()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun manualTicketFromTheMenuWhileDrivingReachesTheBackEnd() {
        val app = RuntimeEnvironment.getApplication()
        // The location is simulated before DriverSession.start and launchMain, so one is already
        // available when the session and screen come up.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.0; longitude = -105.0 })
        DriverSession.start()
        val activity = DriverSession.launchMain()
        activity.isDrivingMode = true
        // The menu action is performed only after isDrivingMode is set to true, so the screen is
        // reached from the driving state.
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(MainActivity.MENU_MANUAL_LOAD, 0)
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment
        var fragment: ManualLoadFragment? = null
        // Waits until the navigation host's primary fragment is the manual-load screen and its
        // shift list holds exactly one row. The fragment is captured inside the condition, so it
        // is set once the wait ends.
        DriverSession.idle {
            fragment = host.childFragmentManager.primaryNavigationFragment as? ManualLoadFragment
            fragment?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shift_load_view)?.adapter?.itemCount == 1
        }
        val view = fragment!!.requireView()
        view.findViewById<android.widget.EditText>(R.id.ticketNumberEditText).setText("T-77")
        view.findViewById<android.widget.EditText>(R.id.jobIdEditText).setText("J-1001")
        // Asset and material are TextViews that get their text set directly rather than typed. The
        // asset shown as TRUCK-101 is expected to reach the server as eqid 101 in the assertion
        // below.
        view.findViewById<android.widget.TextView>(R.id.assetEditText).text = "TRUCK-101"
        view.findViewById<android.widget.TextView>(R.id.materialEditText).text = "Gravel"
        view.findViewById<android.widget.EditText>(R.id.netUSTEditText).setText("21.5")
        view.findViewById<Button>(R.id.submitManualButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        DriverSession.idle { StandIns.httpReceived().any { it.path().endsWith("create-scale-ticket") } }
        // The last matching request is taken, so an earlier create-scale-ticket call would not be
        // checked.
        val ticket = StandIns.httpReceived().last { it.path().endsWith("create-scale-ticket") }
        assertEquals(200, ticket.status())
        assertEquals(listOf("T-77", "J-1001", "101", "21.5"), listOf("ticket_num", "job_id", "eqid", "net_tons").map { ticket.form()[it] })
    }
}
