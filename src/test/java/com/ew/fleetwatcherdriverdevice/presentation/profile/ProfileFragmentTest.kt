/*
 * Tests the profile screen in three ways. An edit opened from the toolbar menu must be saved. A
 * new account's forced registration must hold back the back button until the form is complete.
 * Each validation rule must block the submit with its own toast. fill types all four fields and
 * presses submit, and every server-side check goes through the set_user_profile requests that
 * StandIns recorded.
 */
package com.ew.fleetwatcherdriverdevice.presentation.profile

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.ew.fleetwatcherdriverdevice.DriverSession
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    @Before fun setUp() = DriverSession.startStandIns()
    @After fun tearDown() = StandIns.stop()

    /**
     * Id of the navigation host's current destination, or null when there is none.
     */
    private fun MainActivity.destination() = findNavController(R.id.my_nav_host_fragment).currentDestination?.id

    private fun MainActivity.fill(first: String, last: String, phone: String, password: String) {
        findViewById<EditText>(R.id.firstNameInput).setText(first)
        findViewById<EditText>(R.id.lastNameInput).setText(last)
        findViewById<EditText>(R.id.phoneCellInput).setText(phone)
        findViewById<EditText>(R.id.password).setText(password)
        findViewById<TextView>(R.id.submitProfile).performClick()
    }

    private fun profileRequests() = StandIns.httpReceived().filter { it.path().endsWith("set_user_profile") }

    @Test
    fun profileEditedFromTheMenuIsSaved() {
        DriverSession.start()
        val activity = DriverSession.launchMain()
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(MainActivity.MENU_PROFILE, 0)
        // Waits until the form holds the session's stored first name before typing over it.
        DriverSession.idle { activity.findViewById<EditText>(R.id.firstNameInput)?.text.toString() == "Dan" }
        activity.fill("Daniel", "Driver", "5550100007", "new-pass-77")
        DriverSession.idle { activity.destination() == R.id.mainFragment || activity.destination() != R.id.profileFragment }
        // First names and passwords of all requests are joined into one list. It equals the two
        // entered values only when exactly one request was sent, carrying both of them.
        assertEquals(listOf("Daniel", "new-pass-77"), profileRequests().map { it.form()["first_name"] } + profileRequests().map { it.form()["password"] })
    }

    @Test
    fun forcedRegistrationHoldsBackUntilTheProfileIsComplete() {
        // Starting with fresh credentials and no equipment id leads to the profile form, with the
        // must-change-password label shown.
        DriverSession.start("new@drivers.example", "first-pass-9", eqId = null)
        val activity = DriverSession.launchMain()
        DriverSession.idle { activity.findViewById<TextView>(R.id.usernameLabel)?.text == activity.getString(R.string.must_change_password) }
        // One back press must leave the app on the profile form without finishing the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        DriverSession.idle()
        assertEquals(R.id.profileFragment, activity.destination())
        assertFalse(activity.isFinishing)
        activity.fill("Nora", "New", "5550100009", "brand-new-pass")
        // After a valid submit the app navigates away from the profile form, and exactly one
        // request was sent, answered with 200.
        DriverSession.idle { activity.destination() != R.id.profileFragment }
        assertEquals(200, profileRequests().single().status())
    }

    /** Each rule stops the submit with its own message, and nothing reaches the back end. */
    @Test
    fun profileFormValidation() {
        DriverSession.start()
        val activity = DriverSession.launchMain()
        activity.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(MainActivity.MENU_PROFILE, 0)
        DriverSession.idle { activity.findViewById<EditText>(R.id.firstNameInput)?.text.toString() == "Dan" }
        // Each case changes one field from a set that otherwise passes. mapOf keeps insertion
        // order, so the toasts are checked in the listed order. A blank phone is accepted, while
        // 555-1234 is refused.
        mapOf(
            listOf(" ", "Driver", "", "good-pass-1") to "First Name cannot be blank",
            listOf("Dan", "", "", "good-pass-1") to "Last Name cannot be blank",
            listOf("Dan", "Driver", "555-1234", "good-pass-1") to "Not a valid phone number",
            listOf("Dan", "Driver", "", "short") to "Password must be at least 8 characters",
            listOf("Dan", "Driver", "", "has space 1") to "Password cannot contain spaces",
            listOf("Dan", "Driver", "", "PassWord") to "Password must make all your wildest dreams come true",
        ).forEach { (input, message) ->
            activity.fill(input[0], input[1], input[2], input[3])
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // Queued work is allowed to run before requests are counted, so a request sent late would
        // still be seen.
        DriverSession.idle()
        assertEquals(0, profileRequests().size)
        assertEquals(R.id.profileFragment, activity.destination())
    }
}
