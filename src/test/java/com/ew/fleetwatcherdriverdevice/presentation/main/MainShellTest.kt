/*
 * Runs the main activity shell through first-run prompts and the toolbar menu, each test on its
 * own Device closed afterwards. MainShellTest covers a new install granting location through the
 * run-time prompts before the splash status check. It also covers the automatic-time and battery
 * prompts, which open system settings and ask again on return while the setting is still off.
 * MainMenuTest covers getting started, the privacy policy and version entries, clearing the truck
 * couple, logout, and which menu entries each screen, assignment and driving state shows.
 */
package com.ew.fleetwatcherdriverdevice.presentation.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.main.Device.Companion.DAN
import com.ew.fleetwatcherdriverdevice.presentation.main.Device.Companion.DAN_PASS
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity.Companion.MENU_CLEAR_COUPLE
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity.Companion.MENU_PRIVACY_POLICY
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity.Companion.MENU_VERSION
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    /**
     * lateinit because each test builds its Device with its own options before launching.
     */
    private lateinit var device: Device

    @After
    fun close() = device.close()

    @Test
    fun newInstallIsAskedForLocationAtRunTimeThenTheSplashChecksTheStatus() {
        device = Device(grantLocation = false).launch()
        device.awaitAt(R.id.splashFragment)
        // Foreground location first, then background, each granted through the system prompt.
        for (permission in Device.LOCATION) {
            device.await("$permission asked") {
                // Matches only when the latest request asks for exactly this one permission.
                shadowOf(device.activity).lastRequestedPermission?.requestedPermissions?.toList() == listOf(permission)
            }
            val request = shadowOf(device.activity).lastRequestedPermission
            shadowOf(device.app).grantPermissions(permission)
            // As the system delivers it: the activity may ask again from then on.
            ReflectionHelpers.setField(device.activity, "mHasCurrentPermissionsRequest", false)
            // Result 0 is PackageManager.PERMISSION_GRANTED.
            device.activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(0))
        }
        // Logged out: the status check answers 403 and the splash stays with its buttons.
        device.await("driver_status") { device.requests("driver_status").isNotEmpty() }
        assertEquals(403, device.requests("driver_status")[0].status())
        device.await("buttons enabled") { device.activity.findViewById<android.view.View>(R.id.splashLoginButton).isEnabled }
        assertEquals(R.id.splashFragment, device.destination)
    }

    @Test
    fun batteryAndAutomaticTimePromptsLeadToTheirSettingsAndCheckAgainOnReturn() {
        device = Device()
        // The clock is set to manual before launch, so the time prompt is the first dialog.
        Settings.Global.putInt(device.app.contentResolver, Settings.Global.AUTO_TIME, 0)
        device.launch()
        val timePrompt = device.awaitDialog()
        device.press(timePrompt, DialogInterface.BUTTON_POSITIVE)
        // The positive button must have started the date settings screen for a result.
        val settings = shadowOf(device.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.intent.action)
        // Back from the settings with the clock still manual: asked again.
        shadowOf(device.activity).receiveResult(settings.intent, 0, null)
        val again = device.awaitDialog(timePrompt)
        // Back with the clock automatic: no new prompt.
        Settings.Global.putInt(device.app.contentResolver, Settings.Global.AUTO_TIME, 1)
        // Automatic time is turned on before the second prompt is accepted, so the next return
        // finds the clock automatic.
        device.press(again, DialogInterface.BUTTON_POSITIVE)
        shadowOf(device.activity).receiveResult(shadowOf(device.activity).nextStartedActivityForResult.intent, 0, null)
        // A condition that is true at once still idles one 50 ms round, which lets the returned
        // result be handled.
        device.await("idle") { true }
        // The latest dialog is still the second time prompt, so no new one was raised.
        assertTrue(ShadowDialog.getLatestDialog() === again)

        shadowOf(device.app.getSystemService(android.os.PowerManager::class.java))
            .setIgnoringBatteryOptimizations(device.app.packageName, false)
        // Battery optimisation is back on; a pause and resume cycle is then expected to raise the
        // battery prompt.
        device.controller.pause().resume()
        val batteryPrompt = device.awaitDialog(again)
        device.press(batteryPrompt, DialogInterface.BUTTON_POSITIVE)
        val battery = shadowOf(device.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, battery.intent.action)
        shadowOf(device.activity).receiveResult(battery.intent, 0, null)
        // Returning with optimisation still on must bring a new battery prompt.
        device.awaitDialog(batteryPrompt)
    }
}

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    private val device = Device()

    @After
    fun close() = device.close()

    @Test
    fun getStartedSchedulesAnAppointmentOrReturnsToLogin() {
        device.launch().awaitAt(R.id.splashFragment)
        device.await("splash ready") { device.activity.findViewById<android.view.View>(R.id.splashGetStartedButton).isEnabled }
        device.click(R.id.splashGetStartedButton)
        device.awaitAt(R.id.getStartedFragment)
        device.click(R.id.scheduleAppointmentButton)
        // nextStartedActivity takes the oldest started intent not yet read, here the one from the
        // appointment button.
        val web = shadowOf(device.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        // Only the scheme is checked, not the address.
        assertTrue(web.dataString!!.startsWith("https://"))
        device.click(R.id.returnToLoginButton)
        device.awaitAt(R.id.loginFragment)
    }

    @Test
    fun privacyPolicyOpensItsPageAndTheVersionIsShown() {
        device.launch().logInToTrucks(DAN, DAN_PASS)
        // The version entry shows the app's version name in its title.
        assertEquals("Version: 2026.8.0", device.menu.findItem(MENU_VERSION).title.toString())
        device.clickMenu(MENU_PRIVACY_POLICY)
        val page = shadowOf(device.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(MainActivity.PRIVACY_POLICY_URL, page.dataString)
    }

    @Test
    fun leavingTheTruckClearsTheCoupleOnTheServer() {
        device.launch().drivingTruck101()
        device.stopDriving()
        // Clearing the couple is offered once driving has stopped.
        assertTrue(device.menu.findItem(MENU_CLEAR_COUPLE).isVisible)
        device.clickMenu(MENU_CLEAR_COUPLE)
        device.await("clear_couple") { device.requests("clear_couple").isNotEmpty() }
        assertEquals(200, device.requests("clear_couple")[0].status())
        // The asset label reads "Unassigned" once the server has cleared the couple.
        device.await("unassigned") { device.asset() == "Unassigned" }
        assertTrue(!device.menu.findItem(MENU_CLEAR_COUPLE).isVisible)
    }

    @Test
    fun logoutEndsTheSessionAndReturnsToLogin() {
        device.launch().drivingTruck101()
        device.stopDriving()
        device.clickMenu(MainActivity.MENU_LOGOUT_ID)
        device.press(device.awaitDialog(), DialogInterface.BUTTON_POSITIVE)
        device.awaitAt(R.id.loginFragment)
        // single() also fails if logout was sent more than once.
        assertEquals(200, device.requests("driver_logout").single().status())
        assertEquals(null, device.activity.prefs.currentProfile)
    }

    @Test
    fun menuEntriesFollowTheScreenTheDrivingStateAndTheCompanies() {
        device.launch().logIn(Device.EVE, Device.EVE_PASS)
        device.awaitAt(R.id.customersFragment)
        val activity = device.activity
        // Returns the visibility of each id, in the order given.
        fun visible(vararg ids: Int) = ids.map { device.menu.findItem(it).isVisible }
        val switchCompany = MainActivity.MENU_SWITCH_COMPANY
        val logout = MainActivity.MENU_LOGOUT_ID
        val manualLoad = MainActivity.MENU_MANUAL_LOAD
        // Two companies: switching is offered, but not on the company list itself.
        assertEquals(listOf(false, true, false, false), visible(switchCompany, logout, manualLoad, MENU_CLEAR_COUPLE))
        // Setting the activity's flags and calling updateToolbar directly recomputes the menu
        // without navigating.
        activity.isAssigned = true
        activity.updateToolbar(R.id.readyToGoFragment)
        assertEquals(listOf(true, true, false, true), visible(switchCompany, logout, manualLoad, MENU_CLEAR_COUPLE))
        // Driving: no logout, no company switch, no leaving the truck; manual load is offered.
        activity.isDrivingMode = true
        activity.updateToolbar(R.id.readyToGoFragment)
        assertEquals(listOf(false, false, true, false), visible(switchCompany, logout, manualLoad, MENU_CLEAR_COUPLE))
        // The login screen hides them all; "showOptions" adds only the API options.
        activity.updateToolbar(R.id.loginFragment)
        assertEquals(listOf(false, false, false, false), visible(switchCompany, logout, manualLoad, MENU_CLEAR_COUPLE))
        // findItem returns null because the API options entry is not in the menu until it is
        // added.
        assertEquals(null, device.menu.findItem(MainActivity.MENU_API_OPTIONS))
        activity.addApiOptionsToMenu()
        activity.updateToolbar(R.id.loginFragment)
        // After addApiOptionsToMenu, the login screen shows that entry while the others stay
        // hidden.
        assertTrue(device.menu.findItem(MainActivity.MENU_API_OPTIONS).isVisible)
    }
}
