package com.ew.fleetwatcherdriverdevice.presentation.login

import android.content.DialogInterface
import android.widget.EditText
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.main.Device
import com.ew.fleetwatcherdriverdevice.presentation.main.Device.Companion.DAN
import com.ew.fleetwatcherdriverdevice.presentation.main.Device.Companion.DAN_PASS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val device = Device()

    @After
    fun close() = device.close()

    @Test
    fun wrongPasswordShowsTheServersAnswerAndStaysOnLogin() {
        device.launch().logIn(DAN, "not-the-password")
        // Both a login request and a toast are needed, so the toast is known to follow the
        // server's reply.
        device.await("login answer") { device.requests("driver_login_unique").isNotEmpty() && ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().isNotBlank())
        assertEquals(R.id.loginFragment, device.destination)
        // A 200 status here would mean the app went on as if the login had worked.
        assertTrue(device.requests("driver_status").none { it.status() == 200 })
    }

    @Test
    fun loggedInElsewhereTheDriverLogsOutTheOtherDevicesAndGoesIn() {
        // Another phone holds Dan's session.
        val other = java.net.URL("http://devhost-b.example:33333/driver_login_unique").openConnection() as java.net.HttpURLConnection
        other.doOutput = true
        // A different mobileid for the same account gives the server a second device holding the
        // session.
        other.outputStream.write("mobileid=other-phone&email=$DAN&pwd=$DAN_PASS".toByteArray())
        assertEquals(200, other.responseCode)

        device.launch().logIn(DAN, DAN_PASS)
        // The login on this device is expected to raise a dialog because the account is already in
        // use.
        val ask = device.awaitDialog()
        device.press(ask, DialogInterface.BUTTON_POSITIVE)
        device.await("truck list") { device.destination == R.id.chooseNewTruckFragment }
        // The last login request, sent after the prompt was accepted, is the one that must carry
        // kick_existing.
        assertTrue(device.requests("driver_login_unique").last().form().containsKey("kick_existing"))
        assertTrue(StandIns.published("c12_driver_7").any { it.toString().contains("logout") })
    }

    @Test
    fun theFormIsCheckedBeforeAnyRequest() {
        device.launch()
        device.awaitAt(R.id.splashFragment)
        device.await("splash ready") { device.activity.findViewById<android.view.View>(R.id.splashLoginButton).isEnabled }
        device.click(R.id.splashLoginButton)
        device.awaitAt(R.id.loginFragment)
        val email = device.activity.findViewById<EditText>(R.id.email)
        val password = device.activity.findViewById<EditText>(R.id.password)
        // Types both fields and submits, then returns the pair of error texts with the e-mail
        // error first; null means that field shows no error.
        fun attempt(e: String, p: String): Pair<CharSequence?, CharSequence?> {
            device.type(R.id.email, e); device.type(R.id.password, p); device.click(R.id.loginAction)
            return email.error to password.error
        }
        val required = device.app.getString(R.string.error_field_required)
        val invalid = device.app.getString(R.string.error_invalid_email)
        assertEquals(required to null, attempt("", "x"))
        assertEquals(invalid to null, attempt("dan.drivers.example", "x"))
        assertEquals(invalid to null, attempt("dan@", "x"))
        // The e-mail is checked first; only a good one gets the password checked.
        assertEquals(invalid to null, attempt("dan@", ""))
        assertEquals(null to required, attempt(DAN, ""))
        // None of the rejected attempts may have reached the server.
        assertTrue(device.requests("driver_login_unique").isEmpty())
    }
}
