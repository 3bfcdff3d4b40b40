/*
 * Keeps outgoing UDP messages in a repository-backed cache and sends them one at a time, oldest
 * first, deleting each only after it is acknowledged. cacheAndSendMessage runs every send pass
 * under a mutex and does the repository work on the IO dispatcher. Each pass then posts the next
 * pass on the main-thread handler after 250 ms, or schedules a jittered exponential-backoff retry.
 * The profile observer supplies the destination address, port and base retry delay from the user
 * profile config. Dagger injection in init must happen before the property initializers that read
 * the repository, and stoppedState and onCleared cancel pending handler work and reset the retry
 * state.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service

import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.PreserveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.LocationProviderStateLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData

import javax.inject.Inject

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import retrofit2.Retrofit

import timber.log.Timber

class MonitoringViewModel(
    val context: Application
) : BaseViewModel(context) {

    companion object {
        private const val TAG = "MonitoringViewModel"
        /**
         * Floor applied by profileObserver to the configured retransmit delay.
         */
        private const val MIN_RETRY_DELAY_MS = 5_000L
    }

    @Inject lateinit var repository: Repository
    @Inject lateinit var api: Api
    @Inject lateinit var retrofit: Retrofit

    /**
     * Lets only one send pass run at a time; a second caller suspends in withLock until the
     * current pass finishes, so two passes never send the same head message concurrently.
     */
    private val sendMutex = Mutex()

    /**
     * Both runnables run on the main thread and only launch a new coroutine through
     * cacheAndSendMessage(null), so the actual work still happens under the mutex.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Send delayed retry if failed
    private val retryAfterDelayRunnable = Runnable {
        isRetryAttempt = true
        startSendAndDeleteProcess()
    }

    // Send next packet after 1/4s if successful
    private val sendNextPacketRunnable = Runnable {
        isRetryAttempt = false
        startSendAndDeleteProcess()
    }


    /**
     * Base delay used until a profile config arrives and overwrites it.
     */
    private var retryDelayMilliseconds = 10000L
    private var port = 2700
    private var ipAddress = "packets.telemetry.example"

    // Retry counter & flag
    private var consecutiveFailureCount = 0
    private val maxRetryDelayMilliseconds = 600_000L // 10 minutes cap
    @Volatile
    private var isInRetryBackoff = false
    @Volatile
    private var isRetryAttempt = false //  This is true only for scheduled retries

    /**
     * A null profile or null config leaves the previous delay, address and port in place; for
     * example a retransmitRetryDelay of 2000 is raised to 5000.
     */
    private val profileObserver: Observer<StatusProfile?> = Observer { statusProfile ->
        statusProfile?.let { profile ->
            profile.config?.let { config ->
                retryDelayMilliseconds = config.retransmitRetryDelay.toLong()
                if (retryDelayMilliseconds < MIN_RETRY_DELAY_MS) {
                    retryDelayMilliseconds = MIN_RETRY_DELAY_MS
                }
                ipAddress = config.ipAddress
                port = config.portNumber
            }
        }
    }

    // Injection must happen before the repository-backed properties below are initialized
    init {
        initializeDagger()
        // observeForever is not tied to any lifecycle, so onCleared must remove this observer.
        repository.observeUserProfileLiveData().observeForever(profileObserver)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these must stay
     * below init; moved above it they would read the lateinit repository before injection.
     */
    private val observeLocationNew: CombinedLocationLiveData = repository.observeCombinedLocation()
    fun getObserveLocationNew(): CombinedLocationLiveData = observeLocationNew

    private val observeLocationProviderStateLiveData: LocationProviderStateLiveData =
        repository.observeLocationProviderStateLiveData()
    fun getObserveLocationProviderStateLiveData(): LocationProviderStateLiveData =
        observeLocationProviderStateLiveData

    private val observeConnectionChangedLiveData: ConnectionLiveData =
        repository.observeConnectionLiveData()
    fun getObserveConnectionChangedLiveData(): ConnectionLiveData =
        observeConnectionChangedLiveData

    private val observeAllMessages: LiveData<List<MessageUdp>> = repository.getAllMessagesLiveData()
    fun getObserveAllMessages(): LiveData<List<MessageUdp>> = observeAllMessages

    var observeUserProfileLiveData: UserProfileLiveData =
        repository.observeUserProfileLiveData()
    var observeCombinedSensorLiveData: CombinedSensorLiveData =
        repository.observeCombinedSensorLiveData()
    /**
     * -1 is passed when there is no current profile.
     */
    var observePersistDataByIdLiveData: LiveData<PreserveData> =
        repository.getPersistDataByIdLiveData(
            prefs.currentProfile?.heroId ?: -1
        )


    fun isInRetryBackoff(): Boolean = isInRetryBackoff

    fun startSendAndDeleteProcess() {
        cacheAndSendMessage(message = null)
    }

    /**
     * Inserts the message without starting a send pass and records the returned id as the last
     * sequence number.
     */
    fun cacheMessageOnly(message: MessageUdp) {
        uiScope.launch {
            withContext(Dispatchers.IO) {
                // Always cache the message
                val id = repository.insertMessage(message)
                prefs.lastSequenceNumber = id

                Timber.tag(TAG).d("Message cached (not sent due to backoff): sequence ${message.messageSequenceNumber}")
            }
        }
    }

    fun cacheAndSendMessage(message: MessageUdp?) {
        uiScope.launch {
            // Used only for logging and can race; the real exclusion is withLock below.
            if (sendMutex.isLocked) {
                Timber.tag(TAG).d("Send operation already in progress, queuing request...")
            }

            sendMutex.withLock {
                Timber.tag(TAG).d("Acquired send lock, processing packet...")

                // Clear any pending callbacks for fresh start
                cancelRetryTask()
                cancelNextPacketTask()

                // If this is a NEW message (not a retry), reset retry state
                if (message != null) {
                    isRetryAttempt = false
                }

                withContext(Dispatchers.IO) {
                    sendAndDeleteAllCached(message)
                }

                Timber.tag(TAG).d("Released send lock")
            }
        }
    }

    private fun resentAfterDelay() {
        cancelRetryTask()
        // Nothing is scheduled when monitoring is not started, so the failed message simply waits
        // in the cache.
        if (prefs.isStartedMonitoring) {
            // Calculate exponential backoff: baseDelay * 2^(failureCount - 1), failure count capped at 8
            consecutiveFailureCount = (consecutiveFailureCount + 1).coerceAtMost(8)

            // With a base of 10000 ms, failure 1 gives 10000 and failure 3 gives 40000; the count
            // cap of 8 keeps the multiplier at most 128.
            val exponentialDelay = retryDelayMilliseconds * (1 shl (consecutiveFailureCount - 1))

            // Add ±50% jitter to prevent synchronized retries across multiple devices
            val jitterPercent = Random.nextDouble(0.5, 1.5)
            val delayWithJitter = (exponentialDelay * jitterPercent).toLong()

            // Cap at maximum delay
            val delay = delayWithJitter.coerceAtMost(maxRetryDelayMilliseconds)

            Timber.tag(TAG).d("Scheduling retry attempt #$consecutiveFailureCount after ${delay / 1000} seconds (with jitter, isRetry=$isRetryAttempt)")

                isInRetryBackoff = true
                handler.postDelayed(retryAfterDelayRunnable, delay)
        }
    }

    private fun cancelRetryTask() {
        handler.removeCallbacks(retryAfterDelayRunnable)
        isInRetryBackoff = false
    }

    private fun cancelNextPacketTask() {
        handler.removeCallbacks(sendNextPacketRunnable)
    }

    /**
     * A new message is inserted before the queue is read, so if older messages are pending it is
     * not the one sent in this pass. When the queue is empty the method returns without scheduling
     * anything, which ends the send chain.
     */
    internal suspend fun sendAndDeleteAllCached(newMessageToSend: MessageUdp? = null) {
        // Insert new message if provided
        var sequenceNumber: Long? = null
        newMessageToSend?.let {
            sequenceNumber = repository.insertMessage(it)
            prefs.lastSequenceNumber = sequenceNumber
        }

        // Get ALL pending retransmission packets
        val allMessages = repository.getAllMessages()

        if (allMessages.isEmpty()) {
            return
        }

        // Send only the first message in the queue
        val fifoMessage = allMessages.first()

        Timber.tag(TAG).d("Sending packet with sequence number: ${fifoMessage.messageSequenceNumber}")

        val acknowledgedMessage = repository.sendUdpPacket(fifoMessage, ipAddress, port)

        val isAcknowledged = fifoMessage.wasAcknowledged(acknowledgedMessage)

        if (!isAcknowledged) {
            Timber.tag(TAG).d("Packet not acknowledged: ${fifoMessage.messageSequenceNumber}")
            // Only the message inserted in this call is passed to setHistoric; older cached
            // messages are left as they are.
            sequenceNumber?.let { repository.setHistoric(it) }
            resentAfterDelay()
            return
        }

        // Success
        Timber.tag(TAG).d("Packet acknowledged and deleted: ${fifoMessage.messageSequenceNumber}")
        // Deletion happens only after acknowledgement, so an unacknowledged packet stays at the
        // head of the queue and the retry sends it again.
        repository.deleteMessage(fifoMessage)

        // Resetting the counter makes the next failure start again from the base delay.
        consecutiveFailureCount = 0
        isRetryAttempt = false

        // Check if there are more packets waiting
        val remainingMessages = repository.getAllMessages()
        if (remainingMessages.isNotEmpty()) {
            Timber.tag(TAG).d("Sending next packet after 1/4 second delay, ${remainingMessages.size} remaining")
            handler.postDelayed(sendNextPacketRunnable, 250)
        }
    }

    /**
     * Stops scheduled passes and resets the backoff state but leaves cached messages in the
     * repository.
     */
    fun stoppedState() {
        handler.removeCallbacks(retryAfterDelayRunnable)
        handler.removeCallbacks(sendNextPacketRunnable)
        consecutiveFailureCount = 0
        isInRetryBackoff = false
        isRetryAttempt = false
    }

    override fun onCleared() {
        // Without this, the LiveData keeps the observer, and through it this view model, after
        // clearing.
        repository.observeUserProfileLiveData().removeObserver(profileObserver)
        stoppedState()
        super.onCleared()
    }

    private fun initializeDagger() {
        // Fills the @Inject lateinit fields; App.appComponent must already be built when the view
        // model is created.
        App.appComponent.inject(this)
    }
}
