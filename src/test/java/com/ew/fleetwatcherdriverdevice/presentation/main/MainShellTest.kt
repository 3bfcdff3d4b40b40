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
                shadowOf(device.activity).lastRequestedPermission?.requestedPermissions?.toList() == listOf(permission)
            }
            val request = shadowOf(device.activity).lastRequestedPermission
            shadowOf(device.app).grantPermissions(permission)
            // As the system delivers it: the activity may ask again from then on.
            ReflectionHelpers.setField(device.activity, "mHasCurrentPermissionsRequest", false)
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
        Settings.Global.putInt(device.app.contentResolver, Settings.Global.AUTO_TIME, 0)
        device.launch()
        val timePrompt = device.awaitDialog()
        device.press(timePrompt, DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(device.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.intent.action)
        // Back from the settings with the clock still manual: asked again.
        shadowOf(device.activity).receiveResult(settings.intent, 0, null)
        val again = device.awaitDialog(timePrompt)
        // Back with the clock automatic: no new prompt.
        Settings.Global.putInt(device.app.contentResolver, Settings.Global.AUTO_TIME, 1)
        device.press(again, DialogInterface.BUTTON_POSITIVE)
        shadowOf(device.activity).receiveResult(shadowOf(device.activity).nextStartedActivityForResult.intent, 0, null)
        device.await("idle") { true }
        assertTrue(ShadowDialog.getLatestDialog() === again)

        shadowOf(device.app.getSystemService(android.os.PowerManager::class.java))
            .setIgnoringBatteryOptimizations(device.app.packageName, false)
        device.controller.pause().resume()
        val batteryPrompt = device.awaitDialog(again)
        device.press(batteryPrompt, DialogInterface.BUTTON_POSITIVE)
        val battery = shadowOf(device.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, battery.intent.action)
        shadowOf(device.activity).receiveResult(battery.intent, 0, null)
        device.awaitDialog(batteryPrompt)
    }
}
