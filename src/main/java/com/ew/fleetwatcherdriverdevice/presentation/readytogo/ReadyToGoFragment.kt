/*
 * Runs the ready-to-go screen, where a driver starts or stops driving a chosen truck, by mirroring
 * the user profile LiveData from ReadyToGoViewModel into labels, button states and MainActivity
 * flags. Button taps pass connectivity and profile checks, then go to equipment authorization,
 * association or disassociation through TruckViewModel, and each of these ends by asking again for
 * driver status. Between onStart and onStop the fragment is bound to MonitoringService, which
 * starts or stops location monitoring. It also subscribes to PubNub channels built from the
 * profile and turns incoming messages into notifications, remote GPS changes, status refreshes or
 * an app restart. Fields such as profile, isAssociated and overTheRoad are rewritten by the
 * profile observer and read by the click and message handlers, so those handlers act on the latest
 * profile emission.
 */
package com.ew.fleetwatcherdriverdevice.presentation.readytogo

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.DispatchNotificationReceiver
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.dvir.InspectionChecklistManager
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.databinding.FragmentReadyToGoBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.chooseTruck.TruckViewModel
import com.ew.fleetwatcherdriverdevice.presentation.dvir.DvirMainActivity
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.notifications.NotificationViewModel
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult
import kotlin.system.exitProcess

/**
 * Implements OnSharedPreferenceChangeListener so that a change to the started-monitoring
 * preference refreshes the status label. The listener is registered in onStart and unregistered in
 * onStop.
 */
class ReadyToGoFragment :
    BaseFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * When not empty, this text replaces the driving or stopped label in setGpsTitleState. Each
     * profile emission resets it, to an empty string when the profile gives none.
     */
    private var statusMessage: String = ""
    /**
     * Chooses between on-road wording ("driving", "Switch Trucks") and off-road wording
     * ("operation", "Switch Equipment") in labels, toasts and remote-message titles. It is re-read
     * from profile.otrFlg in several places and falls back to true when the profile or the flag is
     * null.
     */
    private var overTheRoad = true

    companion object {
        /**
         * Text shown in the asset-name label whenever no truck is being driven or the truck is not
         * coupled.
         */
        const val UNASSIGNED = "(unassigned)"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Because the getter below is nullable,
     * callbacks that arrive after the view is gone can skip their work through binding?.
     */
    private var _binding: FragmentReadyToGoBinding? = null
    private val binding get() = _binding

    /**
     * Held so that a second tap on Stop does not open another confirmation while one is still on
     * screen.
     */
    private var confirmStopDrivingDialog: AlertDialog? = null

    /**
     * Assigned in onViewCreated. makeAlternateHistoryEntry uses it, so the broker dialog can only
     * record a choice after the view has been created.
     */
    private lateinit var viewModel: ReadyToGoViewModel

    /**
     * Appended to the subscription list each time the equipment channel changes, so these channels
     * are subscribed to together with the equipment and driver channels.
     */
    private var defaultChannels = arrayListOf<String>("dispatch_alerts")
    /**
     * Builds up the channel names handed to configureSubscribe: the driver channel, the equipment
     * channel and the default channels.
     */
    private var subscribeToChannels = arrayListOf<String>()

    private var notificationViewModel: NotificationViewModel? = null
    private var eqAuthDialog: AlertDialog? = null

    /**
     * Copied from the profile's custId on each non-empty emission and placed in the dispatch
     * response intents.
     */
    var custid = 0
    /**
     * Filled from the Android id in onViewCreated and placed in the dispatch response intents.
     */
    var mobileid = ""

    /**
     * Lets resetUi apply the association-based truck-switch state once. It stays true while the
     * profile has no associationDate, so that case is tried again on the next call.
     */
    private var associatedFirstOne = true
    /**
     * True when the profile's disassociationDate is null or empty, meaning the driver is currently
     * driving this truck. It blocks truck switching and gates remote deactivation and logout.
     */
    private var isAssociated = false
    private var isCurrentlyCoupled = false
    private var shouldSendPackets = false
    private var isMonitoringStarted = false
    /**
     * When the profile sets this, each profile emission and each toggleSwitchTrucks call sends the
     * user to the choose-truck screen.
     */
    private var forceChooseTruck: Boolean = false

    /**
     * One id is used for every message-driven notification, so a new notification replaces the one
     * before it. Dispatch messages also use this id and this id + 1 (10 and 11) as PendingIntent
     * request codes.
     */
    val dispatchNotificationId = 10
    /**
     * Limits how many times retryGPS schedules another tryStartGps. From 3, retries are posted at
     * 3, 2 and 1 and none at 0, so there are at most three delayed attempts. The count is reset in
     * onCreate and on a Switch Trucks tap.
     */
    private var gpsTryCountdown: Int = 3

    /**
     * The stopDriving argument must act once per navigation. argumentsRead is saved in the
     * instance state, so a resume or a recreation does not disassociate the driver again.
     */
    private val args by navArgs<ReadyToGoFragmentArgs>()
    private var argumentsRead = false

    /**
     * Both hasDvir and DVIREnabled must be true before toggleSwitchTrucks shows the new-DVIR
     * button.
     */
    private var hasDvir = false

    private var DVIREnabled: Boolean = false

    /**
     * The latest profile with an asset name, taken from the LiveData. It is null until the first
     * such emission. Click handlers use profile!! only after checking assetName, which also rules
     * out a null profile.
     */
    var profile: StatusProfile? = null

    /**
     * The "tractor|trailer" key of the last checklist fetch. An equal key skips the fetch unless
     * it is forced.
     */
    private var lastChecklistUpdateKey: String? = null

    /**
     * On a fresh instance profile is still null here, so the three flags take their defaults
     * (true, false, false) until the profile observer or tryGetDriverStatus sets them again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createNotificationChannel()
        gpsTryCountdown = 3
        // Restoring the flag stops onResume from acting on the navigation arguments a second time
        // after the fragment is recreated.
        if (savedInstanceState != null) {
            argumentsRead = savedInstanceState.getBoolean("argumentsRead")
        }

        overTheRoad = profile?.otrFlg ?: true
        hasDvir = profile?.hasDVIR ?: false
        DVIREnabled = profile?.dvirEnabled ?: false
    }

    /**
     * On the first resume after a navigation, a stopDriving argument disassociates the driver;
     * otherwise the driver status is fetched and resetUi runs once it succeeds.
     */
    override fun onResume() {
        println("ON RESUME, $argumentsRead")
        super.onResume()

        if (!argumentsRead) {
            if (args.stopDriving) {
                disAssociateDriver()
            } else {
                tryGetDriverStatus {
                    resetUi()
                }
            }

            argumentsRead = true
        }

        // Both flags come from the last profile emission. On a new fragment both are still false,
        // so the leave-truck labels appear until a profile arrives.
        if (!isAssociated && !isCurrentlyCoupled) {
            leaveTruckUi()
        }
    }

    /**
     * Brings the badge and the truck-switch and button state in line with the current profile,
     * after a successful status fetch.
     */
    private fun resetUi() {
        (activity as MainActivity).updateNotificationBadge(profile?.numMessages)
        // A profile with no associationDate leaves switching enabled and the flag unchanged. Once
        // a date exists, association is judged from disassociationDate and switching is disabled
        // while associated.
        if (associatedFirstOne) {
            if (profile?.associationDate == null) {
                toggleSwitchTrucks(true)
            } else {
                isAssociated = profile?.disassociationDate.isNullOrEmpty()
                associatedFirstOne = false
                toggleSwitchTrucks(!isAssociated)
            }
        }

        binding?.let {
            // Shows the truck name, plus trailers when present; the label is set to null when
            // there is no profile.
            it.layoutFragmentReadyToGoContent.tvDrivingTruckAssetName.text = if (profile != null) getDisplayAssetName(profile!!) else null

            overTheRoad = profile?.otrFlg ?: true
            hasDvir = profile?.hasDVIR ?: false
            DVIREnabled = profile?.dvirEnabled ?: false

            // These buttons are only made visible here. Hiding them is left to the profile
            // observer when no truck is chosen.
            if (isAssociated) {
                binding!!.root.findViewById<View>(R.id.switch_start_stop_button_layout_id_2).visibility = View.VISIBLE
                binding!!.root.findViewById<View>(R.id.download_pdf_button).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Saves argumentsRead so onCreate can restore it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("argumentsRead", argumentsRead)
    }

    /**
     * Drops the view binding so it does not outlive the view. Later callbacks then see a null
     * binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Removes the PubNub listener so that messages arriving after destruction no longer reach this
     * fragment.
     */
    override fun onDestroy() {
        subscribeListener?.let { pubNub.removeListener(it) }
        subscribeListener = null
        super.onDestroy()
    }

    /**
     * Shows an indefinite GPS notice. Its action asks for the location permission when a truck is
     * assigned and the permission is missing; otherwise it opens the location settings screen.
     */
    override fun showDialogNeedPermission() {
        showNotifyWithAction {
            profile?.let {
                if (needsLocationPermissions(it.eqId)) return@showNotifyWithAction
            }

            with(Utils) {
                safeNavigateTo(this@ReadyToGoFragment, R.id.action_readyToGoFragment_to_locationSettingsFragment)
            }
        }
    }

    /**
     * True when a truck is assigned (eqId set, not -1) and the location permissions are missing.
     * The permission request is then started here, so the caller stops instead of opening the
     * location settings page.
     */
    private fun needsLocationPermissions(eqId: Int?): Boolean {
        if (eqId == null || eqId < 0 || hasLocationPermission()) return false
        requestLocationPermission()
        return true
    }

    /**
     * Does nothing when the fragment is not attached. The message says restricted when background
     * location is needed and disabled otherwise.
     */
    private fun showNotifyWithAction(action: () -> Unit) {
        if (!isAdded) return

        Utils.notifyCustomWithActionIndefinite(
            this,
            if (needsBackgroundLocation) {
                R.string.gps_has_been_restricted
            } else {
                R.string.gps_has_been_disabled
            },
            R.string.enable_gps_button_text,
            action,
        )
    }

    /**
     * binding!! is not null here because _binding was set on the line before.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentReadyToGoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The observers are registered before super.onViewCreated but after onCreateView, so
     * viewLifecycleOwner and binding both exist. listenForProfileChanges returns early without a
     * binding.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        listenForProfileChanges()
        listenForStartedMonitoringChanges()

        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this)[ReadyToGoViewModel::class.java]

        notificationViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        // fusedLocationClient must be set before associateDriver or disAssociateDriver read
        // lastLocation. onResume, which can call disAssociateDriver, runs after this.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        if (!isAssociated) {
            leaveTruckUi()
        }

        binding?.let {
            // Switching requires a connection and is refused while associated, with a toast worded
            // by overTheRoad. Otherwise the choose-truck screen opens and the GPS retry budget
            // goes back to 3.
            binding!!.root.findViewById<View>(R.id.switch_truck_button_layout_id_2).setOnClickListener {
                if (!Utils.isConnected(this)) {
                    Utils.toast(this, R.string.error_no_internet_connection)
                    return@setOnClickListener
                }
                if (isAssociated) {
                    Utils.toast(this, "Please stop ${if (overTheRoad) "driving" else "operation"} before switching trucks.")
                    return@setOnClickListener
                }
                navigateToChooseTrucks()
                setGpsTitleState()
                gpsTryCountdown = 3
            }

            // Start/stop tap. Without a connection or an asset name, the activity is marked
            // unassigned and the tap ends. A null disassociationDate means the driver is driving,
            // so a stop confirmation appears after a one-second progress delay; otherwise
            // authorization is checked before association.
            binding!!.root.findViewById<View>(R.id.switch_start_stop_button_layout_id_2).setOnClickListener {
                if (!Utils.isConnected(this)) {
                    (activity as MainActivity?)?.isAssigned = false
                    activity?.let {
                        Utils.toast(it, R.string.error_no_internet_connection)
                        return@setOnClickListener
                    }
                    return@setOnClickListener
                }

                if (profile?.assetName.isNullOrEmpty()) {
                    (activity as MainActivity?)?.isAssigned = false
                    return@setOnClickListener
                }

                if (profile!!.disassociationDate == null) {
                    showProgress()
                    Handler().postDelayed({ confirmStopDrivingAlert() }, 1000L)
                } else {
                    checkAuthorization()
                }
            }

            // The ticket request is made only while driving (disassociationDate null) and with a
            // connection.
            binding!!.root.findViewById<View>(R.id.download_pdf_button).apply {
                setOnClickListener {
                    if (!Utils.isConnected(this@ReadyToGoFragment)) {
                        activity?.let {
                            Utils.toast(it, R.string.error_no_internet_connection)
                            return@setOnClickListener
                        }
                        return@setOnClickListener
                    }

                    if (profile?.assetName.isNullOrEmpty()) return@setOnClickListener
                    if (profile!!.disassociationDate == null) {
                        tryGetLastScaleTicket()
                    }
                }
            }

            // Opens the DVIR screen only while driving on a truck that has an asset name.
            binding!!.root.findViewById<View>(R.id.new_dvir_button_layout_id).apply {
                setOnClickListener {
                    if (profile?.assetName.isNullOrEmpty()) return@setOnClickListener
                    if (profile!!.disassociationDate == null) {
                        gotoDvir()
                    }
                }
            }
        }

        mobileid = Utils.getAndroidId(this.requireContext())
    }

    /**
     * Hides the progress shown by the start/stop tap. Confirming calls disAssociateDriver with its
     * default skipCouple = true. The dialog cannot be cancelled, so the user has to pick a button.
     */
    private fun confirmStopDrivingAlert() {
        hideProgress()

        if (confirmStopDrivingDialog?.isShowing == true) return

        val context = binding?.root?.context
        val builder = AlertDialog.Builder(context)

        // Set the title, message, and buttons
        builder.setTitle(R.string.confirm_stop_driving_title)
        builder.setMessage(R.string.confirm_stop_driving_message)

        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setPositiveButton("Stop Driving") { dialog, _ ->
            dialog.dismiss()
            disAssociateDriver()
        }
        builder.setCancelable(false)

        // Create and show the dialog
        confirmStopDrivingDialog = builder.create()
        confirmStopDrivingDialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun leaveTruckUi() {
        binding?.let {
            binding!!.layoutFragmentReadyToGoContent.tvDrivingTruckAssetName.text = UNASSIGNED

            val prevTruck: String? = profile?.assetName
            (binding!!.root.findViewById<TextView>(R.id.switchStartStopTextView)).text = "Return to ${prevTruck ?: "Previous Truck"}"
        }
    }

    /**
     * Sets the activity's driving-mode flag and then redraws its toolbar for this destination, so
     * the toolbar reflects the new mode.
     */
    private fun toggleDrivingMode(drivingMode: Boolean) {
        (activity as MainActivity?)?.isDrivingMode = drivingMode
        (activity as MainActivity?)?.updateToolbar(R.id.readyToGoFragment)
    }

    /**
     * ViewModelProvider(this) gives back the same fragment-scoped ReadyToGoViewModel as
     * onViewCreated. Each monitoring change is copied into isMonitoringStarted and the status
     * label is redrawn.
     */
    private fun listenForStartedMonitoringChanges() {
        val viewModel = ViewModelProvider(this)[ReadyToGoViewModel::class.java]
        val isMonitoring = viewModel.isMonitoringStartedLiveData
        isMonitoring.observe(viewLifecycleOwner) {
            isMonitoringStarted = it
            setGpsTitleState()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun listenForProfileChanges() {
        if (binding == null) return
        val viewModel = ViewModelProvider(this)[ReadyToGoViewModel::class.java]
        // These locals are captured by the observer lambda, so they last across every emission of
        // this registration.
        var unavailableTruckWarningShown = false
        var assetName: String? = "Unknown"
        val viewModelUserProfile = viewModel.userProfileLiveData
        viewModelUserProfile.observe(viewLifecycleOwner) {
            // Built from the previous profile before it is replaced, so the comparison with
            // tempChannel below spots a change of customer or equipment. On the first emission
            // profile is null, giving "cnull_equip_null", which differs from any real channel, so
            // the first real profile subscribes.
            val channel = "c${profile?.custId}_equip_${profile?.eqId}"
            // A null or nameless profile clears the chosen and assigned flags, keeps the old
            // profile, and falls through to the grey "Choose a Truck" state at the end.
            if (it == null || it.assetName.isNullOrEmpty()) {
                (activity as MainActivity?)?.hasChosenTruck = false
                (activity as MainActivity?)?.isAssigned = false
            } else {
                profile = it
                assetName = if (!profile!!.assetName.isNullOrEmpty()) profile!!.assetName else "Unknown"
                (activity as MainActivity?)?.hasChosenTruck = true
                // custId, currentlyCoupledApp, shouldSendPackets and forceChooseTruck are read
                // with !!, so the profile must carry all four.
                custid = profile?.custId!!
                // The driver channel name is built from the customer id and the profile's heroId.
                val driverChannel = "c${custid}_driver_${profile?.heroId}"
                if (!subscribeToChannels.contains(driverChannel)) {
                    subscribeToChannels.add(driverChannel)
                } else {
                    subscribeToChannels.remove(driverChannel)
                }

                isAssociated = profile?.disassociationDate.isNullOrEmpty()
                isCurrentlyCoupled = profile?.currentlyCoupledApp!!
                overTheRoad = profile?.otrFlg ?: true
                hasDvir = profile?.hasDVIR ?: false
                DVIREnabled = profile?.dvirEnabled ?: false
                shouldSendPackets = profile?.shouldSendPackets!!
                forceChooseTruck = profile?.forceChooseTruck!!
                statusMessage = profile?.statusMessage ?: ""

                if (forceChooseTruck) navigateToChooseTrucks()
                if (!overTheRoad) (binding!!.root.findViewById<TextView>(R.id.switchTruckTextView)).text = "Switch Equipment"
                if (overTheRoad) {
                    (binding!!.root.findViewById<TextView>(R.id.switchTruckTextView)).text = "Switch Trucks"
                }

                // Prepares the toolbar menu again when the parent's mainToolbar can be found, so
                // menu items follow the new profile.
                if (parentFragment?.view?.findViewById<Toolbar>(R.id.mainToolbar)?.menu != null) {
                    onPrepareOptionsMenu(parentFragment?.view?.findViewById<Toolbar>(R.id.mainToolbar)?.menu!!)
                }

                // Monitoring starts only when the profile asks for packets and monitoring is not
                // running yet; otherwise only the label is refreshed.
                if (shouldSendPackets) {
                    if (!isMonitoringStarted) tryStartGps()
                } else {
                    setGpsTitleState()
                }

                binding!!.layoutFragmentReadyToGoContent.tvDrivingTruckAssetName.text = getDisplayAssetName(profile!!)

                val tempChannel = "c${profile?.custId}_equip_${profile?.eqId}"
                // On a channel change the old equipment channel is swapped for the new one, the
                // default channels are added, the old channel is unsubscribed, and
                // configureSubscribe replaces the listener and subscribes to the whole list.
                if (channel != tempChannel) {
                    subscribeToChannels.remove(channel)
                    subscribeToChannels.add("c${profile?.custId}_equip_${profile?.eqId}")
                    for (ch in defaultChannels) {
                        subscribeToChannels.add(ch)
                    }
                    pubNub.unsubscribe()
                        .channels(listOf(channel))
                        .execute()
                    configureSubscribe(subscribeToChannels)
                }

                toggleDrivingMode(isAssociated)

                // Driving state: fetch the inspection checklist (skipped when the tractor and
                // trailer are unchanged), mark the activity assigned, and show the checked logo
                // with a stop label.
                if (isAssociated) {
                    refreshInspectionChecklistForCurrentEquipment()
                    (activity as MainActivity?)?.isAssigned = true
                    binding!!.layoutFragmentReadyToGoContent.redyToGoImageView.setImageResource(R.drawable.logo_checked_0_3x)
                    (binding!!.root.findViewById<ImageView>(R.id.switchStartStopImageView))
                        .setImageResource(R.drawable.ic_start_drive)
                    (binding!!.root.findViewById<TextView>(R.id.switchStartStopTextView)).text =
                        activity?.getText(if (overTheRoad) R.string.label_stop_drive else R.string.label_stop_drive_offroad)
                            ?: ""
                } else {
                    // Stopped state: grey logo and start label. Below, an unavailable truck and an
                    // uncoupled truck are handled.
                    binding!!.layoutFragmentReadyToGoContent.redyToGoImageView.setImageResource(R.drawable.ic_logo_gray)
                    (binding!!.root.findViewById<ImageView>(R.id.switchStartStopImageView))
                        .setImageResource(R.drawable.ic_check_gray)
                    (binding!!.root.findViewById<TextView>(R.id.switchStartStopTextView)).text =
                        activity?.getText(
                            if (overTheRoad) R.string.label_start_drive else R.string.label_start_drive_offroad,
                        )
                            ?: ""

                    // Both values must be exactly false, so a null availability or a missing
                    // setting does not hide the button or raise the warning.
                    if (profile!!.truckAvailability == false && profile!!.appSettings["ForceRemovalOnSelfAssign"] == false) {
                        binding!!.root.findViewById<View>(R.id.switch_start_stop_button_layout_id_2).visibility = View.INVISIBLE
                        unavailableTruckWarningShown = true
                    }

                    // The template is filled with the current asset name. The flag is cleared
                    // before the dialog, so one emission gives at most one warning, and confirming
                    // opens the choose-truck screen.
                    if (unavailableTruckWarningShown) {
                        val messageTemplate = resources.getString(R.string.unavailable_truck_alert_message)
                        val message = String.format(messageTemplate, assetName)
                        unavailableTruckWarningShown = false
                        confirmDialog(requireActivity(), R.string.alert_title_warning, message) {
                            navigateToChooseTrucks()
                        }
                    }

                    // Uncoupled from the app: the activity becomes unassigned and the screen shows
                    // the unassigned label with a return-to-truck offer.
                    if (!profile?.currentlyCoupledApp!!) {
                        (activity as MainActivity?)?.isAssigned = false
                        val prevTruck: String? = profile?.assetName
                        binding!!.layoutFragmentReadyToGoContent.tvDrivingTruckAssetName.text = UNASSIGNED
                        (binding!!.root.findViewById<TextView>(R.id.switchStartStopTextView)).text = "Return to ${prevTruck ?: "Previous Truck"}"
                    }
                }
            }

            // Reads the activity flag with !!, so the host must be MainActivity. After a null or
            // nameless profile this branch runs, because that path set hasChosenTruck to false.
            if (!(activity as MainActivity?)?.hasChosenTruck!!) {
                binding!!.layoutFragmentReadyToGoContent.redyToGoImageView.setImageResource(R.drawable.ic_logo_gray)
                binding!!.layoutFragmentReadyToGoContent.tvDrivingTruckAssetName.text = UNASSIGNED
                binding!!.root.findViewById<View>(R.id.switch_start_stop_button_layout_id_2).visibility = View.INVISIBLE
                binding!!.root.findViewById<View>(R.id.download_pdf_button).visibility = View.INVISIBLE
                binding!!.root.findViewById<TextView>(R.id.switchTruckTextView).text = "Choose a Truck"
            }
        }
    }

    /**
     * With trailers enabled and at least one trailer, each trailer name is appended after " - ".
     * For example, truck "T7" with trailers "A" and "B" gives "T7 - A - B", and a null truck name
     * starts from "(unassigned)". Otherwise the asset name is returned as it is, possibly null.
     */
    private fun getDisplayAssetName(status: StatusProfile): String? {
        val trailerList = status.trailerList

        if (status.usesTrailers && trailerList != null && trailerList.size > 0) {
            var displayAssetName = status.assetName ?: "(unassigned)"

            for (eq in trailerList) {
                displayAssetName = "$displayAssetName - ${eq.assetName}"
            }
            return displayAssetName
        }

        return status.assetName
    }

    /**
     * True only between onServiceConnected and onServiceDisconnected or onStop. tryStartGps needs
     * it before it starts monitoring.
     */
    private var isMonitoringServiceBound = false
    /**
     * Holds the result of bindService, so onStop unbinds only when the bind was accepted.
     */
    private var serviceBindRequested = false
    private var mService: MonitoringService? = null

    /**
     * Does nothing while the service is not connected.
     */
    private fun stopMonitoring() = mService?.stopMonitoring()

    private val mServiceConnection =
        object : ServiceConnection {
            // The binder is cast to MonitoringService.LocalBinder to reach the service in this
            // process.
            override fun onServiceConnected(
                className: ComponentName,
                binder: IBinder,
            ) {
                mService = (binder as MonitoringService.LocalBinder).service
                isMonitoringServiceBound = true
            }

            override fun onServiceDisconnected(arg0: ComponentName) {
                mService = null
                isMonitoringServiceBound = false
            }
        }

    /**
     * Checks run in order. Missing permissions open the location settings fragment. Disabled
     * location shows a notice that opens the system location settings. Otherwise monitoring starts
     * if the service is connected and packets are wanted, else a retry is scheduled.
     */
    private fun tryStartGps() {
        if (!Utils.hasLocationPermissions(this)) {
            with(Utils) {
                safeNavigateTo(this@ReadyToGoFragment, R.id.action_readyToGoFragment_to_locationSettingsFragment)
            }
            return
        }

        if (!Utils.isLocationEnabled(this)) {
            showNotifyWithAction {
                // gps enabled is false. Show a dialog to enable gps
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            return
        }

        if (isMonitoringServiceBound && mService != null && shouldSendPackets) {
            mService?.startMonitoring()
        } else {
            retryGPS()
        }
        setGpsTitleState()
    }

    /**
     * Schedules another attempt five seconds later while attempts remain. The count goes down even
     * when nothing is posted, so it can drop below zero.
     */
    private fun retryGPS() {
        if (gpsTryCountdown > 0) {
            Handler().postDelayed(
                {
                    tryStartGps()
                },
                5000,
            )
        }
        gpsTryCountdown--
    }

    /**
     * Needs a positive tractor id, a heroId and a non-blank apiToken; the trailer is the first
     * trailer's id when it is positive. For example, tractor 42 with no trailer gives the key
     * "42|", and with trailer 7 gives "42|7". The key is stored before the fetch, so a failed
     * fetch for the same key is only retried when force is set. Failures are only logged.
     */
    private fun refreshInspectionChecklistForCurrentEquipment(force: Boolean = false) {
        if (!isAdded) return

        val tractorId = profile?.eqId
            ?.takeIf { it > 0 }
            ?.toString()
            ?: return

        val heroId = profile?.heroId ?: return
        val apiToken = profile?.apiToken?.takeIf { it.isNotBlank() } ?: return
        val trailerId = profile?.trailerList?.firstOrNull()?.eqId
            ?.takeIf { it > 0 }
            ?.toString()

        val refreshKey = "$tractorId|${trailerId.orEmpty()}"
        if (!force && refreshKey == lastChecklistUpdateKey) return

        lastChecklistUpdateKey = refreshKey

        context?.applicationContext?.let { appContext ->
            InspectionChecklistManager.fetchChecklist(
                appContext,
                heroId,
                apiToken,
                tractorId,
                trailerId
            ) { result ->
                result.exceptionOrNull()?.let {
                    Log.e("ReadyToGoFragment", "Unable to refresh inspection checklist", it)
                }
            }
        }
    }

    /**
     * Uses an activity-scoped ReadyToGoViewModel, not the fragment's. Each call observes the
     * returned LiveData. Authorized equipment is associated at once; otherwise a dialog lets the
     * driver go ahead anyway, and only one such dialog is shown at a time.
     */
    private fun checkAuthorization() {
        val eqId = profile?.eqId.toString()
        val viewModel =
            activity?.let {
                ViewModelProvider(it)[ReadyToGoViewModel::class.java]
            }
        viewModel?.let {
            val liveData = it.getEquipmentAuthorizationData(eqId)
            liveData.observe(viewLifecycleOwner) {
                if (it == null) return@observe
                when (it.status) {
                    Resource.Status.LOADING -> showProgress()

                    Resource.Status.SUCCESS -> {
                        hideProgress()
                        if (activity == null) return@observe

                        val auth = it.data?.authorized == true
                        if (auth) {
                            associateDriver()
                            return@observe
                        }

                        if (eqAuthDialog?.isShowing == true) return@observe
                        binding?.let { binding ->
                            val context = binding.root.context
                            val builder = AlertDialog.Builder(context)

                            builder.setTitle(R.string.not_authorized_title)
                            builder.setMessage(R.string.not_authorized_message)

                            builder.setPositiveButton("yes") { dialog, _ ->
                                dialog.dismiss()
                                associateDriver()
                            }
                            builder.setNegativeButton("no") { dialog, _ ->
                                dialog.dismiss()
                            }
                            builder.setCancelable(false)

                            eqAuthDialog = builder.create()
                            eqAuthDialog?.show()
                        }
                    }

                    // The server's message is shown when there is one, with a fixed fallback
                    // otherwise.
                    Resource.Status.ERROR -> {
                        hideProgress()
                        Utils.toast(
                            this,
                            it.exception?.errorMessage
                                ?: "Couldn't get authorization for this equipment.",
                        )
                    }
                }
            }
        }
    }

    /**
     * The broker dialog is only shown when there are alternate brokers. It does not wait for the
     * choice, because association goes ahead on the location callback.
     */
    private fun associateDriver() {
        val numAltBrokers = profile?.alternateBrokers?.size ?: 0

        if (numAltBrokers > 0) chooseIfAlternateBroker()

        val viewModel = ViewModelProvider(this)[TruckViewModel::class.java]
        val locationResult = fusedLocationClient.lastLocation

        locationResult.addOnSuccessListener { location ->

            val derivedLat = location?.latitude ?: 0.0
            val derivedLong = location?.longitude ?: 0.0

            try {
                viewModel.associateEquipment(
                        custId = profile?.custId ?: -1,
                        eqId = profile?.eqId ?: -1,
                        lat = derivedLat,
                        lng = derivedLong,
                        forceCouple = false,
                    ).observe(viewLifecycleOwner) {
                        if (it == null) return@observe

                        when (it.status) {
                            Resource.Status.LOADING -> showProgress()

                            // After success the status is fetched again, switching is disabled,
                            // the driver is marked associated and assigned, and the checklist is
                            // fetched even if the key is unchanged.
                            Resource.Status.SUCCESS -> {
                                hideProgress()
                                tryGetDriverStatus()
                                toggleSwitchTrucks(false)
                                isAssociated = true
                                (activity as MainActivity?)?.isAssigned = true
                                refreshInspectionChecklistForCurrentEquipment(force = true)
                            }

                            // On failure the status is fetched again so the screen goes back to
                            // the server's view of the association.
                            Resource.Status.ERROR -> {
                                hideProgress()
                                activity?.let { act ->
                                    Utils.toast(act, it.exception?.errorMessage.toString())
                                }
                                tryGetDriverStatus()
                            }
                        }
                    }
            } catch (e: Exception) {
                println("Failed with exception: $e")
            }
        }
    }

    /**
     * skipCouple is true for a driver's own stop and false for a remote deactivation. Coordinates
     * fall back to 0.0 when no last location is known.
     */
    private fun disAssociateDriver(skipCouple: Boolean = true) {
        if (!isAdded) return
        val locationResult = fusedLocationClient.lastLocation
        locationResult.addOnSuccessListener { location ->
            ViewModelProvider(this)[TruckViewModel::class.java].disAssociateEquipment(
                custId = profile?.custId ?: -1,
                eqId = profile?.eqId ?: -1,
                lat = location?.latitude ?: 0.0,
                lng = location?.longitude ?: 0.0,
                skipCouple = skipCouple,
            ).observe(viewLifecycleOwner) {
                if (it == null) return@observe

                when (it.status) {
                    Resource.Status.LOADING -> showProgress()

                    Resource.Status.SUCCESS -> {
                        hideProgress()
                        tryGetDriverStatus()
                        toggleSwitchTrucks(true)
                        isAssociated = false
                        // Stopping keeps the truck coupled (skip_couple), so it stays assigned and
                        // the menu can offer to leave it.
                        (activity as MainActivity?)?.isAssigned = true
                        // Monitoring is stopped only if this fragment saw it start.
                        if (isMonitoringStarted) stopMonitoring()
                    }

                    Resource.Status.ERROR -> {
                        hideProgress()
                        activity?.let { act ->
                            Utils.toast(act, it.exception?.errorMessage.toString())
                        }
                        tryGetDriverStatus()
                    }
                }
            }
        }
    }

    /**
     * The work is posted to the main looper because LiveData.observe must run on the main thread,
     * and PubNub handlers call this from another thread. After success the OTR and DVIR flags are
     * read again from the current profile before the callback runs.
     */
    private fun tryGetDriverStatus(onSuccessCallback: (() -> Unit)? = null) {
        if (!isAdded) return

        val truckViewModel = ViewModelProvider(this)[TruckViewModel::class.java]
        Handler(Looper.getMainLooper()).post {
            // The view may be gone by now, when the screen moved on before this ran.
            if (view == null) return@post
            truckViewModel.getDriverStatus().observe(viewLifecycleOwner) {
                if (it == null) return@observe
                when (it.status) {
                    Resource.Status.LOADING -> showProgress()
                    Resource.Status.SUCCESS -> {
                        hideProgress()
                        overTheRoad = profile?.otrFlg ?: true
                        hasDvir = profile?.hasDVIR ?: false
                        DVIREnabled = profile?.dvirEnabled ?: false
                        onSuccessCallback?.invoke()
                    }

                    Resource.Status.ERROR -> hideProgress()
                }
            }
        }
    }

    /**
     * Index 0 is the native broker and indexes 1 and up are the alternate brokers in order, so
     * choice i maps to alternateBrokers[i - 1]. With alternates "X" and "Y", choosing index 2
     * records "Y". Cancel and index 0 only show a toast about the native broker.
     */
    private fun chooseIfAlternateBroker() {
        if (binding == null) return
        var brokerChoice = 0
        val brokerChoices =
            (profile?.nativeBroker?.let { arrayOf(it.companyName + " (native broker)") }
                ?: arrayOf("native")).plus(profile?.alternateBrokers?.map { it.companyName }?.toTypedArray() ?: arrayOf())

        val context = binding!!.root.context
        val builder = AlertDialog.Builder(context)

        builder.setTitle("Choose whether you are using an alternate broker:")
        builder.setSingleChoiceItems(brokerChoices, 0) { _, i ->
            brokerChoice = i
        }

        builder.setPositiveButton("choose") { dialog, _ ->
            val message =
                if (brokerChoice > 0) {
                    "${brokerChoices[brokerChoice]} was chosen as an alternate broker."
                } else {
                    "Native Broker ${profile?.nativeBroker?.companyName.orEmpty()} chosen."
                }

            if (brokerChoice > 0) makeAlternateHistoryEntry(brokerChoice - 1)
            Toast.makeText(this@ReadyToGoFragment.context, message, Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        builder.setNegativeButton("cancel") { dialog, _ ->
            val message = "Native Broker ${profile?.nativeBroker?.companyName.orEmpty()} chosen."
            Toast.makeText(this@ReadyToGoFragment.context, message, Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        val brokerDialog = builder.create()
        brokerDialog.show()
    }

    /**
     * companyIndex must be within alternateBrokers; the entry is recorded through the fragment's
     * ReadyToGoViewModel.
     */
    private fun makeAlternateHistoryEntry(companyIndex: Int) {
        val chosenBroker = profile?.alternateBrokers?.get(companyIndex)
        chosenBroker?.let { viewModel.addAlternateBrokerHistory(it) }
    }

    /**
     * Binds to MonitoringService with auto-create, registers the preference listener and the
     * connectivity receiver, and redraws the label. onStop undoes each of these.
     */
    override fun onStart() {
        super.onStart()

        activity?.apply {
            val intent = Intent(activity, MonitoringService::class.java)
            serviceBindRequested = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)

            // remove any notifications after we have come back to the app
            runOnUiThread {
                mService?.cancelAllNotifications()
            }
        }

        val prefs = this.prefs
        prefs?.registerOnSharedPreferenceChangeListener(this)
        setGpsTitleState()

        // The registerReceiver overload that takes export flags exists from TIRAMISU on, so older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } else {
            context?.registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Unbinds only when onStart's bind was accepted and clears the bound flag, because
     * onServiceDisconnected is not called for a normal unbind.
     */
    override fun onStop() {
        if (serviceBindRequested) {
            activity?.let {
                it.unbindService(mServiceConnection)
                serviceBindRequested = false
                isMonitoringServiceBound = false
            }
        }

        val prefs = this.prefs
        prefs?.unregisterOnSharedPreferenceChangeListener(this)
        context?.unregisterReceiver(mNetworkReceiver)

        super.onStop()
    }

    /**
     * Set in onViewCreated; the association calls read it.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Only the started-monitoring key redraws the label; other keys are ignored.
     */
    override fun onSharedPreferenceChanged(
        prefs: SharedPreferences?,
        key: String?,
    ) {
        when (key) {
            "com.ew.fleetwatcherdriverdevice.prefs.started_monitoring" -> setGpsTitleState()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGpsTitleState() {
        if (statusMessage.isNotEmpty()) {
            binding?.layoutFragmentReadyToGoContent?.tvDrivingTruckLabel?.text = statusMessage
        } else if (isAssociated) {
            binding?.layoutFragmentReadyToGoContent?.tvDrivingTruckLabel?.text = getString(if (overTheRoad) R.string.driving else R.string.driving_offroad)
        } else {
            binding?.layoutFragmentReadyToGoContent?.tvDrivingTruckLabel?.text = getString(R.string.stopped)
        }
    }

    private val mNetworkReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // On each connectivity change, switching is enabled only when the network is available
            // and the driver is not associated.
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                when (intent?.action) {
                    ConnectivityManager.CONNECTIVITY_ACTION ->
                        toggleSwitchTrucks(canSwitchTrucks = (activity as MainActivity?)?.isNetworkAvailable(this@ReadyToGoFragment.context) == true && !isAssociated)
                }
            }
        }

    /**
     * Passes prefs.custIdAssociateId!! as the company id, so that preference must be set.
     */
    private fun navigateToChooseTrucks() {
        val navAction =
            ReadyToGoFragmentDirections.actionReadyToGoFragmentToChooseNewTruckFragment()
                .setCompanyId(prefs.custIdAssociateId!!)
        Utils.navigateWithAction(this, navAction)
    }

    /**
     * When switching is allowed, the switch button is full opacity and the PDF controls are dimmed
     * (alpha 0.3, imageAlpha 76, about 0.3 of 255). When it is not allowed, this is reversed and
     * the DVIR button appears only if both DVIR flags are set. The view changes run on the UI
     * thread because callers include the receiver and message paths.
     */
    fun toggleSwitchTrucks(canSwitchTrucks: Boolean) {
        if (binding == null) return

        if (forceChooseTruck) navigateToChooseTrucks()

        if (canSwitchTrucks) {
            activity?.runOnUiThread {
                binding!!.root.findViewById<View>(R.id.new_dvir_button_layout_id).visibility = View.GONE
                binding!!.root.findViewById<View>(R.id.switch_truck_button_layout_id_2).visibility = View.VISIBLE
                (binding!!.root.findViewById<TextView>(R.id.switchTruckTextView)).alpha = 1.0f
                (binding!!.root.findViewById<ImageView>(R.id.switch_truck_ImageView)).imageAlpha = 255
                binding!!.root.findViewById<View>(R.id.download_pdf_button).alpha = 0.3f
                (binding!!.root.findViewById<TextView>(R.id.download_pdf_text_view)).alpha = 0.3f
                (binding!!.root.findViewById<ImageView>(R.id.download_pdf_ImageView)).imageAlpha = 76
            }
        } else {
            activity?.runOnUiThread {
                if (hasDvir && DVIREnabled) binding!!.root.findViewById<View>(R.id.new_dvir_button_layout_id).visibility = View.VISIBLE

                binding!!.root.findViewById<View>(R.id.switch_truck_button_layout_id_2).visibility = View.GONE
                (binding!!.root.findViewById<TextView>(R.id.switchTruckTextView)).alpha = 0.3f
                (binding!!.root.findViewById<ImageView>(R.id.switch_truck_ImageView)).imageAlpha = 76

                binding!!.root.findViewById<View>(R.id.download_pdf_button).alpha = 1.0f
                (binding!!.root.findViewById<TextView>(R.id.download_pdf_text_view)).alpha = 1.0f
                (binding!!.root.findViewById<ImageView>(R.id.download_pdf_ImageView)).imageAlpha = 255
            }
        }
    }

    /**
     * Holds the one PubNub listener in use, so it can be removed before a new one is added and in
     * onDestroy.
     */
    private var subscribeListener: SubscribeCallback? = null

    /**
     * Swaps the old listener for a new one so each message is handled once, then subscribes to the
     * given channels. Incoming messages are parsed into a string map and passed to
     * handleDriverAssignmentMessage.
     */
    private fun configureSubscribe(channels: ArrayList<String>) {
        val listener: SubscribeCallback =
            object : SubscribeCallback() {
                override fun presence(
                    p0: PubNub,
                    pnPresenceEventResult: PNPresenceEventResult,
                ) {
                }

                override fun status(
                    p0: PubNub,
                    pnStatus: PNStatus,
                ) {
                }

                override fun message(
                    p0: com.pubnub.api.PubNub,
                    pnMessageResult: PNMessageResult,
                ) {
                    val map = parseMessage(pnMessageResult.message)
                    val publisher = pnMessageResult.publisher
                    val channel = pnMessageResult.channel
                    handleDriverAssignmentMessage(map)
                }

                override fun signal(
                    p0: com.pubnub.api.PubNub,
                    p1: PNSignalResult,
                ) {
                }

                override fun messageAction(
                    p0: com.pubnub.api.PubNub,
                    pnMessageActionResult: PNMessageActionResult,
                ) {
                    TODO("Not yet implemented")
                }

                override fun user(
                    p0: com.pubnub.api.PubNub,
                    pnUserResult: PNUserResult,
                ) {
                }

                override fun space(
                    p0: com.pubnub.api.PubNub,
                    pnSpaceResult: PNSpaceResult,
                ) {
                    TODO("Not yet implemented")
                }

                override fun membership(
                    p0: com.pubnub.api.PubNub,
                    pnMembershipResult: PNMembershipResult,
                ) {
                    TODO("Not yet implemented")
                }
            }
        println("Default channels: $defaultChannels")
        println("Subscribing to channels: $subscribeToChannels")
        val pubnub = pubNub
        subscribeListener?.let { pubnub.removeListener(it) }
        subscribeListener = listener
        pubnub.addListener(listener)
        pubnub.subscribe().channels(channels).execute()
    }

    /**
     * Creates "channel_01", the channel buildNotification posts to, with low importance and the
     * bundled sound. It runs in onCreate, when the fragment has a context.
     */
    private fun createNotificationChannel() {
        val soundUri =
            Uri.parse("android.resource://" + context?.packageName + "/" + R.raw.fw_3partsound)
        val attrs =
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

        val channel =
            NotificationChannel(
                "channel_01",
                "Driver Notification Channel",
                NotificationManager.IMPORTANCE_LOW,
            )
        channel.description = "Notification Channel for FleetWatcher Driver notifications"
        channel.setSound(soundUri, attrs)

        val notificationManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Returns when detached. Dispatch notifications are ongoing, and an action button is added
     * only when both its title and its intent are given. Posting with an id already on screen
     * replaces that notification.
     */
    private fun buildNotification(
        notifId: Int,
        title: String,
        message: String,
        dispatchMessage: Boolean,
        positiveBtnTitle: String? = null,
        positiveBtnIntent: PendingIntent? = null,
        negativeBtnTitle: String? = null,
        negativeBtnIntent: PendingIntent? = null,
    ) {
        if (context == null) return
        val largeIcon =
            BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_logo_new,
            )

        val soundUri =
            Uri.parse("android.resource://" + context?.packageName + "/" + R.raw.fw_3partsound)
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(requireContext(), "channel_01")
        val bigTextStyle = NotificationCompat.BigTextStyle()

        builder.setSmallIcon(R.drawable.earthwave_wave_cutout)
        builder.setLargeIcon(largeIcon)
        builder.color = ContextCompat.getColor(requireContext(), R.color.FWRed)
        builder.setSound(soundUri)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setAutoCancel(true)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setOngoing(dispatchMessage)
        builder.setStyle(bigTextStyle)

        if (positiveBtnTitle != null && positiveBtnIntent != null) {
            builder.addAction(R.drawable.ic_check_gray, positiveBtnTitle, positiveBtnIntent)
        }

        if (negativeBtnTitle != null && negativeBtnIntent != null) {
            builder.addAction(R.drawable.ic_exit_copy, negativeBtnTitle, negativeBtnIntent)
        }

        NotificationManagerCompat.from(requireContext()).notify(notifId, builder.build())
    }

    /**
     * Reads a PubNub JSON payload as a flat string-to-string map for the handler below.
     */
    fun parseMessage(message: JsonElement): Map<String, String> {
        val gson = GsonBuilder().create()
        val mapType = object : TypeToken<Map<String, String>>() {}.type
        return gson.fromJson(message, mapType)
    }

    /**
     * Routes on the "type" key. A null type posts a plain notification, and "event", "message",
     * "notification" and "dispatch" have their own handling; any other type sends a reply on
     * dispatch_response. Title and message fall back to fixed texts. Only a NullPointerException
     * is caught here.
     */
    fun handleDriverAssignmentMessage(messageMap: Map<String, String>) {
        println("HANDLE DRIVER ASSIGNMENT MESSAGE: $messageMap")

        try {
            val notificationId = dispatchNotificationId
            val notificationTitle: String = messageMap["title"] ?: "Driver Notification"
            val notificationMessage: String = messageMap["message"] ?: "FW Alert"

            val messageType = messageMap["type"]

            when (messageType) {
                null -> {
                    buildNotification(notificationId, notificationTitle, notificationMessage, false)
                }

                "event" -> {
                    val action = messageMap["action"]
                    when (action) {
                        "status" -> {
                            tryGetDriverStatus()
                            val title = messageMap["title"]
                            val eventMessage = messageMap["message"]
                            if (title != null || eventMessage != null) {
                                buildNotification(notificationId, title ?: "Status", eventMessage ?: "", false)
                            }
                        }
                        "activate_gps" -> {
                            // A missing eqid leads activateGpsRemotely to check authorization
                            // itself; a present eqid only refreshes state.
                            val equipId = messageMap["eqid"]
                            activateGpsRemotely(equipId?.toInt())
                            val title = messageMap["title"] ?: "${if (!overTheRoad) {
                                "Operating"
                            } else {
                                "Driving"
                            }}" + " Mode Enabled"
                            val eventMessage = messageMap["message"] ?: "Your GPS has been activated remotely."
                            buildNotification(notificationId, title, eventMessage, false)
                        }
                        "deactivate_gps" -> {
                            println("DEACTIVATE YOUR EQ???")
                            // Remote deactivation acts only while associated and then
                            // disassociates with skipCouple = false.
                            if (isAssociated) {
                                println("YES, DEACTIVATE")
                                deactivateGpsRemotely()
                                val title = messageMap["title"] ?: "${if (!overTheRoad) {
                                    "Operating"
                                } else {
                                    "Driving"
                                }}" + " Mode Disabled"
                                val eventMessage = messageMap["message"] ?: "Your GPS has been deactivated remotely."
                                buildNotification(notificationId, title, eventMessage, false)
                            } else {
                                println("NO NOT NECCESSARY to deactivate, $view")
                            }
                        }
                        "logout" -> {
                            println("LOG THIS TRUCKER **OUT**!")
                            // Monitoring is stopped only while associated, but the app restarts in
                            // both cases.
                            if (isAssociated) {
                                val title = messageMap["title"] ?: "${if (!overTheRoad) {
                                    "Operating"
                                } else {
                                    "Driving"
                                }}" + " Mode Disabled"
                                val eventMessage =
                                    messageMap["message"] ?: "Driving Mode has been deactivated remotely, and you have been logged out of this device, due to login on another device."
                                buildNotification(notificationId, title, eventMessage, false)
                                activity?.runOnUiThread { stopMonitoring() }
                            }
                            activity?.runOnUiThread { restartApplication(requireActivity()) }
                        }
                    }
                }

                "message" -> {
                    // Refreshes status, notifies when a title or message is present, then applies
                    // an optional GPS action in the same way as an event.
                    tryGetDriverStatus()
                    val title = messageMap["title"]
                    val eventMessage = messageMap["message"]
                    if (title != null || eventMessage != null) {
                        buildNotification(notificationId, title ?: "Message", eventMessage ?: "", false)
                    }
                    when (messageMap["action"]) {
                        "activate_gps" -> {
                            val equipId = messageMap["eqid"]
                            activateGpsRemotely(equipId?.toInt())
                        }
                        "deactivate_gps" -> {
                            deactivateGpsRemotely()
                        }
                    }
                }

                "notification" -> {
                    (activity as MainActivity?)!!.updateNotificationBadge()
                }

                "dispatch" -> {
                    println("NOTIFICATION ID: $notificationId")
                    // responserequestedflg becomes true only for the text "true", ignoring case; a
                    // missing flag means no response is asked for.
                    val daid = messageMap["daid"]?.toInt()
                    val messageIdToDelete = messageMap["nmid"]?.toInt()
                    val responseRequested = messageMap["responserequestedflg"]?.toBoolean() ?: false

                    val responseIntent =
                        Intent(context, DispatchNotificationReceiver::class.java).apply {
                            action = "DISPATCH_RESPONSE"
                            putExtra("mobileid", mobileid)
                            putExtra("custid", custid)
                            putExtra("daid", daid)
                            putExtra("notif", notificationId)
                            putExtra("nmid", messageIdToDelete)
                            putExtra("RESPONSE_ACTION", "APPROVE")
                        }
                    // The YES and NO intents differ only in an extra. Intent matching ignores
                    // extras, so the distinct request codes (notificationId and notificationId +
                    // 1) keep FLAG_UPDATE_CURRENT from merging them into one PendingIntent.
                    val responsePendingIntent: PendingIntent =
                        PendingIntent.getBroadcast(
                            context,
                            notificationId,
                            responseIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )

                    val responseIntent2 =
                        Intent(context, DispatchNotificationReceiver::class.java).apply {
                            action = "DISPATCH_RESPONSE"
                            putExtra("mobileid", mobileid)
                            putExtra("custid", custid)
                            putExtra("daid", daid)
                            putExtra("notif", notificationId)
                            putExtra("nmid", messageIdToDelete)
                            putExtra("RESPONSE_ACTION", "DENY")
                        }
                    val responsePendingIntent2: PendingIntent =
                        PendingIntent.getBroadcast(
                            context,
                            notificationId + 1,
                            responseIntent2,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )

                    // When a response is requested, " Is this okay?" is appended and YES/NO
                    // actions are added that go to DispatchNotificationReceiver.
                    if (responseRequested) {
                        buildNotification(
                            notificationId,
                            notificationTitle,
                            notificationMessage + " Is this okay?",
                            true,
                            "YES",
                            responsePendingIntent,
                            "NO",
                            responsePendingIntent2,
                        )
                    } else {
                        buildNotification(notificationId, notificationTitle, notificationMessage, true)
                    }
                }

                else -> {
                    publishMessage("dispatch_response", "Notification not shown to user: Invalid type sent.")
                }
            }
        } catch (e: NullPointerException) {
            println("NullPointer on receive message. $e")
        }
    }

    /**
     * Finishes every activity in the task, starts the launcher intent again, then ends the
     * process, so no code after exitProcess runs.
     */
    fun restartApplication(activity: Activity) {
        val packageManager: PackageManager = activity.packageManager
        val intent: Intent? = packageManager.getLaunchIntentForPackage(activity.packageName)
        activity.finishAffinity()
        activity.startActivity(intent)
        exitProcess(0)
    }

    /**
     * Clears the service's notifications on the UI thread. With an equipment id and the fragment
     * attached, it refreshes status and disables switching; without one, it goes through
     * authorization and association.
     */
    private fun activateGpsRemotely(equipId: Int?) {
        activity?.runOnUiThread {
            mService?.cancelAllNotifications()
        }
        if (equipId != null) {
            if (isAdded) {
                tryGetDriverStatus()
                toggleSwitchTrucks(canSwitchTrucks = false)
            }
        } else {
            // PubNub delivers on its own thread; the authorization's LiveData is observed on the UI's.
            activity?.runOnUiThread { checkAuthorization() }
        }
    }

    private fun deactivateGpsRemotely() {
        activity?.runOnUiThread {
            mService?.cancelAllNotifications()
        }
        // skipCouple = false, unlike a stop by the driver.
        disAssociateDriver(skipCouple = false)
    }

    private fun publishMessage(
        channel: String,
        message: String,
    ) {
        // Published asynchronously; the callback ignores the result and its status.
        pubNub.publish()
            .message(message)
            .channel(channel)
            .async(
                object : PNCallback<PNPublishResult?>() {
                    override fun onResponse(
                        result: PNPublishResult?,
                        status: PNStatus,
                    ) {
                    }
                },
            )
    }

    /**
     * Passes the tractor, its first trailer and credentials to DvirMainActivity. Missing values
     * are sent as their string forms or empty text, "driving" is true while disassociationDate is
     * null, and equipment selection is locked.
     */
    private fun gotoDvir() {
        val trailerName = profile?.trailerList?.firstOrNull()?.assetName ?: ""
        val trailerEquipment = profile?.trailerList?.firstOrNull()?.eqId ?: ""

        val intent =
            Intent(requireContext(), DvirMainActivity::class.java).apply {
                putExtra("eqId", "${profile?.eqId}")
                putExtra("assetName", "${profile?.assetName}")
                putExtra("driving", profile?.disassociationDate == null)
                putExtra("custId", profile?.custId)
                putExtra("trailerList", "${profile?.trailerList}")
                putExtra("trailerName", trailerName)
                putExtra("trailerEquipment", "$trailerEquipment")
                putExtra("apiToken", profile?.apiToken)
                putExtra("heroId", profile?.heroId)
                putExtra("lockEquipmentSelection", true)
            }

        requireActivity().startActivity(intent)
    }

    private fun tryGetLastScaleTicket() {
        // The progress indicator follows the request status, and the ticket URL is not read here.
        val truckViewModel = ViewModelProvider(this)[TruckViewModel::class.java]

        truckViewModel.getLastTicketUrl().observe(viewLifecycleOwner) {
            if (it == null) return@observe

            when (it.status) {
                Resource.Status.LOADING -> showProgress()

                Resource.Status.SUCCESS -> {
                    hideProgress()
                }

                Resource.Status.ERROR -> {
                    hideProgress()
                }
            }
        }
    }
}
