/*
 * Tests MonitoringService directly. setUp logs a driver in, builds and binds the service, starts
 * monitoring and delivers the recorded start command by hand. The teardown stops monitoring if it
 * is still on, then destroys the service. Each test feeds GPS readings, linear-acceleration
 * readings or location-setting broadcasts and advances the main looper's clock. It then checks the
 * event codes received over UDP for this device's mobile id, the saved prefs, or the notifications
 * posted. Reports are awaited with awaitOnMain rather than asserted at once.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.ew.fleetwatcherdriverdevice.StandInDriver
import com.ew.fleetwatcherdriverdevice.StandInDriver.MOBILE_ID
import com.ew.fleetwatcherdriverdevice.StandInDriver.awaitOnMain
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowSensor
import stubs.StandIns

/** The service times events and alerts by System.currentTimeMillis(), which instrumentation puts on the looper's clock. */
@Config(instrumentedPackages = ["com.ew.fleetwatcherdriverdevice.presentation.service"])
@RunWith(RobolectricTestRunner::class)
class MonitoringServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * A getter, so App.prefs is read again on every access. It throws a NullPointerException if no
     * prefs exist.
     */
    private val prefs get() = App.prefs!!
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensors = shadowOf(sensorManager)
    private lateinit var profile: StatusProfile
    private lateinit var controller: ServiceController<MonitoringService>
    private lateinit var service: MonitoringService

    @Before
    fun startDriving() {
        StandIns.start()
        // Location permissions and a linear-acceleration sensor are added before the service is
        // built. accelerate later gets this sensor through getDefaultSensor.
        shadowOf(app).grantPermissions(*BaseFragment.LOCATION)
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION))
        profile = StandInDriver.logIn()
        controller = Robolectric.buildService(MonitoringService::class.java).create()
        service = controller.get()
        val binder = service.onBind(Intent(app, MonitoringService::class.java)) as MonitoringService.LocalBinder
        assertTrue(binder.service === service)
        service.startMonitoring()
        // Robolectric only records the start made by startMonitoring. The recorded intent is
        // checked and handed to onStartCommand by hand, then the looper is idled to run what that
        // posts.
        val started = shadowOf(app).nextStartedService
        assertEquals(MonitoringService::class.java.name, started.component!!.className)
        service.onStartCommand(started, 0, 1)
        looper.idle()
    }

    @After
    fun stop() {
        // Tests such as runsInTheForegroundWithItsNotificationUntilStopped and
        // aRemoteDeactivationStopsMonitoring end monitoring themselves, so it is stopped here only
        // when still on.
        if (prefs.isStartedMonitoring) service.stopMonitoring()
        controller.destroy()
        StandIns.stop()
    }

    /**
     * Event codes of UDP reports carrying this device's mobile id, converted to bytes so they
     * compare with EventCode.code.
     */
    private fun reported() = StandIns.udpReceived().filter { it.mobileId == MOBILE_ID }.map { it.eventCode.toByte() }

    private fun awaitReported(code: EventCode) = awaitOnMain { code.code in reported() }

    private fun drive(latitude: Double, speed: Float) = shadowOf(locationManager).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; longitude = -122.0; this.speed = speed; accuracy = 5f
            time = System.currentTimeMillis()
        })

    @Test
    fun runsInTheForegroundWithItsNotificationUntilStopped() {
        awaitReported(EventCode.USER_START_DRIVING)
        val shadow = shadowOf(service)
        assertEquals(ServiceContract.NOTIFICATION_ID, shadow.lastForegroundNotificationId)
        // While a client is bound, the foreground notification carries no actions.
        assertEquals(0, shadow.lastForegroundNotification.actions?.size ?: 0)

        // With no client left, the notification offers to launch the app and a wake lock is held.
        assertTrue(service.onUnbind(Intent()))
        // onUnbind returning true means a later bind arrives as onRebind. While unbound, the
        // notification gains one action and a wake lock is held, and the rebind releases the wake
        // lock.
        assertEquals(1, shadow.lastForegroundNotification.actions.size)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        service.onRebind(Intent())
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)

        service.stopMonitoring()
        assertFalse(prefs.isStartedMonitoring)
        assertTrue(shadow.isForegroundStopped)
        assertTrue(shadow.isStoppedBySelf)
        awaitReported(EventCode.USER_STOP_DRIVING)
    }

    @Test
    fun countsDistanceAndRollTimeFromLocationFixes() {
        drive(37.0, 10f)
        // Two readings 10 s apart at 10 m/s. A latitude change of 0.001 degrees is about 111 m,
        // accepted within 1 m, and the 10 s count as roll time.
        looper.idleFor(Duration.ofSeconds(10))
        drive(37.001, 10f)
        looper.idle()
        assertEquals(111.0, prefs.distanceMoved!!.toDouble(), 1.0)
        assertEquals(10, prefs.rollTime)
    }

    @Test
    fun reportsPositionEveryUpdatePeriodUntilAcknowledged() {
        drive(37.0, 10f)
        val repository = LoginViewModel(app).repository
        awaitOnMain { runBlocking(Dispatchers.IO) { repository.getAllMessages() }.isEmpty() }
        // Starts from an empty outgoing queue, then moves the clock to 1 ms short of one update
        // period, so no position report exists yet. The last millisecond brings the report,
        // carrying latitude 37.0.
        looper.idleFor(Duration.ofMillis(profile.config!!.updateFrequency - 1L))
        looper.idle()
        assertFalse(EventCode.POSITION_UPDATE.code in reported())
        looper.idleFor(Duration.ofMillis(1))
        awaitReported(EventCode.POSITION_UPDATE)
        assertEquals(37.0, StandIns.udpReceived().last { it.mobileId == MOBILE_ID }.latitude, 1e-6)
        // Acknowledged reports leave the queue.
        awaitOnMain { runBlocking(Dispatchers.IO) { repository.getAllMessages() }.isEmpty() }
    }

    /** Linear acceleration of [y] m/s² forward (negative: braking), sampled every 100 ms [samples] times. */
    private fun accelerate(y: Float, samples: Int = 6) {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        repeat(samples) {
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, y, 0f)).build())
            // Each reading is followed by 100 ms, and a trailing second lets the event end. Six
            // readings therefore span 500 ms from first to last.
            looper.idleFor(Duration.ofMillis(100))
        }
        looper.idleFor(Duration.ofSeconds(1))
    }

    /** The looper's wall clock starts at 0, a device's is long past the 30 s between two events. */
    private fun driveForHalfAMinute(speed: Float) {
        drive(37.0, speed)
        looper.idleFor(Duration.ofSeconds(31))
    }

    @Test
    fun reportsHarshAccelerationHeldForItsMinimumDuration() {
        driveForHalfAMinute(10f)
        accelerate(4f)
        awaitReported(EventCode.HARSH_ACCELERATION)
        val event = StandIns.udpReceived().last { it.eventCode == EventCode.HARSH_ACCELERATION.code.toInt() }
        // The values follow the inputs. A reading of 4 m/s² is reported as 400, a starting speed
        // of 10 m/s as 1000, and six readings spanning 500 ms as 5.
        assertEquals(400, event.maxAcceleration)
        assertEquals(1000, event.startingSpeed)
        assertEquals(5, event.duration)
    }

    @Test
    fun reportsAHarshEventHeldPastItsMinimumOnceItEndsWithItsWholeDuration() {
        driveForHalfAMinute(10f)
        accelerate(-5f, samples = 21) // 2 s of braking
        awaitReported(EventCode.HARSH_BRAKING)
        // 21 readings span 2000 ms and are reported as 20, the whole time held rather than the
        // minimum.
        assertEquals(20, StandIns.udpReceived().last { it.eventCode == EventCode.HARSH_BRAKING.code.toInt() }.duration)
    }

    @Test
    fun reportsAHarshEventWhoseReadingsPauseBeforeItEnds() {
        driveForHalfAMinute(10f)
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        // 600 ms of speeding up, readings pausing for 200 ms, then one more reading.
        for (pause in listOf(100L, 100L, 100L, 100L, 100L, 200L, 100L)) {
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 4f, 0f)).build())
            looper.idleFor(Duration.ofMillis(pause))
        }
        looper.idleFor(Duration.ofSeconds(1))
        awaitReported(EventCode.HARSH_ACCELERATION)
    }

    @Test
    fun harshEventsNeedTheirSpeedAccelerationAndDurationAndWait30sForTheNext() {
        // Reported codes between HARSH_ACCELERATION and HARSH_RIGHT_TURN inclusive.
        val harsh = { reported().filter { it in EventCode.HARSH_ACCELERATION.code..EventCode.HARSH_RIGHT_TURN.code } }
        // Only two events are expected: the braking at 4.1 m/s² and the 4 m/s² acceleration right
        // after it. That acceleration follows the braking by about 1.6 s and is still reported, so
        // the 30 s wait applies within one kind. The acceleration 20 s later is not reported.
        driveForHalfAMinute(4.9f)
        accelerate(4f) // below 5 m/s
        drive(37.0, 10f)
        accelerate(2.9f) // below 3 m/s²
        accelerate(4f, samples = 5) // 400 ms, short of 500
        accelerate(-3.9f) // braking needs 4 m/s²
        accelerate(-4.1f)
        accelerate(4f)
        looper.idleFor(Duration.ofSeconds(20))
        accelerate(4f) // within 30 s of the last acceleration
        awaitOnMain { harsh().size == 2 }
        looper.idleFor(Duration.ofSeconds(1))
        awaitOnMain { runBlocking(Dispatchers.IO) { LoginViewModel(app).repository.getAllMessages() }.isEmpty() }
        assertEquals(listOf(EventCode.HARSH_BRAKING.code, EventCode.HARSH_ACCELERATION.code), harsh())
    }

    @Test
    fun reportsLocationTurnedOffAndOnAndSendsTheUserToSettings() {
        shadowOf(locationManager).setLocationEnabled(false)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        awaitReported(EventCode.DEVICE_TRACKING_DISABLED)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, settings.component!!.className)
        assertTrue(settings.getBooleanExtra("settings_fragment", false))

        shadowOf(locationManager).setLocationEnabled(true)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        awaitReported(EventCode.DEVICE_TRACKING_ENABLED)
    }

    /** One update period; a retry of the back-off that falls in it is over before the next report. */
    private fun nextUpdate() {
        // Advances the looper by exactly one update period in two steps. Real sleeps between the
        // steps give work on other threads wall time to finish before the looper moves on.
        looper.idleFor(Duration.ofMillis(profile.config!!.updateFrequency - 100L))
        Thread.sleep(200)
        looper.idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
        looper.idle()
    }

    @Test
    fun alertsWhenNotChargingNotTransmittingAndStoppedThenTalliesTheGap() {
        drive(37.0, 0f)
        // A receiver that refuses every report keeps the service in its back-off.
        val refusing = DatagramSocket(0, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            val packet = DatagramPacket(ByteArray(500), 500)
            while (!refusing.isClosed) runCatching {
                refusing.receive(packet)
                refusing.send(DatagramPacket(byteArrayOf(1, 1, 0, 0, 0, 0, 0, 2, 1), 9, packet.socketAddress))
            }
        }
        val config = profile.config!!
        // The profile is pointed at this socket. Restoring the original profile later is what lets
        // reports be acknowledged again.
        prefs.currentProfile = profile.copy(config = config.copy(ipAddress = "127.0.0.1", portNumber = refusing.localPort))
        val posted = { id: Int -> notifications.getNotification(id) != null }

        // Notification 9 is absent after six update periods and present after the seventh, while
        // the not-charging alert needs ten periods.
        repeat(6) { nextUpdate() }
        assertFalse(posted(9))
        nextUpdate() // the 7th report: none acknowledged for 3 minutes
        assertTrue(posted(9))
        repeat(2) { nextUpdate() }
        assertFalse(posted(MonitoringService.notificationNotCharging))
        nextUpdate() // 10th interval without charging
        assertTrue(posted(MonitoringService.notificationNotCharging))

        // Reports reach the stand-in again: the gap ends and is counted.
        prefs.currentProfile = profile
        refusing.close()
        // After twenty more periods with reports acknowledged, notification 9 is cleared and
        // notification 10 is posted. The not-moving alert comes on the next period, the 31st since
        // the stationary reading.
        repeat(20) { nextUpdate() }
        assertNull(notifications.getNotification(9))
        assertNotNull(notifications.getNotification(10))
        assertFalse(posted(MonitoringService.notificationNotMoving))
        nextUpdate() // stopped for 15 minutes
        assertTrue(posted(MonitoringService.notificationNotMoving))
    }

    @Test
    fun aRemoteDeactivationStopsMonitoring() {
        // Waits up to 10 s for a subscription to the driver channel before publishing.
        assertTrue(StandIns.awaitSubscribed("c12_driver_7", 10_000))
        StandIns.publish("c12_driver_7", """{"type":"event","action":"deactivate_gps","title":"Truck reassigned"}""")
        awaitOnMain { !prefs.isStartedMonitoring }
        // The deactivation's title appears on notification 42, packets stop, and the profile's
        // disassociationDate is set to remote.
        assertEquals("Truck reassigned", shadowOf(notifications.getNotification(42)).contentTitle)
        assertFalse(MainActivity.shouldSendPackets)
        assertEquals("remote", prefs.currentProfile!!.disassociationDate)
    }
}
