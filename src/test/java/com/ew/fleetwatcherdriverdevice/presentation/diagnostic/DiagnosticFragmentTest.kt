/*
 * Uses DriverSession to log a driver in against the StandIns servers, then opens the diagnostic
 * screen from the toolbar menu. It checks that the screen shows port 2700, sends a UDP packet, and
 * posts send_driver_diagnostic with that port in its data field. startStandIns runs before the
 * test and waits for free ports; StandIns.stop runs after it. Each step waits through
 * DriverSession.idle, which fails after 60 s.
 */
package com.ew.fleetwatcherdriverdevice.presentation.diagnostic

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ew.fleetwatcherdriverdevice.DriverSession
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class DiagnosticFragmentTest {
    @Before fun setUp() = DriverSession.startStandIns()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun showsTheConfigurationTestsTheConnectionAndSendsDiagnostics() {
        DriverSession.start()
        val activity = DriverSession.launchMain()
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(MainActivity.MENU_DIAGNOSTIC, 0)
        // The port field is filled after the screen opens, so it is waited for rather than read at
        // once.
        DriverSession.idle { activity.findViewById<TextView>(R.id.portNumber)?.text.toString() == "2700" }
        activity.findViewById<TextView>(R.id.testConnectionButton).performClick()
        DriverSession.idle { StandIns.udpReceived().isNotEmpty() }
        activity.findViewById<TextView>(R.id.sendDiagnodticsButton).performClick()
        DriverSession.idle { StandIns.httpReceived().any { it.path().endsWith("send_driver_diagnostic") } }
        // last picks the newest matching request in case the path was posted more than once.
        val sent = StandIns.httpReceived().last { it.path().endsWith("send_driver_diagnostic") }
        assertTrue(sent.form()["data"]!!.contains("portNumber:2700"))
    }
}
