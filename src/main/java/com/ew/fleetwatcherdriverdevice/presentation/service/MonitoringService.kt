package com.ew.fleetwatcherdriverdevice.presentation.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Binder
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.DispatchNotificationReceiver
import com.ew.fleetwatcherdriverdevice.common.PreferenceHelper
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ConfigurationParameters
import com.ew.fleetwatcherdriverdevice.data.remote.entity.HarshEvent
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ThresholdEvents
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.CombinedLocationStatus
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventCode
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventStruct
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventStructAccel
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventStructBrake
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventStructLeft
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.EventStructRight
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageType
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.TrueAcceleration
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult

import java.text.SimpleDateFormat

import timber.log.Timber

/**
 * Its state lives in plain fields that LiveData observers and handler runnables update. Values in
 * preferences (monitoring flag, start mark, distance, roll time, revoked and disabled flags)
 * outlive a process restart. The in-memory counters, thresholds and config start empty with each
 * new instance, which is why onStartCommand reloads the stored profile.
 */
class MonitoringService : LifecycleService() {

    /**
     * Returned from onBind and onRebind, so bound clients in the same process get this instance
     * and call startMonitoring or stopMonitoring on it directly.
     */
    private val mBinder = LocalBinder()
    /**
     * Set only by createNotificationChannel, which runs on each onStartCommand; until then every
     * cancel made through it is skipped.
     */
    private var mNotificationManager: NotificationManager? = null

    /**
     * Assigned only when a profile carries both thresholds and config; startPeriodicSendMessage
     * needs it for the heartbeat interval, and onStartCommand treats null as a sign that the
     * profile must be reloaded from preferences.
     */
    private var config: ConfigurationParameters? = null
    /**
     * Assigned whenever a profile has thresholds, even without config; processSensorData ignores
     * every sample while it is null.
     */
    private var thresholds: ThresholdEvents? = null

    /**
     * Notification ids that other classes can reach. The prompts also use them as PendingIntent
     * request codes, so the intents of different prompts stay distinct.
     */
    companion object {
        const val notificationNotMoving = 5
        const val notificationNotCharging = 6
        const val notificationLocationOff = 7
        const val notificationNetworkOff = 8
    }
    private val notificationGapInUdp = 9
    private val notificationTallyOfGapsInUdp = 10
    /**
     * Per-type debounce window: a qualifying event of the same type is only scheduled for
     * reporting when more than 30,000 ms have passed since that type's last stamp.
     */
    private var msBetweenEvents: Long = 30000
    /**
     * Ids cancelled together in stopMonitoring. The tally id is not in this list, so the tally
     * notification is only cleared by startMonitoring.
     */
    private val drivingNotificationCodes: List<Int> =
        listOf(
            notificationNotMoving,
            notificationNotCharging,
            notificationLocationOff,
            notificationNetworkOff,
            notificationGapInUdp
        )
    /**
     * The harsh event that has been linked and is waiting to be reported; while it is non-null,
     * eventToResolve may be pending on handler, and each new qualifying sample first removes that
     * pending run.
     */
    private var currentEventStruct: EventStruct? = null
    /**
     * Wall-clock time of the last heartbeat sent outside retry backoff; it drives the time text in
     * the foreground notification and the start of each gap measurement.
     */
    private var timestampLastTransmission = System.currentTimeMillis()
    /**
     * Stays at zero while sends are not in backoff, and grows by the wall-clock time since the
     * last good heartbeat while they are; checkForGapInUdpTransmission turns it into whole
     * minutes.
     */
    private var millisecondsAssumedNotTransmitting = 0L
    /**
     * amountOfUdpGaps counts gaps that have ended. currentlyInUdpGap holds the previous tick's
     * result, so each gap is counted once, on the tick where it stops.
     */
    private var amountOfUdpGaps = 0
    private var currentlyInUdpGap = false
    private var minutesOfUdpGapToAlert = 3
    /**
     * Read lazily from App.prefs; the first access throws if App.prefs is still null.
     */
    private val prefs: PreferenceHelper by lazy { App.prefs!! }
    /**
     * Created in onCreate; any call that touches it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: MonitoringViewModel
    /**
     * Set by a configuration change and cleared on bind or rebind, so an unbind caused by a
     * configuration change does not promote the service to its launch-action notification.
     */
    private var mChangingConfiguration: Boolean = false
    private var locationProviderEnabled = false
    private var isCurrentlyConnected = false
    /**
     * One handler carries eventToResolve, the periodic runnable and the deferred stopMonitoring.
     * removeCallbacks works by runnable identity, which is why both runnables are kept in fields.
     */
    private val handler = Handler()
    private var pubNub: PubNub? = null
    private var pubNubListener: SubscribeCallback? = null
    /**
     * The Gson instance and the type token below decode a remote message into a flat map from
     * string to string.
     */
    private val pubNubGson: Gson = GsonBuilder().create()
    private val pubNubMessageType = object : TypeToken<Map<String, String>>() {}.type
    /**
     * Mirrors the channels now subscribed; updatePubNubSubscription compares it with a freshly
     * built set to skip needless resubscribes, and teardown uses it to unsubscribe.
     */
    private val pubNubChannels = mutableSetOf<String>()
    private val remoteControlNotificationId = 42
    /**
     * Elapsed-realtime mark of the last fix above the roll speed threshold, or -1 once a fix at or
     * below it was seen.
     */
    private var startOfRollTimePeriod = -1L

    /**
     * Each profile emission first reloads thresholds and limits, then updates the PubNub channels,
     * so a changed customer or equipment id moves the subscription while monitoring is on.
     */
    private val observerProfile = Observer<StatusProfile?> {
        processProfileReceived(it)
        refreshPubNubSubscription(it)
    }
    /**
     * Latest location status, or null until the first fix; sensor processing takes a copy of it,
     * while the stop-moving check and message composition read it directly.
     */
    private var combinedLocationStatus: CombinedLocationStatus? = null

    /**
     * Anchor for distance: it moves only when a step is accepted, so small jitter is measured
     * against a fixed point until the total displacement passes the accuracy test.
     */
    private var previousLocation: Location? = null

    /**
     * The four structures are reused for every event of their type; after each resolution
     * resetEventStructures zeroes only their startTime, which sends the next sample into the
     * seeding branch.
     */
    private val sensorObjAccel = EventStructAccel()
    private val sensorObjBrake = EventStructBrake()
    private val sensorObjLeft = EventStructLeft()
    private val sensorObjRight = EventStructRight()

    // Reports the current event and clears all event structures
    private val eventToResolve = Runnable {
        resolveCurrentEvent(currentEventStruct)
        resetEventStructures()
        currentEventStruct = null
    }

    /**
     * Wall-clock time of the previous stop-moving check, null before the first one; it is updated
     * on every check, whether moving or stopped.
     */
    private var stoppedDrivingLastReading: Long? = null
    private var millisecondsAssumedNotDriving = 0L
    private var millisecondsUntilAlertAgain = 0L
    /**
     * Both counters are compared against this value: at 900,000 ms the stop prompt fires and only
     * the re-alert counter resets.
     */
    private val millisecondsToAlertStopDriving = 900000L // 15 minutes in milliseconds
    /**
     * Compared with Location.speed, which Android gives in metres per second, so any fix below 5
     * m/s counts as stopped.
     */
    private val stoppedOrIdleSpeedMetersPerSecond = 5
    /**
     * Created on demand only in started mode, when a restart without permission occurs or the last
     * client unbinds; it is released on bind, rebind or destroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Counts consecutive connected heartbeats without charging; from the tenth on, every tick
     * reposts the prompt until a charging reading resets it.
     */
    private var currentIntervalsNotCharging = 0
    private val intervalsNotChargingToAlert = 10

    /**
     * Per-type debounce stamps; they start at 0, so the first event of each type is always outside
     * the window.
     */
    private var lastHarshBrake = 0L
    private var lastHarshAccel = 0L
    private var lastHarshLeft = 0L
    private var lastHarshRight = 0L

    private var minimumOfSpeeds = 0
    private var minimumOfAccelerations = 0

    /**
     * Passed to composeNotification; it is true only after the last client unbinds in started
     * mode, and every bind, rebind or restart without permission sets it back to false.
     */
    private var showLaunchAction = false

    /**
     * Returns null for a null time. Otherwise it formats the time in the default locale and zone:
     * under a day ago it gives only the clock time, such as 3:05 PM, and at 24 hours or more it
     * adds month and day.
     */
    private fun displayTimeSinceString(time: Long?): String? {
        if (time == null) return null

        // 86,400,000 fits in an Int; the comparison below widens it to Long.
        val oneDayInMilliseconds = 24 * 60 * 60 * 1000
        val differenceInTime = System.currentTimeMillis() - time
        val simpleDateFormat = if (differenceInTime >= oneDayInMilliseconds) {
            SimpleDateFormat("MMM dd h:mm aa")
        } else {
            SimpleDateFormat("h:mm aa")
        }

        return simpleDateFormat.format(time)

    }

    /**
     * Ignores a null profile. Thresholds are stored as soon as they are present, but config, the
     * two minimum values and the four structure limits change only when config is present too, so
     * without config the limits keep their previous values.
     */
    private fun processProfileReceived(statusProfile: StatusProfile?) {
        if (statusProfile == null) {
            return
        }

        // thresholds
        statusProfile.thresholds?.let { thresholds ->
            this.thresholds = thresholds

            // config
            statusProfile.config?.let { config ->
                this.config = config

                // update global structure
                minimumOfSpeeds = ServiceContract.minimumOf(
                    thresholds.harshAcceleration.minSpeed,
                    thresholds.harshBraking.minSpeed,
                    thresholds.harshLeftTurn.minSpeed,
                    thresholds.harshRightTurn.minSpeed
                )

                minimumOfAccelerations = ServiceContract.minimumOf(
                    thresholds.harshAcceleration.minAcceleration,
                    thresholds.harshBraking.minAcceleration,
                    thresholds.harshLeftTurn.minAcceleration,
                    thresholds.harshRightTurn.minAcceleration
                )

                // init param objects
                sensorObjAccel.limit = thresholds.harshAcceleration
                sensorObjBrake.limit = thresholds.harshBraking
                sensorObjLeft.limit = thresholds.harshLeftTurn
                sensorObjRight.limit = thresholds.harshRightTurn
            }
        }
    }

    /**
     * The connection observer keeps isCurrentlyConnected current and asks the model to send and
     * delete cached messages on each true emission. The profile observer stays attached until
     * removeHeavyTaskObservers removes it during stopMonitoring.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.d("Service onCreate")

        model = MonitoringViewModel(application)

        model.getObserveConnectionChangedLiveData().observe(this, Observer {
            isCurrentlyConnected = it
            if (it) {
                model.startSendAndDeleteProcess()
            }
        })

        model.observeUserProfileLiveData.observe(this, observerProfile)
    }

    /**
     * Runs on every onStartCommand; creating a channel whose id already exists is allowed and does
     * not create a second channel. Every builder below uses this same channel_01 id.
     */
    private fun createNotificationChannel() {
        val channelId = "channel_01"
        val name: String = getString(R.string.app_name)
        val channelName = name
        val importance = NotificationManager.IMPORTANCE_HIGH

        val mChannel = NotificationChannel(channelId, channelName, importance)

        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager?.createNotificationChannel(mChannel)
    }

    /**
     * Start monitoring process.
     */
    fun startMonitoring() {
        // Calls stopMonitoring first, so a call made while already monitoring reports a stop,
        // removes the observers and clears the flag before the new run sets it again.
        Timber.tag("MonitoringService").d("startMonitoring called")
        stopMonitoring()
        prefs.isStartedMonitoring = true
        prefs.isLocationWasDisabled = false
        prefs.startedMonitoringTime = SystemClock.elapsedRealtime()

        // Sets the flag before starting the service, so onStartCommand sees monitoring as on,
        // attaches the observers and, because its intent is non-null, reports USER_START_DRIVING.
        startService(Intent(applicationContext, MonitoringService::class.java))

        millisecondsAssumedNotDriving = 0
        millisecondsAssumedNotTransmitting = 0
        millisecondsUntilAlertAgain = 0
        mNotificationManager?.cancel(notificationTallyOfGapsInUdp)
        amountOfUdpGaps = 0
        // Runs after the flag is set; ensurePubNubSubscription returns early while the flag is
        // false.
        ensurePubNubSubscription()
    }

    /**
     * Stop all monitoring services
     */
    fun stopMonitoring() {
        Timber.tag("MonitoringService").d("stopMonitoring called")
        Timber.d("Removing location updates")

        // Not monitoring: only the PubNub subscription is dropped, with no stop event, no
        // engine-time update and no stopSelf.
        if (!prefs.isStartedMonitoring) {
            teardownPubNubSubscription()
            return
        }

        // Clear the monitoring state before stopping the remaining work.
        prefs.isStartedMonitoring = false
        // With the flag already cleared, a profile emission that arrives during the rest of this
        // method makes refreshPubNubSubscription return early instead of subscribing again.
        teardownPubNubSubscription()
        stopDrivingStatusNotification()

        // Sent before countAndSaveEngineRunningTime resets startedMonitoringTime to -1, so this
        // message uses the live start mark; it is skipped when MainActivity.shouldSendPackets is
        // false.
        sendNewMessage(
            MessageType.EVENT_REPORT,
            EventCode.USER_STOP_DRIVING
        )

        countAndSaveEngineRunningTime()

        // Remove running observers and stop jobs
        removeListenersAndStopAllWorks()

        model.stoppedState()

        // Clears the in-memory timers so the next run's stop and gap alerts start from zero.
        millisecondsAssumedNotDriving = 0
        millisecondsUntilAlertAgain = 0
        millisecondsAssumedNotTransmitting = 0

        // Cancel any active driving notifications
        @Suppress("LoopWithTooManyJumpStatements")
        if (mNotificationManager != null) {
            for (notification in drivingNotificationCodes) {
                mNotificationManager?.cancel(notification)
            }
        }

        // Stops only the started state; bound clients keep the instance alive until they unbind.
        stopSelf()
    }

    /**
     * Uses the platform cancelAll, which removes every notification this app has posted, including
     * the foreground status one.
     */
    fun cancelAllNotifications() {
        mNotificationManager?.cancelAll()
    }

    /**
     * Adds the time spent since monitoring started to the saved engine running time.
     */
    private fun countAndSaveEngineRunningTime() {
        // Requires both preference values to be non-null. It adds the seconds since the start mark
        // to the saved total, then sets the mark to -1.
        val timeSpentOnEngineAfterStart =
            ServiceContract.countSpentTimeSeconds(prefs.startedMonitoringTime!!)
        prefs.engineRunningTimeBeforeStart =
            prefs.engineRunningTimeBeforeStart!! + timeSpentOnEngineAfterStart
        prefs.startedMonitoringTime = -1
    }

    /***************************************************************************
     ***           Location updates functions
     ***************************************************************************/

    /**
     * Observes location updates if the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    fun startReceiveLocation() {
        // Without location permission it neither reports nor observes, so the revoked flag stays
        // set for checkIfUserLaterReGrantedLocationPermission.
        if (!Utils.hasLocationPermissions(this@MonitoringService)) {
            return
        }

        // The revoked flag is set by the restart path in onStartCommand; reporting
        // DEVICE_TRACKING_ENABLED here and clearing the flag below means each revocation is
        // matched by one re-enable report.
        if (prefs.isRevokedLocationPermission) {

            //Report Permission
            sendNewMessage(
                MessageType.EVENT_REPORT,
                EventCode.DEVICE_TRACKING_ENABLED
            )
        }
        prefs.isRevokedLocationPermission = false


        // Every fix first updates the accepted distance, then the roll time, both stored in
        // preferences so they survive restarts.
        model.getObserveLocationNew().observe(this,
            Observer {
                combinedLocationStatus = it

                combinedLocationStatus?.let { locationStatus ->
                    calculateDistance(locationStatus)
                    calculateRollOut(locationStatus)
                }
            })
    }

    //Calculate raw distance and save the distance to the SharedPreferece
    private fun calculateDistance(locationStatus: CombinedLocationStatus) {
        // The first fix only seeds the anchor. Later fixes count only when they report a positive
        // speed and lie more than twice their accuracy from the anchor. With 10 m accuracy, a 25 m
        // step adds 25 and moves the anchor; a 15 m step is ignored and the anchor stays, so the
        // next fix is measured from the same point.
        val location = locationStatus.location

        if (previousLocation == null) {
            previousLocation = location
            return
        }
        val distance = location.distanceTo(previousLocation!!)
        val isSpeed = location.hasSpeed() && location.speed > 0
        val isAccuracy = distance > 2 * location.accuracy

        if (isSpeed && isAccuracy) {
            prefs.distanceMoved = prefs.distanceMoved!! + distance.toInt()
            previousLocation = location
        }
    }

    //Calculate Rolout
    //Average Standard Speed Limit = 30mph = 13.411 m/s
    //Rolling Speed Limit = (Standard Speed Limit * 6.666%) + Standard Speed Limit
    private fun calculateRollOut(locationStatus: CombinedLocationStatus) {
        val averageLocation = locationStatus.location

        // While fixes stay above the threshold, each one adds the seconds since the previous fast
        // fix's mark and then renews the mark; a slow fix sets the mark back to -1.
        if (averageLocation.hasSpeed() && averageLocation.speed > ServiceContract.SPEED_THRESHOLD) { //allow tolerance
            prefs.rollTime =
                prefs.rollTime!! + ServiceContract.countSpentTimeSeconds(startOfRollTimePeriod)
            startOfRollTimePeriod = SystemClock.elapsedRealtime()
        } else {
            startOfRollTimePeriod = -1
        }
    }

    /**
     * Removes the location observers and resets the driving timers.
     */
    fun stopReceiveLocation() {
        // LiveData.removeObservers must run on the main thread, so it is posted to the main
        // looper; the timer resets below take effect at once.
        Handler(Looper.getMainLooper()).post {
            model.getObserveLocationNew().removeObservers(this)
        }

        millisecondsUntilAlertAgain = 0
        millisecondsAssumedNotDriving = 0
        millisecondsAssumedNotTransmitting = 0
    }

    /**
     * Main service related methods
     */
    @Suppress("LongMethod")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId) // Carry on the lifecycle, do not remove.
        Timber.d("Service onStartCommand intent: $intent")
        // The channel must exist before any startForeground or notify call below uses channel_01.
        createNotificationChannel()

        // Only handle if intent is null, meaning the service has been restarted
        if (intent == null) {
            // and the location permission is not granted
            with(prefs) {
                // Only the sticky-restart path reaches this check; with permission missing, the
                // status notification and wake lock are restored, and the revocation is reported
                // once.
                if (!Utils.hasLocationPermissions(this@MonitoringService)) {
                    // Check if we need to post a notification again (in case user removed it manually)
                    if (isStartedMonitoring) {
                        // Reset showLaunchAction to always show drivers currently driving in notification bar
                        showLaunchAction = false
                        startDrivingStatusNotification()
                        getWakeLockIfInStartedMode()
                    }

                    // check if the permission just been revoked in this run session
                    if (!isRevokedLocationPermission) {
                        Timber.d("user user Revoke Location Permission")
                        // Report Permission
                        sendNewMessage(
                            MessageType.EVENT_REPORT,
                            EventCode.DEVICE_TRACKING_DISABLED
                        )

                        isRevokedLocationPermission = true

                        // Render No location alert
                        launchLocationSettingsActivity()
                    }
                }
            }
        }

        // Restores the monitoring work after a launch or restart; location observation follows the
        // current permission state.
        if (prefs.isStartedMonitoring) {
            // maybe the user switch to other app to grant permission then return to this app
            if (Utils.hasLocationPermissions(this@MonitoringService)) {
                startReceiveLocation()
            } else {
                stopReceiveLocation()
            }

            // Fields are in memory only, so after a restart config is null and the stored profile
            // supplies thresholds and limits again.
            if (config == null) {
                // maybe service just woke up
                processProfileReceived(prefs.currentProfile)
            }

            addObserversForWork()
            ensurePubNubSubscription()

            // MainActivity.shouldSendPackets gates both the heartbeat and the foreground status
            // notification; handleRemoteDeactivate clears it.
            if (MainActivity.shouldSendPackets) {
                startPeriodicSendMessage()

                startDrivingStatusNotification()
            }

            // Report engine On
            if (intent != null) {
                // A restarted sticky service gets a null intent, so the start event is reported
                // only for explicit starts.
                sendNewMessage(
                    MessageType.EVENT_REPORT,
                    EventCode.USER_START_DRIVING
                )
            }
        }

        // START_STICKY makes the system restart the service after the process is killed, with a
        // null intent, which the branch above handles.
        return START_STICKY
    }

    // Adding sensor listeners, etc after starting.
    private fun addObserversForWork() {
        // The disabled flag is kept in preferences, so turning location off is reported and the
        // settings screen opened once, even across restarts, until location comes back on and
        // DEVICE_TRACKING_ENABLED is sent.
        model.getObserveLocationProviderStateLiveData().observe(this, Observer {
            locationProviderEnabled = it

            if (it) {
                // Location is enabled, check if this was re-enabled
                if (prefs.isLocationWasDisabled) {
                    Timber.d("user user ReEnabled Gps location")

                    // Report enabled gps
                    sendNewMessage(
                        MessageType.EVENT_REPORT,
                        EventCode.DEVICE_TRACKING_ENABLED
                    )

                    prefs.isLocationWasDisabled = false
                }
            } else {
                // Check if this is the first time location was disabled
                if (!prefs.isLocationWasDisabled) {
                    Timber.d("user Disabled Gps location")
                    // Set the flag to track that location was disabled
                    prefs.isLocationWasDisabled = true

                    // Report disabled gps
                    sendNewMessage(
                        MessageType.EVENT_REPORT,
                        EventCode.DEVICE_TRACKING_DISABLED
                    )

                    // Render No location alert
                    launchLocationSettingsActivity()
                }
            }
        })

        // Takes a copy of the latest location status when the reading arrives; before the first
        // fix the copy is null and processSensorData returns without doing anything.
        model.observeCombinedSensorLiveData.observe(this, Observer {
            processSensorData(it, combinedLocationStatus?.copy())
        })
    }

    // SENSOR DATA PROCESSING AND THRESHOLDS
    @Suppress("NestedBlockDepth", "LongMethod")
    private fun processSensorData(
        trueAcceleration: TrueAcceleration,
        locationStatus: CombinedLocationStatus?
    ) {

        // The local values below must each be assigned exactly once on every path that reaches the
        // threshold test; the else branch of the type match returns before that test.
        val sensorLimit: HarshEvent
        val eventStruct: EventStruct
        val timeLong = System.currentTimeMillis()

        // the sensor received but location is null, maybe location service is off or something related to permission
        locationStatus?.let { status ->
            status.location.let { location ->
                // make sure location has a speed and thresholds are known
                if (!location.hasSpeed() || thresholds == null) {
                    // Fixes without a speed, and samples that arrive before thresholds are loaded,
                    // are dropped.
                    return
                }
                val nowSpeed = location.speed
                // The speed in m/s times 100, truncated: 8.57 m/s gives 857. The sensor magnitude
                // is scaled the same way: 0.356 gives 35. Both are compared with the limit's
                // minSpeed and minAcceleration.
                val nowSpeedInMph = (nowSpeed * 100).toInt()
                val nowAcc = (trueAcceleration.magnitude * 100).toInt()

                // get the event type first
                val eventType = ServiceContract.findEventType(trueAcceleration.rawDirection)

                // set sensor limit parameter based on event type
                when (eventType) {
                    EventCode.HARSH_ACCELERATION -> {
                        sensorLimit = thresholds!!.harshAcceleration
                        eventStruct = sensorObjAccel

                    }
                    EventCode.HARSH_BRAKING -> {
                        sensorLimit = thresholds!!.harshBraking
                        eventStruct = sensorObjBrake
                    }
                    EventCode.HARSH_LEFT_TURN -> {
                        sensorLimit = thresholds!!.harshLeftTurn
                        eventStruct = sensorObjLeft
                    }
                    EventCode.HARSH_RIGHT_TURN -> {
                        sensorLimit = thresholds!!.harshRightTurn
                        eventStruct = sensorObjRight
                    }
                    else -> {
                        return
                    }
                }
                // validate event when the speed and accelerometer data reach the sensor limit
                if ((nowSpeedInMph >= sensorLimit.minSpeed) && (nowAcc >= sensorLimit.minAcceleration)) {
                    // Time since this structure's last qualifying sample; above 100 ms it counts
                    // as a break, so a sample at 1,150 after one at 1,000 starts a new run.
                    val timeProcessed = timeLong - eventStruct.lastTime // in miliseconds

                    // Do not resolve the event yet if currently another event detected
                    when {
                        // An event is already linked: the new sample either ends it (different
                        // type, or same type after a break) or extends it.
                        currentEventStruct != null -> {
                            // Cancels the pending 500 ms resolution so it can be posted again or
                            // run now; if the debounce test below fails, nothing is posted again.
                            removeEventRunnable()

                            // a different event, or the same event after a gap of more than 100 ms
                            if ((eventStruct != currentEventStruct) || (timeProcessed > 100)) {

                                // calculate last time
                                currentEventStruct!!.lastTime

                                // check debounce everytime
                                val debounceTime = when (eventStruct.eventCode) {
                                    // Debounce example: lastHarshBrake 10,000 and a new brake at
                                    // 35,000 gives 25,000, inside the 30,000 window, so it is
                                    // blocked unless this structure opened the window; at 41,000
                                    // the gap is 31,000 and it passes.
                                    EventCode.HARSH_ACCELERATION -> lastHarshAccel
                                    EventCode.HARSH_BRAKING -> lastHarshBrake
                                    EventCode.HARSH_LEFT_TURN -> lastHarshLeft
                                    EventCode.HARSH_RIGHT_TURN -> lastHarshRight
                                    else -> 0L
                                }

                                // resolve only outside the debounce window, or where this event opened it
                                // (the resolution it set up was removed above)
                                if (timeLong - debounceTime > msBetweenEvents ||
                                    (eventStruct == currentEventStruct && debounceTime >= eventStruct.startTime)
                                ) {

                                    // resolve now once the max duration is reached, otherwise after 500 ms
                                    if (eventStruct.eventDuration >= currentEventStruct!!.limit!!.maxDuration) {
                                        // Runs at once: it reports currentEventStruct (the linked
                                        // event, not necessarily this sample's structure), resets
                                        // all four structures and clears the link.
                                        eventToResolve.run()
                                    } else {
                                        // Quiet period: every qualifying sample cancels and posts
                                        // this again, so the report goes out 500 ms after the last
                                        // one unless the maximum duration forces it earlier.
                                        handler.postDelayed(eventToResolve, 500)
                                    }

                                    // reset debounceTime to current time
                                    when (eventStruct.eventCode) {
                                        EventCode.HARSH_ACCELERATION -> lastHarshAccel = timeLong
                                        EventCode.HARSH_BRAKING -> lastHarshBrake = timeLong
                                        EventCode.HARSH_LEFT_TURN -> lastHarshLeft = timeLong
                                        EventCode.HARSH_RIGHT_TURN -> lastHarshRight = timeLong
                                        else -> { }
                                    }
                                }
                            } else {
                                // the same event continues, extend it
                                updateEventStruct(eventStruct, timeLong, nowAcc)

                                // check debounce everytime
                                val debounceTime = when (eventStruct.eventCode) {
                                    // The same test as above, now for the continuing event; the
                                    // stamp it set at or after its own start lets it pass the
                                    // second condition and post its resolution again.
                                    EventCode.HARSH_ACCELERATION -> lastHarshAccel
                                    EventCode.HARSH_BRAKING -> lastHarshBrake
                                    EventCode.HARSH_LEFT_TURN -> lastHarshLeft
                                    EventCode.HARSH_RIGHT_TURN -> lastHarshRight
                                    else -> 0L
                                }

                                // resolve only outside the debounce window, or where this event opened it
                                // (the resolution it set up was removed above)
                                if (timeLong - debounceTime > msBetweenEvents || debounceTime >= eventStruct.startTime) {

                                    // resolve now once the max duration is reached, otherwise after 500 ms
                                    if (eventStruct.eventDuration >= currentEventStruct!!.limit!!.maxDuration) {
                                        eventToResolve.run()
                                    } else {
                                        handler.postDelayed(eventToResolve, 500)
                                    }

                                    // reset debounceTime to current time
                                    when (eventStruct.eventCode) {
                                        EventCode.HARSH_ACCELERATION -> lastHarshAccel = timeLong
                                        EventCode.HARSH_BRAKING -> lastHarshBrake = timeLong
                                        EventCode.HARSH_LEFT_TURN -> lastHarshLeft = timeLong
                                        EventCode.HARSH_RIGHT_TURN -> lastHarshRight = timeLong
                                        else -> { }
                                    }
                                }
                            }
                        }
                        // startTime 0 means the structure is idle, either never used or reset
                        // after a report, so this sample seeds start time, start speed and peak.
                        eventStruct.startTime == 0L -> {
                            // Set the first timestamp only if the previous timestamp cannot be traced
                            eventStruct.startTime = timeLong
                            eventStruct.lastTime = timeLong
                            eventStruct.startSpeed = nowSpeedInMph
                            eventStruct.maxAcc = nowAcc
                        }
                        // After a break of more than 100 ms the run starts over at this sample
                        // instead of extending the old one.
                        timeProcessed > 100 -> {
                            eventStruct.startTime = timeLong
                            eventStruct.lastTime = timeLong
                            eventStruct.startSpeed = nowSpeedInMph
                            eventStruct.maxAcc = nowAcc
                        }
                        else -> {
                            updateEventStruct(eventStruct, timeLong, nowAcc)

                            // Requires the limit assigned in processProfileReceived. An event is
                            // linked only once it has lasted minDuration, so brief spikes never
                            // reach the report path.
                            if (eventStruct.eventDuration >= eventStruct.limit!!.minDuration) {
                                // Linking this event to current event
                                currentEventStruct = eventStruct

                                // check debounce everytime
                                val debounceTime = when (eventStruct.eventCode) {
                                    EventCode.HARSH_ACCELERATION -> lastHarshAccel
                                    EventCode.HARSH_BRAKING -> lastHarshBrake
                                    EventCode.HARSH_LEFT_TURN -> lastHarshLeft
                                    EventCode.HARSH_RIGHT_TURN -> lastHarshRight
                                    else -> 0L
                                }

                                // resolve only outside the debounce window
                                if (timeLong - debounceTime > msBetweenEvents) {
                                    // Set timer for the event (500 ms) -> this function order matters
                                    handler.postDelayed(eventToResolve, 500)

                                    // reset debounceTime to current time
                                    when (eventStruct.eventCode) {
                                        EventCode.HARSH_ACCELERATION -> lastHarshAccel = timeLong
                                        EventCode.HARSH_BRAKING -> lastHarshBrake = timeLong
                                        EventCode.HARSH_LEFT_TURN -> lastHarshLeft = timeLong
                                        EventCode.HARSH_RIGHT_TURN -> lastHarshRight = timeLong
                                        else -> { }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Extends a run: lastTime moves forward and maxAcc keeps the peak, while startTime and
     * startSpeed stay as seeded.
     */
    private fun updateEventStruct(eventStruct: EventStruct, timeLong: Long, nowAcc: Int) {
        eventStruct.lastTime = timeLong
        if (eventStruct.maxAcc < nowAcc) {
            eventStruct.maxAcc = nowAcc
        }
    }

    private fun resolveCurrentEvent(currentEventStruct: EventStruct?) {
        // Skips a missing link and a structure whose startTime was already reset, so
        // eventToResolve must report before resetEventStructures runs.
        if (currentEventStruct == null || currentEventStruct.startTime == 0L) return

        // convert duration from millis to tenths of a second
        val duration = (currentEventStruct.eventDuration / 100).toByte()

        // Prepare event type
        val eventCode = currentEventStruct.eventCode

        // Report the event to monitoring server
        sendNewMessage(
            MessageType.EVENT_REPORT,
            eventCode,
            currentEventStruct.maxAcc.toShort(),
            currentEventStruct.startSpeed.toShort(),
            duration,
            currentEventStruct.startTime
        )
    }

    /**
     * Only startTime is cleared; the other fields are overwritten the next time the structure is
     * seeded.
     */
    private fun resetEventStructures() {
        val events = listOf(sensorObjAccel, sensorObjBrake, sensorObjLeft, sensorObjRight)

        for (eventObj in events) {
            eventObj.startTime = 0
        }
    }

    /**
     * Remove connected and server process tasks
     */
    private fun removeHeavyTaskObservers() {
        // Remove location provider observer
        model.getObserveLocationProviderStateLiveData().removeObservers(this)

        // Removes every observer this service registered on these streams, including the profile
        // observer from onCreate, so this instance stops reacting to profile changes until it is
        // recreated.
        model.getObserveAllMessages().removeObservers(this)

        // Remove sensor observer
        model.observeCombinedSensorLiveData.removeObservers(this)

        // Remove user profiles observer
        model.observeUserProfileLiveData.removeObservers(this)
    }


    /**
     * One heartbeat tick: it always sends a position update, then either records a successful send
     * time or, in backoff, measures how long it has been since the last one.
     */
    private fun periodicMessagesTask() {

        // job - 1: always send something, position/hb
        sendNewMessage(
            MessageType.EVENT_REPORT,
            EventCode.POSITION_UPDATE
        )

        // Only reset transmission timestamp if no backoff is active
        if (!model.isInRetryBackoff()) {
            millisecondsAssumedNotTransmitting = 0
            timestampLastTransmission = System.currentTimeMillis()
        } else {
            // Example: a good tick at 0, then backoff ticks at 60 s, 120 s and 180 s, gives
            // 180,000 ms, which the gap check reads as 3 minutes.
            millisecondsAssumedNotTransmitting = System.currentTimeMillis() - timestampLastTransmission
        }

        // update notif by re post it
        startDrivingStatusNotification()
    }

    private var periodicMessagesRunnable: Runnable? = null

    /**
     * Calling startForeground again with the same id replaces the status notification's content,
     * which is how each heartbeat refreshes its time text.
     */
    private fun startDrivingStatusNotification() {
        // post foreground notification
        startForeground(
            ServiceContract.NOTIFICATION_ID,
            ServiceContract.composeNotification(
                this, lastTransmissionString, showLaunchAction
            )
        )
    }

    private fun stopDrivingStatusNotification() {
        // true also removes the status notification.
        stopForeground(true)
    }

    /**
     * Recomputed on every read, so each notification repost shows the current last-transmission
     * time.
     */
    private val lastTransmissionString: String?
        get() = displayTimeSinceString(timestampLastTransmission)

    /**
     * Reloads the stored profile first; without config no heartbeat is scheduled at all.
     */
    private fun startPeriodicSendMessage() {
        processProfileReceived(prefs.currentProfile)
        if (config == null) return

        // The interval is read from config; the runnable reads it again only on connected ticks,
        // so a changed interval takes effect after the next connected tick.
        var heartBeatTime = config!!.updateFrequency // milliseconds

        // Each run posts itself again on handler; removePeriodicSendMessage stops the chain by
        // removing the post held in this field.
        periodicMessagesRunnable = Runnable {
            periodicMessagesTask()
            // The stop-moving, gap and charging checks run only while connected, so their counters
            // do not advance offline.
            if (isCurrentlyConnected) {
                heartBeatTime = config!!.updateFrequency
                checkForStopMovingUsingLocation()
                checkForGapInUdpTransmission()
                checkForBatteryCharging()
            }
            handler.postDelayed(periodicMessagesRunnable!!, heartBeatTime.toLong())
        }

        handler.postDelayed(periodicMessagesRunnable!!, heartBeatTime.toLong())
    }

    private fun removeEventRunnable() {
        handler.removeCallbacks(eventToResolve)
    }

    private fun removePeriodicSendMessage() {
        periodicMessagesRunnable?.let { handler.removeCallbacks(it) }
    }

    // Implementation for battery charging notification
    @Suppress("WrongConstant")
    private fun checkForBatteryCharging() {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything; Android 13 and later take the export flag form. A missing intent
        // or status gives -1, which counts as not charging.
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus: Intent? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(null, ifilter)
        } else {
            registerReceiver(null, ifilter, Context.RECEIVER_NOT_EXPORTED)
        }
        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging: Boolean =
            status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

        // Increment the intervalsNotCharging counter if the device is not charging
        if (isCharging) {
            // A charging or full battery resets the streak and removes any not-charging prompt.
            currentIntervalsNotCharging = 0 // Reset the counter
            mNotificationManager?.cancel(notificationNotCharging)

        } else {
            currentIntervalsNotCharging++
        }

        // If the device is not charging for a certain number of intervals, post the notification
        if (currentIntervalsNotCharging >= intervalsNotChargingToAlert) {
            // Example: with a 60 s heartbeat, ten connected ticks without charging (about ten
            // minutes) bring up the prompt, and it is reposted on every later tick.
            showNotChargingPrompt()
        }
    }

    // Implementation for meaningful movement notification
    @Suppress("ComplexMethod")
    private fun checkForStopMovingUsingLocation() {
        // Nothing happens before the first fix; the stop test uses the latest fix's speed, whether
        // or not that fix reports a speed.
        if (combinedLocationStatus == null) return

        val currentTime = System.currentTimeMillis()
        val currentlyStopped =
            combinedLocationStatus!!.location.speed < stoppedOrIdleSpeedMetersPerSecond

        // While stopped, each check adds the time since the previous check to both counters; the
        // first check ever adds nothing because there is no previous reading.
        if (currentlyStopped) {
            if (stoppedDrivingLastReading != null) {
                millisecondsAssumedNotDriving += currentTime - stoppedDrivingLastReading!!
                millisecondsUntilAlertAgain += currentTime - stoppedDrivingLastReading!!
            }
        } else {
            millisecondsAssumedNotDriving = 0
            millisecondsUntilAlertAgain = 0
            mNotificationManager?.cancel(notificationNotMoving)
        }
        // Example: with 60 s ticks while stopped, the fifteenth tick reaches 900,000 ms and
        // prompts; only the re-alert counter resets, so the second prompt, 15 minutes later,
        // reports 30 minutes without motion.
        if (millisecondsUntilAlertAgain >= millisecondsToAlertStopDriving) {

            showStopDrivingPromptWithButtons()
            millisecondsUntilAlertAgain = 0
        }
        stoppedDrivingLastReading = currentTime
    }

    // Implementation for UDP transmission gap notification
    private fun checkForGapInUdpTransmission() {
        // Current minute measurement for further comparison
        val currentMinuteMeasure = (millisecondsAssumedNotTransmitting / (60 * 1000))
        // Whole minutes, truncated: 179,999 ms gives 2 and no alert, while 180,000 ms gives 3 and
        // the gap notification.
        val nowGapInUdp = (currentMinuteMeasure >= minutesOfUdpGapToAlert)

        if (nowGapInUdp) {
            showGapInUdpNotification()
        } else {
            // Falling edge: the first tick after a gap ends adds one to the tally and clears the
            // live gap notification.
            if (currentlyInUdpGap) {
                amountOfUdpGaps++
            }
            mNotificationManager?.cancel(notificationGapInUdp)
        }

        // Once any gap has ended, the tally notification is reposted on every connected tick.
        if (amountOfUdpGaps > 0) {
            showPreviousGapInUdpNotification()
        }
        currentlyInUdpGap = nowGapInUdp
    }

    // NOTIFICATIONS
    private fun showGapInUdpNotification() {
        // Add actions to the notification
        val resultNotIntent =
            Intent(this, MainActivity::class.java).apply {
                action = "STOP_DRIVING"
                putExtra("RESPONSE_ACTION", "STOP_DRIVING")
            }
        // Its action opens MainActivity with a STOP_DRIVING response; the request code is the
        // notification id, so it does not replace the PendingIntents of other prompts.
        val resultNotPendingIntent =
            PendingIntent.getActivity(
                this, notificationGapInUdp, resultNotIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

        val FWicon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_logo_new)

        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "channel_01")
        val notificationStyle = NotificationCompat.BigTextStyle()

        // Marked ongoing, so the user cannot swipe it away; it is removed by cancel calls when
        // transmission resumes or monitoring stops.
        notificationBuilder
            .setSmallIcon(R.drawable.earthwave_wave_cutout)
            .setLargeIcon(FWicon)
            .setColor(ContextCompat.getColor(this, R.color.FWRed))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentTitle("No Location Updates!")
            .setContentText("no packets in ${millisecondsAssumedNotTransmitting / (60 * 1000)} minutes")
            .setOngoing(true)
            .setStyle(notificationStyle)
            .addAction(R.drawable.ic_check_gray, "STOP DRIVING", resultNotPendingIntent)


        NotificationManagerCompat.from(this).notify(notificationGapInUdp, notificationBuilder.build())
    }

    /**
     * The text follows the count: 1 gives "there was 1 instance" and 2 gives "there were 2
     * instances", with the three-minute threshold filled in.
     */
    private fun showPreviousGapInUdpNotification() {
        val FWicon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_logo_new)

        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "channel_01")
        val notificationStyle = NotificationCompat.BigTextStyle()

        notificationBuilder
            .setSmallIcon(R.drawable.earthwave_wave_cutout)
            .setLargeIcon(FWicon)
            .setColor(ContextCompat.getColor(this, R.color.FWRed))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentTitle("Gaps in packet transmission detected")
            .setContentText(
                "there ${if (amountOfUdpGaps > 1) "were" else "was"} $amountOfUdpGaps instance${if (amountOfUdpGaps > 1) "s" else ""} of packets not being sent for $minutesOfUdpGapToAlert minutes or more."
            )
            .setOngoing(true)
            .setStyle(notificationStyle)


        NotificationManagerCompat.from(this).notify(notificationTallyOfGapsInUdp, notificationBuilder.build())

    }

    /**
     * Posted on every tick past the threshold; it uses the not-charging id for both the
     * notification and the request code, and checkForBatteryCharging cancels it once charging is
     * seen.
     */
    private fun showNotChargingPrompt() {
        val resultNotIntent =
            Intent(this, MainActivity::class.java).apply {
                action = "STOP_DRIVING"
                putExtra("RESPONSE_ACTION", "STOP_DRIVING")
            }
        val resultNotPendingIntent =
            PendingIntent.getActivity(
                this, notificationNotCharging, resultNotIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

        val FWicon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_logo_new)

        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "channel_01")
        val notificationStyle = NotificationCompat.BigTextStyle()

        notificationBuilder
            .setSmallIcon(R.drawable.earthwave_wave_cutout)
            .setLargeIcon(FWicon)
            .setColor(ContextCompat.getColor(this, R.color.FWRed))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentTitle("Your device is not charging.")
            .setContentText("For optimal tracking results, Fleetwatcher Driver needs to be plugged into a power source.")
            .setSubText("Please plug in your charger.")
            .setOngoing(true)
            .setStyle(notificationStyle)
            .addAction(R.drawable.ic_check_gray, "STOP DRIVING", resultNotPendingIntent)

        NotificationManagerCompat.from(this).notify(notificationNotCharging, notificationBuilder.build())
    }

    /**
     * Snooze goes to DispatchNotificationReceiver as a broadcast, while Stop goes to MainActivity.
     * They share a request code, but a broadcast PendingIntent and an activity PendingIntent are
     * kept apart, so neither replaces the other.
     */
    private fun showStopDrivingPromptWithButtons() {
        // Add actions to the notification
        val resultIntent = Intent(this, DispatchNotificationReceiver::class.java)
        resultIntent.action = "DISPATCH_RESPONSE"
        resultIntent.putExtra("RESPONSE_ACTION", "SNOOZE")

        val resultPendingIntent = PendingIntent.getBroadcast(
            this, notificationNotMoving, resultIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val resultNotIntent = Intent(this, MainActivity::class.java).apply {
            action = "STOP_DRIVING"
            putExtra("RESPONSE_ACTION", "STOP_DRIVING")
        }

        val resultNotPendingIntent = PendingIntent.getActivity(
            this, notificationNotMoving, resultNotIntent,
            PendingIntent.FLAG_IMMUTABLE
        )


        val FWicon = BitmapFactory.decodeResource(resources, R.drawable.ic_logo_new)

        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "channel_01")
        val notificationStyle = NotificationCompat.BigTextStyle()

        notificationBuilder.setSmallIcon(R.drawable.earthwave_wave_cutout)
            .setLargeIcon(FWicon)
            .setColor(ContextCompat.getColor(this, R.color.FWRed))
            .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true)
            .setContentTitle("You have stopped moving.").setContentText(
                "No significant motion detected for ${
                    millisecondsAssumedNotDriving / (60 * 1000)
                } minutes."
            ).setSubText("Do you want to Stop Driving?").setOngoing(true)
            .setStyle(notificationStyle)
            .addAction(R.drawable.ic_check_gray, "STOP DRIVING", resultNotPendingIntent)
            .addAction(R.drawable.ic_exit_copy, "SNOOZE", resultPendingIntent)

        NotificationManagerCompat.from(this).notify(notificationNotMoving, notificationBuilder.build())
    }

    /**
     * Uses the stored profile, for calls where no fresh emission is at hand; like
     * refreshPubNubSubscription, it does nothing unless monitoring is on.
     */
    private fun ensurePubNubSubscription() {
        val profile = prefs.currentProfile
        if (profile == null || !prefs.isStartedMonitoring) {
            return
        }

        updatePubNubSubscription(profile)
    }

    private fun refreshPubNubSubscription(profile: StatusProfile?) {
        if (profile == null || !prefs.isStartedMonitoring) {
            return
        }

        updatePubNubSubscription(profile)
    }

    private fun updatePubNubSubscription(profile: StatusProfile) {
        val subKey = profile.pubnubSubKey
        val pubKey = profile.pubnubPubKey

        // Without both keys neither the client nor any subscription is created.
        if (subKey.isNullOrBlank() || pubKey.isNullOrBlank()) {
            return
        }

        // The client is built once with the first profile's keys and then reused; teardown sets it
        // back to null, so keys from a newer profile are used only after a teardown.
        if (pubNub == null) {
            val config = PNConfiguration().apply {
                subscribeKey = subKey
                publishKey = pubKey
                isSecure = true
                uuid = Utils.getAndroidId(this@MonitoringService)
            }
            pubNub = PubNub(config)
        }

        // The listener is added once per client lifetime; of its callbacks, only message does
        // anything.
        if (pubNubListener == null) {
            pubNubListener = object : SubscribeCallback() {
                override fun status(pubnub: PubNub, pnStatus: PNStatus) {}
                override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {}
                override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
                    handleRemoteControlMessage(pnMessageResult.message)
                }
                override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {}
                override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {}
                override fun user(pubnub: PubNub, pnUserResult: PNUserResult) {}
                override fun space(pubnub: PubNub, pnSpaceResult: PNSpaceResult) {}
                override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {}
            }
            pubNub?.addListener(pubNubListener!!)
        }

        val channels = buildChannelsForProfile(profile)
        // An unchanged channel set leaves the existing subscription in place.
        if (channels.isEmpty() || pubNubChannels == channels) {
            return
        }

        // The old channels are unsubscribed before the new set is recorded and subscribed, so the
        // service is never left subscribed to channels it no longer tracks.
        if (pubNubChannels.isNotEmpty()) {
            pubNub?.unsubscribe()?.channels(pubNubChannels.toList())?.execute()
            pubNubChannels.clear()
        }

        pubNubChannels.addAll(channels)
        pubNub?.subscribe()?.channels(pubNubChannels.toList())?.execute()
    }

    /**
     * Example: custId 12, eqId 7 and heroId 3 give c12_equip_7, c12_driver_3 and dispatch_alerts.
     * Without custId only the shared dispatch_alerts channel is joined.
     */
    private fun buildChannelsForProfile(profile: StatusProfile): Set<String> {
        val channels = mutableSetOf<String>()

        val custId = profile.custId
        if (custId != null) {
            profile.eqId?.let { channels.add("c${custId}_equip_$it") }
            profile.heroId?.let { channels.add("c${custId}_driver_$it") }
        }

        channels.add("dispatch_alerts")
        return channels
    }

    /**
     * The listener is removed first, so no remote command is handled during the unsubscribe. The
     * tracked channels are unsubscribed, then everything else, and the client is dropped so the
     * next update builds a new one.
     */
    private fun teardownPubNubSubscription() {
        pubNubListener?.let { listener ->
            pubNub?.removeListener(listener)
        }
        if (pubNubChannels.isNotEmpty()) {
            pubNub?.unsubscribe()?.channels(pubNubChannels.toList())?.execute()
            pubNubChannels.clear()
        }
        pubNub?.unsubscribeAll()
        pubNubListener = null
        pubNub = null
    }

    private fun handleRemoteControlMessage(message: JsonElement) {
        // The payload must be a flat JSON object; a value that is itself an object or an array, or
        // a payload that is not an object, fails to decode and the message is dropped.
        val messageMap: Map<String, String> = try {
            pubNubGson.fromJson(message, pubNubMessageType)
        } catch (_: Exception) {
            return
        }

        val type = messageMap["type"]
        val action = messageMap["action"]

        // Only type event or message with action deactivate_gps acts, as in
        // {"type":"event","action":"deactivate_gps"}; every other message is ignored.
        val isPlatformEvent = type == "event" || type == "message"
        if (!isPlatformEvent || action != "deactivate_gps") {
            return
        }

        handleRemoteDeactivate(messageMap)
    }

    private fun handleRemoteDeactivate(messageMap: Map<String, String>) {
        Timber.tag("MonitoringService").d("handleRemoteDeactivate called")
        // Optional title and message fields override the default string resources.
        val title = messageMap["title"] ?: getString(R.string.remote_deactivate_notification_title)
        val body = messageMap["message"] ?: getString(R.string.remote_deactivate_notification_message)

        showRemoteControlNotification(title, body)

        // Cleared before stopMonitoring runs, so its USER_STOP_DRIVING send is skipped and no
        // further packets go out.
        MainActivity.shouldSendPackets = false
        markDriverAsDisassociated()

        // Posted instead of called directly, so the teardown inside stopMonitoring runs later on
        // the handler's looper, after this callback has returned.
        handler.post {
            stopMonitoring()
        }
    }

    /**
     * Uses its own fixed id, so a second deactivation replaces the first notice instead of
     * stacking another.
     */
    private fun showRemoteControlNotification(title: String, message: String) {
        val notification = NotificationCompat.Builder(this, "channel_01")
            .setSmallIcon(R.drawable.ic_logo_new)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()

        NotificationManagerCompat.from(this).notify(
            remoteControlNotificationId,
            notification
        )
    }

    /**
     * Keeps an existing non-blank disassociation date and otherwise stores "remote"; the updated
     * copy is written back to preferences.
     */
    private fun markDriverAsDisassociated() {
        val currentProfile = prefs.currentProfile ?: return
        val disassociateDate = if (currentProfile.disassociationDate.isNullOrBlank()) {
            "remote"
        } else {
            currentProfile.disassociationDate
        }
        Timber.tag("MonitoringService").d("markDriverAsDissassoctiate called")
        prefs.currentProfile = currentProfile.copy(
            disassociationDate = disassociateDate
        )
    }

    // COMPOSE MESSAGE AND SEND IT TO UDP TRANSMITTER
    fun sendNewMessage(
        typeOfMessage: MessageType,
        eventCode: EventCode? = null,
        maxAccel: Short = 0,
        startSpeed: Short = 0,
        duration: Byte = 0,
        startTime: Long? = null
    ) {

        // Does nothing while MainActivity.shouldSendPackets is false. Otherwise it requires
        // non-null start time, engine time, roll time and distance in preferences.
        Timber.tag("MonitoringService").d("sendNewMessage called")
        if (MainActivity.shouldSendPackets) {
            // composing message

            // count engine running time before msg sent
            val engineRunningTimeBeforeMsg =
                ServiceContract.countSpentTimeSeconds(prefs.startedMonitoringTime!!)
            // Total engine time is the saved total plus the seconds counted from the current start
            // mark.
            val totalEngineRunningTime =
                prefs.engineRunningTimeBeforeStart!! + engineRunningTimeBeforeMsg

            // The message is flagged as offline when not connected, and as location-enabled only
            // when permission is granted and the provider is on.
            val msgStruct = MessageComposer.createMessage(
                typeOfMessage,
                eventCode,
                combinedLocationStatus,
                Utils.getAndroidId(this@MonitoringService),
                !isCurrentlyConnected,
                Utils.hasLocationPermissions(this@MonitoringService) && locationProviderEnabled,
                totalEngineRunningTime,
                prefs.rollTime!!,
                prefs.distanceMoved!!,
                maxAccel,
                startSpeed,
                duration,
                startTime
            )

            // In backoff the message is only cached; outside it the model caches it and sends it
            // at once.
            if (model.isInRetryBackoff()) {
                // When in backoff, cache message but don't send it
                Timber.tag("MonitoringService").d("In retry backoff - caching message without sending")
                model.cacheMessageOnly(msgStruct)
                return
            }

            // If not in backoff, send the message immediately
            model.cacheAndSendMessage(msgStruct)
        }
    }


    /**
     * Utility methods
     */

    private fun launchLocationSettingsActivity() {
        // Launch the permissions activity to guide user to enable location settings
        val intent = Intent(this, MainActivity::class.java)
        // A service context has no task of its own, so starting an activity from here needs
        // FLAG_ACTIVITY_NEW_TASK; the extra asks MainActivity for its settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("settings_fragment", true)
        startActivity(intent)
    }

    /**
     * Removes the heartbeat and any pending event resolution before the observers, so no queued
     * runnable fires against detached streams.
     */
    private fun removeListenersAndStopAllWorks() {
        removePeriodicSendMessage()
        removeEventRunnable()
        stopReceiveLocation()
        removeHeavyTaskObservers()
    }
    /**
     * Service lifecycle related methods
     */
    override fun onDestroy() {
        // Also drops the PubNub client and releases the wake lock; the notifications are left as
        // they are.
        Timber.d("onDestroy")
        removeListenersAndStopAllWorks()
        teardownPubNubSubscription()
        releaseWakeLock()

        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    /**
     * A bound client brings the launch action back to false, refreshes the status notification
     * only in started mode, checks for a permission granted while away and lets the wake lock go.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        Timber.d("in onBind()")

        // Reset showLaunchAction so drivers currently driving are always listed in the notification bar
        showLaunchAction = false

        if (prefs.isStartedMonitoring) {
            // Refresh the driving status notification
            startDrivingStatusNotification()
        }
        mChangingConfiguration = false

        // check if the permission just been granted while in background
        checkIfUserLaterReGrantedLocationPermission()

        // release wake lock if exist
        releaseWakeLock()

        return mBinder
    }

    /**
     * Acts only in started mode with permission now granted and the revoked flag still set: it
     * reports re-enable, clears the flag and resumes observing location.
     */
    private fun checkIfUserLaterReGrantedLocationPermission() {
        with(prefs) {
            if (isStartedMonitoring && Utils.hasLocationPermissions(this@MonitoringService)) {
                // check if the permission just been granted in this run session
                if (isRevokedLocationPermission) {
                    Timber.d("user user re-grant Location permission")
                    //Report Permission
                    sendNewMessage(
                        MessageType.EVENT_REPORT,
                        EventCode.DEVICE_TRACKING_ENABLED
                    )

                    isRevokedLocationPermission = false

                    startReceiveLocation()
                }
            }
        }
    }

    /**
     * Acquired without a timeout, it stays held until a bind, rebind or destroy releases it, or
     * until this is called when monitoring is off.
     */
    private fun getWakeLockIfInStartedMode() {
        if (prefs.isStartedMonitoring) {
            if (wakeLock == null) {
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    ServiceContract.TAG
                )
            }
            if (!wakeLock!!.isHeld) {
                wakeLock!!.acquire()
            }
        } else {
            releaseWakeLock()
        }
    }

    /**
     * Checks isHeld first, so a lock that was never acquired is left alone.
     */
    private fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) {
                it.release()
            }
        }
    }

    /**
     * Unlike onBind, it refreshes the status notification without checking the monitoring flag.
     */
    override fun onRebind(intent: Intent) {
        Timber.d("in onRebind()")

        // Reset showLaunchAction so drivers currently driving are always listed in the notification bar
        showLaunchAction = false

        // Refresh the driving status notification
        startDrivingStatusNotification()

        mChangingConfiguration = false

        checkIfUserLaterReGrantedLocationPermission()

        // release wake lock if exist
        releaseWakeLock()

        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        Timber.d("Last client unbound from service")
        // Called when the last client unbinds from this service. If we are in
        // started monitoring mode we should ensure the foreground service is
        // active (and prompt the user to open the app).
        if (!mChangingConfiguration && prefs.isStartedMonitoring) {
            // Leaving the app during a run keeps the service in the foreground with the launch
            // action visible, and holds a wake lock until a client binds again.
            Timber.d("Starting foreground service")

            // Show notification so user knows they can launch the app
            showLaunchAction = true

            startDrivingStatusNotification()

            getWakeLockIfInStartedMode()
        }
        // Returning true means a later client gets onRebind instead of onBind.
        return true // Ensures onRebind() is called when a client re-binds.
    }

    /**
     * Class used for the client Binder.  Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() {
        /**
         * Returns the outer instance, so a client's calls act directly on the running service.
         */
        internal val service: MonitoringService
            get() = this@MonitoringService
    }
}
