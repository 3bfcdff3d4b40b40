/*
 * Tests the driving screen, ReadyToGoFragment, through the Device helper. Each test starts with
 * device.launch().drivingTruck101(), and the device is closed after every test. The tests cover
 * the status refresh, starting and stopping driving, switching trucks, opening the last scale
 * ticket's PDF, starting a DVIR, messages on the driver and dispatch channels, and a remote
 * logout. Back-end effects are read from requests grouped by path. Each StandIns.publish comes
 * only after device.subscribed has seen that channel.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.dvir.DvirMainActivity
import com.ew.fleetwatcherdriverdevice.presentation.main.Device
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class DrivingScreenTest {
    private val device = Device(withService = true)

    @After
    fun close() = device.close()

    /**
     * The fragment currently shown, cast to ReadyToGoFragment. The cast throws ClassCastException
     * if another screen is in front.
     */
    private val screen get() = device.shown as ReadyToGoFragment

    @Test
    fun theStatusShowsTheTruckAndIsRefreshedFromTheServer() {
        device.launch().drivingTruck101()
        assertEquals("TRUCK-101", device.asset())
        // Stopped elsewhere: the next refresh shows it.
        val before = device.requests("driver_status").size
        device.subscribed("c12_driver_7")
        StandIns.publish("c12_driver_7", """{"type":"event","action":"status"}""")
        device.await("refresh") { device.requests("driver_status").size > before }
    }

    @Test
    fun startDrivingAsksTheBrokerAssociatesAndStartsMonitoring() {
        shadowOf(device.app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        device.launch().drivingTruck101()
        device.stopDriving()
        // The dialog shown after stopping is kept and passed to awaitDialog. After the start
        // button is clicked, awaitDialog yields the broker list, which is then cast to
        // AlertDialog.
        val stopped = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        device.click(R.id.switch_start_stop_button_layout_id_2)
        val brokers = device.awaitDialog(stopped) as android.app.AlertDialog
        // Picks the row at index 1. The association request is then expected to carry abId 501.
        brokers.listView.performItemClick(null, 1, 0)
        device.press(brokers, DialogInterface.BUTTON_POSITIVE)
        device.await("driving") { device.label() == device.app.getString(R.string.driving) }
        assertEquals("501", device.requests("add_altbroker_history_period").single().form()["abId"])
        device.await("monitoring") { device.activity.prefs.isStartedMonitoring == true }
        // Robolectric only records a started service, so MonitoringService is read back as the
        // next started service instead of running.
        assertEquals(MonitoringService::class.java.name, shadowOf(device.app).nextStartedService.component!!.className)
        // The new association's checklist is fetched ahead and cached.
        device.await("checklist cached") {
            device.app.getSharedPreferences("inspection_checklists_cache", Context.MODE_PRIVATE).all.isNotEmpty()
        }
    }

    @Test
    fun stopDrivingDisassociatesKeepingTheCouple() {
        device.launch().drivingTruck101()
        device.stopDriving()
        // A stop made on the screen sends skip_couple true, and the activity stays assigned. A
        // remote deactivate_gps in pubNubMessagesDriveTheScreen sends false instead.
        assertEquals("true", device.requests("driver_equipment_disassociate").single().form()["skip_couple"])
        assertTrue(device.activity.isAssigned)
    }

    @Test
    fun switchingTrucksTakesTheOneChosenNext() {
        device.launch().drivingTruck101()
        device.stopDriving()
        device.click(R.id.switch_truck_button_layout_id_2)
        device.awaitAt(R.id.chooseNewTruckFragment)
        device.clickText("TRUCK-102")
        device.awaitAt(R.id.readyToGoFragment)
        device.await("TRUCK-102") { device.asset() == "TRUCK-102" }
    }

    @Test
    fun theLastScaleTicketOpensItsPdf() {
        device.launch().drivingTruck101()
        device.click(R.id.download_pdf_button)
        // The viewer is started from the application; other starts before it are passed over.
        var url: String? = null
        device.await("viewer") {
            // generateSequence ends at the first null, so each pass drains every start recorded so
            // far and keeps the first view intent. The elvis operator keeps a url found in an
            // earlier pass, because drained intents are not returned again.
            url = generateSequence { shadowOf(device.app).nextStartedActivity }
                .firstOrNull { it.action == Intent.ACTION_VIEW }?.dataString ?: url
            url != null
        }
        assertEquals("http://devhost-b.example:33333/scale_ticket_pdf/5001/${Device.MOBILE_ID}", url)
        // The URL must also answer 200 when fetched over HTTP.
        assertEquals(200, (java.net.URL(url).openConnection() as java.net.HttpURLConnection).responseCode)
    }

    @Test
    fun aNewDvirStartsOnTheTruckDrivenWithTheEquipmentLocked() {
        device.launch().drivingTruck101()
        device.click(R.id.new_dvir_button_layout_id)
        val dvir = shadowOf(device.activity).nextStartedActivity
        assertEquals(DvirMainActivity::class.java.name, dvir.component!!.className)
        // The truck shown as TRUCK-101 is passed to the DVIR as eqId 101, with equipment selection
        // locked.
        assertEquals("101", dvir.getStringExtra("eqId"))
        assertTrue(dvir.getBooleanExtra("lockEquipmentSelection", false))
    }

    @Test
    fun pubNubMessagesDriveTheScreen() {
        device.launch().drivingTruck101()
        device.subscribed("c12_driver_7")
        // A new notification raises the badge.
        StandIns.publish("c12_driver_7", """{"type":"notification"}""")
        val badge = device.activity.notifBadge!!
        // The badge is compared with its own earlier value, so the check holds whatever count the
        // launch left.
        val shown = badge.text.toString().toInt()
        device.await("badge") { badge.text.toString() == "${shown + 1}" }
        // Deactivated remotely: disassociated and uncoupled.
        StandIns.publish("c12_driver_7", """{"type":"event","action":"deactivate_gps"}""")
        device.await("stopped") { device.label() == device.app.getString(R.string.stopped) }
        assertEquals("false", device.requests("driver_equipment_disassociate").single().form()["skip_couple"])
        // Activated remotely without a truck id: authorized, then associated again.
        StandIns.publish("c12_driver_7", """{"type":"event","action":"activate_gps"}""")
        // activate_gps without a truck id opens a dialog. Its negative button is pressed, and the
        // screen returns to driving.
        device.press(device.awaitDialog(), DialogInterface.BUTTON_NEGATIVE)
        device.await("driving") { device.label() == device.app.getString(R.string.driving) }
    }

    @Test
    fun aLogoutMessageStopsDrivingAndRestartsTheApp() {
        device.launch().drivingTruck101()
        device.await("monitoring") { device.activity.prefs.isStartedMonitoring == true }
        device.subscribed("c12_driver_7")
        // The app ends its process to restart: the exit is caught here instead.
        val exits = mutableListOf<Int>()
        // Installs a security manager that allows every permission. An exit records its status and
        // throws, so the test JVM keeps running. The catch absorbs that exception if it reaches
        // this thread, and the finally block removes the manager even when the wait fails.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) { exits.add(status); throw SecurityException("exit $status") }
        })
        try {
            StandIns.publish("c12_driver_7", """{"type":"event","action":"logout"}""")
            device.await("exit") { exits.isNotEmpty() }
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        // Exactly one exit was attempted, with status 0.
        assertEquals(listOf(0), exits)
        assertTrue(device.activity.isFinishing)
        // The restart shows up as a launcher-category start among the activity's recorded starts.
        assertTrue(generateSequence { shadowOf(device.activity).nextStartedActivity }.any { it.hasCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals(false, device.activity.prefs.isStartedMonitoring)
        assertTrue(shadowOf(device.app.getSystemService(NotificationManager::class.java)).allNotifications
            .any { it.extras.getString("android.title") == "Driving Mode Disabled" })
    }

    @Test
    fun dispatchIsAnsweredYesOrNoFromItsNotification() {
        device.launch().drivingTruck101()
        device.subscribed("dispatch_alerts")
        val notifications = shadowOf(device.app.getSystemService(NotificationManager::class.java))
        // Each round publishes the same dispatch and presses action 0 to approve or action 1 to
        // deny, then checks the request on the matching path. single holds because each path is
        // used in only one round.
        for ((answer, path) in listOf(0 to "driver_pubnub_dispatch_approve", 1 to "driver_pubnub_dispatch_deny")) {
            StandIns.publish("dispatch_alerts", """{"type":"dispatch","daid":900,"nmid":2,"responserequestedflg":true,
                "title":"Dispatch","message":"Quarry to site 4."}""")
            device.await("dispatch shown") { notifications.allNotifications.any { it.actions?.size == 2 } }
            notifications.allNotifications.first { it.actions?.size == 2 }.actions[answer].actionIntent.send()
            device.await(path) { device.requests(path).any { it.status() == 200 } }
            assertEquals("900", device.requests(path).single().form()["daid"])
            // Waits until the two-action notification is gone, so the next round's wait cannot
            // match the old one.
            device.await("cleared") { notifications.allNotifications.none { it.actions?.size == 2 } }
        }
    }

    @Test
    fun messagesAreReadAsFlatStringMapsAndUnknownTypesAnswered() {
        device.launch().drivingTruck101()
        // parseMessage flattens every JSON value to a string. The number 900 and the boolean true
        // come back as the strings 900 and true.
        assertEquals(mapOf("type" to "dispatch", "daid" to "900", "responserequestedflg" to "true"),
            screen.parseMessage(JsonParser.parseString("""{"type":"dispatch","daid":900,"responserequestedflg":true}""")))
        // No type: a plain notification with the default title and text.
        screen.handleDriverAssignmentMessage(mapOf())
        val latest = shadowOf(device.app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("Driver Notification", latest.extras.getString("android.title"))
        assertEquals("FW Alert", latest.extras.getString("android.text"))
        // A type the app doesn't know is answered on dispatch_response.
        screen.handleDriverAssignmentMessage(mapOf("type" to "poll"))
        device.await("answer") { StandIns.published("dispatch_response").isNotEmpty() }
    }
}
