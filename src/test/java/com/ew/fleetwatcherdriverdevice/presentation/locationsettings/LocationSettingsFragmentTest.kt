/*
 * Drives the location settings screen reached from the ready-to-go screen, with monitoring marked
 * as not started and background location denied. It waits until the screen's button shows the
 * enable-GPS text. It then checks that the activity is still open and that the button's text uses
 * the blue colour. Finally it grants both location permissions, pauses and resumes the activity,
 * and waits until navigation is back on the ready-to-go destination.
 */
package com.ew.fleetwatcherdriverdevice.presentation.locationsettings

import android.Manifest
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.ew.fleetwatcherdriverdevice.DriverSession
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class LocationSettingsFragmentTest {
    @Before fun setUp() = DriverSession.startStandIns()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun fromTheDrivingScreenItPromptsUntilLocationIsAllowedThenGoesBack() {
        DriverSession.start()
        val activity = DriverSession.launchMain()
        val app = RuntimeEnvironment.getApplication()
        // Set before navigating, so the screen opens from the not-monitoring state.
        App.prefs!!.isStartedMonitoring = false
        // Only background location is denied; whatever else was granted earlier is left as it is.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val nav = activity.findNavController(R.id.my_nav_host_fragment)
        nav.navigate(R.id.action_readyToGoFragment_to_locationSettingsFragment)
        // The button text is the sign that the screen has decided location is still missing.
        DriverSession.idle { activity.findViewById<Button>(R.id.customButton)?.text == activity.getString(R.string.enable_gps_button_text) }
        assertFalse(activity.isFinishing)
        assertEquals(ContextCompat.getColor(activity, R.color.yesBlue), activity.findViewById<Button>(R.id.customButton).currentTextColor)

        shadowOf(app).grantPermissions(*BaseFragment.LOCATION)
        // Granting does not by itself notify the screen, so a pause and resume cycle gives it a
        // lifecycle pass in which to see the new permissions.
        DriverSession.controller!!.pause().resume()
        DriverSession.idle { nav.currentDestination?.id == R.id.readyToGoFragment }
    }
}
