/*
 * Checks that the three trip counters kept in preferences survive a logout and come back at the
 * next login for hero id 7. Logging out goes through the login view model, which clears the
 * profile and zeroes the counters at once. The stored PreserveData row appears later, so the test
 * polls the repository until it matches. Logging in sets the profile again and asks the model to
 * restore, and the test polls until the counters read back. A second round shows that new totals
 * replace the saved ones.
 */
package com.ew.fleetwatcherdriverdevice.presentation.login

import android.os.Looper
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.PreserveData
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TripCountersTest {
    private val prefs get() = App.prefs!!
    /**
     * HeroId 7 is the key under which the counters are saved and looked up.
     */
    private val profile = Gson().fromJson(
        """{"HeroId":7,"AppAsDeviceEnabled":true,"AppSettings":{}}""", StatusProfile::class.java
    )
    private val model = LoginViewModel(RuntimeEnvironment.getApplication())

    /**
     * Up to 3000 rounds: each runs pending main-thread work, checks the condition and sleeps 10
     * ms, so about 30 s of sleeping in all before the test fails.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Order: engine time before start, roll time, distance moved; the expected lists below follow
     * it.
     */
    private fun counters() = listOf(prefs.engineRunningTimeBeforeStart, prefs.rollTime, prefs.distanceMoved)

    private fun logOutAfterDriving(engine: Int, roll: Int, distance: Int) {
        prefs.currentProfile = profile
        prefs.engineRunningTimeBeforeStart = engine
        prefs.rollTime = roll
        prefs.distanceMoved = distance
        model.savePersistentAndClearPreferences()
        // The clearing is checked right after the call returns, before the saved row is awaited.
        assertNull(prefs.currentProfile)
        assertEquals(listOf(0, 0, 0), counters())
        awaitUntil {
            // The repository call suspends, so it is run blocking on the IO dispatcher. The loaded
            // row is compared with all four values as a whole.
            runBlocking(Dispatchers.IO) { model.repository.getPersistDataById(7) } ==
                PreserveData(7, engine, roll, distance)
        }
    }

    private fun logIn() {
        // Restoring reads the profile's hero id, so the profile is set first.
        prefs.currentProfile = profile
        model.restorePersistentData()
    }

    @Test
    fun countersSavedOnLogoutAreRestoredOnLogin() {
        logOutAfterDriving(3600, 600, 12_000)
        logIn()
        awaitUntil { counters() == listOf(3600, 600, 12_000) }

        // The next session's totals replace the first ones.
        logOutAfterDriving(7200, 900, 20_000)
        logIn()
        awaitUntil { counters() == listOf(7200, 900, 20_000) }
    }
}
