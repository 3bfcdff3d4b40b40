package com.ew.fleetwatcherdriverdevice.presentation.service

import android.location.Location
import android.os.Looper
import android.os.SystemClock
import com.ew.fleetwatcherdriverdevice.StandInDriver
import com.ew.fleetwatcherdriverdevice.StandInDriver.MOBILE_ID
import com.ew.fleetwatcherdriverdevice.StandInDriver.awaitOnMain
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.CombinedLocationStatus
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageType
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class RetryBackoffTest {
    @Test
    fun retriesDoubleWithJitterUpToTenMinutesAndAnAcknowledgementStartsOver() {
        StandIns.start()
        // Port 0 lets the system pick a free port, which refused() writes into the current
        // profile.
        val refusing = DatagramSocket(0, InetAddress.getLoopbackAddress())
        try {
            val prefs = App.prefs!!
            val profile = StandInDriver.logIn()
            val config = profile.config!!
            val refused = { prefs.currentProfile = profile.copy(config = config.copy(ipAddress = "127.0.0.1", portNumber = refusing.localPort)) }
            val refusals = AtomicInteger()
            // Answers each report with a fixed nine-byte reply and counts it. runCatching swallows
            // the receive error that closing the socket causes, so the loop ends on isClosed.
            thread(isDaemon = true) {
                val packet = DatagramPacket(ByteArray(500), 500)
                while (!refusing.isClosed) runCatching {
                    refusing.receive(packet)
                    refusing.send(DatagramPacket(byteArrayOf(1, 1, 0, 0, 0, 0, 0, 2, 1), 9, packet.socketAddress))
                    refusals.incrementAndGet()
                }
            }
            refused()
            prefs.isStartedMonitoring = true
            val model = MonitoringViewModel(RuntimeEnvironment.getApplication())
            val looper = shadowOf(Looper.getMainLooper())
            looper.idle()
            // Returns the wait before retry number attempts. It polls until that many refusals are
            // counted, the model is in back-off and the main looper's next task lies in the
            // future.
            val delayOfNextTry = { attempts: Int ->
                // The pass resumes on the main thread just after it schedules the retry: wait past it.
                var delay = 0L
                awaitOnMain { refusals.get() == attempts && model.isInRetryBackoff() &&
                    (looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()).also { delay = it } > 0 }
                delay
            }
            val position = {
                MessageComposer.createMessage(MessageType.EVENT_REPORT, EventCode.POSITION_UPDATE,
                    CombinedLocationStatus(Location("gps").apply { latitude = 37.0 }, 0), MOBILE_ID, false, true, 0, 0, 0)
            }
            model.cacheAndSendMessage(position())
            // 10 s doubled per refusal, times 0.5 to 1.5, never more than 10 minutes.
            for (attempt in 1..8) {
                val delay = delayOfNextTry(attempt)
                // Attempt 1 allows 5 000..15 000 ms. Attempt 7 has base 640 000, so 320 000..600
                // 000. From attempt 8 (base 1 280 000) both ends are capped, so the delay must be
                // exactly 600 000.
                val base = 10_000L shl (attempt - 1)
                assertTrue("try $attempt after $delay ms", delay in minOf(base / 2, 600_000)..minOf(base * 3 / 2, 600_000))
                // Advancing the clock by the delay runs the retry, which brings the next refusal.
                looper.idleFor(java.time.Duration.ofMillis(delay))
            }
            assertEquals(600_000, delayOfNextTry(9))

            // The stand-in acknowledges: the queue empties and the back-off ends.
            prefs.currentProfile = profile
            looper.idleFor(java.time.Duration.ofMinutes(10))
            awaitOnMain { !model.isInRetryBackoff() && StandIns.udpReceived().any { it.mobileId == MOBILE_ID } }
            // The next refusal waits the first delay again.
            refused()
            looper.idle()
            model.cacheAndSendMessage(position())
            // The refusal count goes on from 9, so this is the tenth; a delay in 5 000..15 000
            // shows the doubling started over.
            assertTrue(delayOfNextTry(10) in 5_000..15_000)
        } finally {
            refusing.close()
            StandIns.stop()
        }
    }
}
