package stubs.host

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceHostStartTest {
    @Test
    fun driverLogsInFromTheSplashScreenAndChoosesATruckNext() {
        val host = DeviceHost()
        host.run(listOf("tap Log In", "type email showOptions", "tap loginAction", "menu API Options",
            "tap NOAH (33333)", "type email dan@drivers.example", "type password driver-pass-7",
            "tap loginAction", "wait 2000"))
        assertTrue(host.screens.first(), "splashLoginButton: Log In" in host.screens.first())
        assertTrue(host.screens.last(), "tvChooseTruckLabel: Choose a truck" in host.screens.last())
        assertTrue(host.screens.last(), "TRUCK-101" in host.screens.last())
    }
}
