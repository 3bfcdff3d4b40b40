/*
 * Runs the app on DeviceHost with steps in its plain-text step language. It checks the screens
 * printed after the start and after each step.
 */
package stubs.host

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceHost.Binds::class])
class DeviceHostStartTest {
    /**
     * Log-in steps shared by both tests; the second test appends its own steps after them.
     */
    private val logIn = listOf("tap Log In", "type email showOptions", "tap loginAction", "menu API Options",
        "tap NOAH (33333)", "type email dan@drivers.example", "type password driver-pass-7", "tap loginAction", "wait 2000")

    @Test
    fun driverLogsInFromTheSplashScreenAndChoosesATruckNext() {
        val host = DeviceHost()
        host.run(logIn)
        assertTrue(host.screens.first(), "splashLoginButton: Log In" in host.screens.first())
        assertTrue(host.screens.last(), "tvChooseTruckLabel: Choose a truck" in host.screens.last())
        assertTrue(host.screens.last(), "TRUCK-101" in host.screens.last())
    }

    @Test
    fun aDvirSignedOfflineOnThePhoneSizedScreenIsSentWhenTheNetworkIsBack() {
        val host = DeviceHost()
        host.run(logIn + listOf("tap TRUCK-101", "wait 2000", "menu New DVIR", "wait 2000", "network off",
            "tap Yes", "type Miles 5000", "tap Next", "draw 60 200 260 220", "tap Submit", "network on", "wait 2000"))
        // Screen 0 is the start screen, so a positive index shows a step brought the offline
        // toast.
        val submitted = host.screens.indexOfFirst { "toast: Report saved offline. Will be sent when internet is available." in it }
        // On failure the message holds every printed screen.
        assertTrue(host.screens.joinToString(""), submitted > 0)
        // Only screens from the offline toast onward are searched, so the success toast must come
        // no earlier.
        assertTrue(host.screens.drop(submitted).any { "toast: Report submitted successfully" in it })
    }
}
