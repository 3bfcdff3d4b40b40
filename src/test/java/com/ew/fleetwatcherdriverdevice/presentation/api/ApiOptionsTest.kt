/*
 * Uses a Device session to open the hidden API options and pick NOAH from the settings list. It
 * checks that both the mobile and the FW base URLs in ApiInfo switch to NOAH. It then destroys the
 * main screen, resets ApiInfo to PRODUCTION by hand, starts again and logs in. The FW URL must
 * come back from the saved choice.
 */
package com.ew.fleetwatcherdriverdevice.presentation.api

import android.widget.ListView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.presentation.main.Device
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiOptionsTest {
    private val device = Device(noah = false)

    @After
    fun close() = device.close()

    @Test
    fun theHiddenOptionsPointBothHostsAtTheChosenEnvironment() {
        // Logging in with "showOptions" and an empty password is what makes the API options menu
        // item visible.
        device.launch().logIn("showOptions", "")
        device.await("API options") { device.menu.findItem(MainActivity.MENU_API_OPTIONS)?.isVisible == true }
        device.clickMenu(MainActivity.MENU_API_OPTIONS)
        // The options screen is built from the intent the menu click started, because Robolectric
        // records started activities without launching them.
        val options = Robolectric.buildActivity(ApiSettingsActivity::class.java,
            shadowOf(device.activity).nextStartedActivity).setup().get()
        val list = options.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The NOAH row is found by its position in getMobileAPIOptions, so a change in the option
        // order does not break the click.
        list.performItemClick(null, getMobileAPIOptions().indexOfFirst { it.environmentName == "NOAH" }, 0)
        assertEquals("http://devhost-b.example:33333", ApiInfo.currentBaseUrl)
        assertEquals("http://devhost-b.example:33331", ApiInfo.currentFWBaseUrl)

        // The next start reads the choice and logs in against that host.
        device.controller.pause().stop().destroy()
        // After this reset, the NOAH URL checked below can only come from the choice that was
        // saved.
        ApiInfo.setEnvironment("PRODUCTION")
        device.launch().logInToTrucks(Device.DAN, Device.DAN_PASS)
        assertEquals("http://devhost-b.example:33331", ApiInfo.currentFWBaseUrl)
    }
}
