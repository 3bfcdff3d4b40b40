/*
 * Shows a diagnostics screen that binds to MonitoringService while the fragment is started and
 * fills text views from view model live data: profile configuration and thresholds, sequence
 * number, location and the unsent message list. The latest profile, location, sequence and message
 * list are kept in fields. When the send-diagnostics button is pressed they are turned into one
 * comma-separated key:value string and passed to the view model, whose result drives the progress
 * indicator and notifications. The test button asks the bound service to send a TEST_MESSAGE. Each
 * bindService call in onStart is paired with one unbindService in onStop, guarded by
 * mBindRequested.
 */
package com.ew.fleetwatcherdriverdevice.presentation.diagnostic

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ConfigurationParameters
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ThresholdEvents
import com.ew.fleetwatcherdriverdevice.databinding.FragmentDiagnosticBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.CombinedLocationStatus
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageType
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.MessageUdp
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.TrueAcceleration

class DiagnosticFragment : BaseFragment() {

    private var _binding: FragmentDiagnosticBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * True only after onServiceConnected has delivered the binder, which arrives after bindService
     * returns, so early clicks on the test button do nothing.
     */
    private var mBound: Boolean = false
    /**
     * Records that bindService was called, so onStop unbinds only once; unbindService on an
     * unbound connection throws IllegalArgumentException.
     */
    private var mBindRequested: Boolean = false
    private var mService: MonitoringService? = null
    private var statusProfile: StatusProfile? = null
    /**
     * Stays 0 until the first sequence value is observed, and is sent as lastSequenceNumber in the
     * diagnostic payload.
     */
    private var lastSequenceNumber: Int = 0
    /**
     * Only its size is read, as cachedQuantity in the payload.
     */
    private var messageList: List<MessageUdp> =
        emptyList()
    /**
     * Last location received; the acceleration observer redraws with it and the payload reads its
     * coordinates, falling back to 0 while it is null.
     */
    private var combinedLocationStatus: CombinedLocationStatus? = null

    // Code to manage Service lifecycle.
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast holds only for an in-process binder of type MonitoringService.LocalBinder;
            // any other IBinder throws ClassCastException.
            val binder = service as MonitoringService.LocalBinder
            mService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Called when the service's process is lost, not on unbind; clearing the reference
            // stops sendMessage from using a dead service.
            mService = null
            mBound = false
        }
    }

    override fun onStart() {
        super.onStart()
        activity?.let { activity ->
            val bindIntent = Intent(activity, MonitoringService::class.java)
            // BIND_AUTO_CREATE starts the service if it is not running, so the binding itself
            // keeps it alive while this screen is visible.
            activity.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
            mBindRequested = true
            // Keeps the display awake while the screen is started; onStop clears the flag.
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onStop() {
        if (mBindRequested) {
            activity?.let { activity ->
                activity.unbindService(mServiceConnection)
                mBindRequested = false
                // Reset here because onServiceDisconnected is not called for a normal unbind.
                mBound = false
            }
        }

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDiagnosticBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not hold destroyed views while it sits on
        // the back stack.
        _binding = null
    }

    override fun showDialogNeedPermission() {
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so sendDiagnosticToApi gets this same instance back from
        // ViewModelProvider(this).
        val viewModel =
            ViewModelProvider(this)[DiagnosticsViewModel::class.java]

        // Acceleration updates cause a redraw only once a location has arrived; before that they
        // are ignored.
        viewModel.observeCombinedSensorLiveData.observe(viewLifecycleOwner) { trueAcceleration ->
            if (trueAcceleration != null) {
                combinedLocationStatus?.let { locationStatus ->
                    fillFromLocation(locationStatus, trueAcceleration)
                }
            }
        }

        viewModel.observeUserProfileLiveData.observe(viewLifecycleOwner) { statusProfile ->
            this.statusProfile = statusProfile
            // Both parts are required because fillViews dereferences config and thresholds with
            // !!.
            if (statusProfile?.config != null && statusProfile.thresholds != null) {
                fillViews(statusProfile)
            }
        }

        viewModel.observeSequence().observe(viewLifecycleOwner) { sequence ->
            if (sequence != null) {
                binding.layoutFragmentDiagnosticContent.messageSequenceNumber.text =
                    sequence.toString()
                lastSequenceNumber = sequence.toInt()
            }
        }

        viewModel.observeLocationNew().observe(viewLifecycleOwner) { location ->
            if (location != null) {
                combinedLocationStatus = location
                fillFromLocation(location)
            }
        }

        viewModel.allMessages.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                messageList = list
                binding.layoutFragmentDiagnosticContent.unsentMessagesCount.text =
                    list.size.toString()
            }
        }

        // LOADING shows progress, and SUCCESS and ERROR hide it. A SUCCESS response may still
        // carry success = false with an error text.
        viewModel.diagnosticResult.observe(viewLifecycleOwner) {
            if (it != null) {
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        hideProgress()
                        activity?.let { activity ->
                            it.data?.let {
                                if (it.success) {
                                    Utils.notify(this, R.string.diagnostics_was_sent_toast)
                                } else {
                                    val error = it.error
                                    if (error != null) {
                                        Utils.notify(this, error)
                                    }
                                }
                            }
                        }
                    }
                    Resource.Status.LOADING -> {
                        showProgress()
                    }
                    Resource.Status.ERROR -> {
                        hideProgress()
                        Utils.toast(this, it.exception?.errorMessage.toString())
                    }
                }
            }
        }
        binding.layoutFragmentDiagnosticContent.testConnectionButton.setOnClickListener {
            sendMessage()
        }
        binding.layoutFragmentDiagnosticContent.sendDiagnodticsButton.setOnClickListener {
            // Clicks that arrive while the fragment is detached are ignored.
            activity ?: return@setOnClickListener
            // test if configured
            sendDiagnosticToApi()
        }
        binding.layoutFragmentDiagnosticContent.buttonBack.setOnClickListener {
            activity ?: return@setOnClickListener
            findNavController().popBackStack()
        }
    }

    private fun sendMessage() {
        // A click before the service connects sends nothing and gives no feedback.
        if (mBound) {
            mService?.sendNewMessage(
                MessageType.TEST_MESSAGE,
                null
            )
        }
    }

    /**
     * Does nothing until a profile with both config and thresholds has been observed.
     * statusProfile is a mutable property, so Kotlin cannot smart-cast it after the null check,
     * hence the !! below.
     */
    @SuppressLint("SetTextI18n")
    private fun sendDiagnosticToApi() {
        // get status and configuration
        if (statusProfile?.config != null && statusProfile?.thresholds != null) {
            // send API
            val viewModel =
                ViewModelProvider(this)[DiagnosticsViewModel::class.java]
            viewModel.sendDiagnosticToApi(
                createMapToSendToApi(
                    statusProfile!!.config!!,
                    statusProfile!!.thresholds!!,
                    combinedLocationStatus = combinedLocationStatus
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun fillFromLocation(
        combinedLocationStatus: CombinedLocationStatus,
        trueAcceleration: TrueAcceleration? = null
    ) {
        // Only latitude, longitude and accuracy are displayed, each via its default toString.
        binding.layoutFragmentDiagnosticContent.positionLatitude.text =
            combinedLocationStatus.location.latitude.toString()
        binding.layoutFragmentDiagnosticContent.positionLongitude.text =
            combinedLocationStatus.location.longitude.toString()
        binding.layoutFragmentDiagnosticContent.positionAccuracy.text =
            combinedLocationStatus.location.accuracy.toString()

    }

    @SuppressLint("SetTextI18n")
    private fun fillViews(status: StatusProfile) {
        activity ?: return

        // The mobile id comes from Utils.getAndroidId on the host activity; the guard above
        // ensures requireActivity does not throw.
        binding.layoutFragmentDiagnosticContent.mobileId.text = Utils.getAndroidId(requireActivity())
        binding.layoutFragmentDiagnosticContent.ipAddress.text = status.config!!.ipAddress
        binding.layoutFragmentDiagnosticContent.portNumber.text =
            status.config!!.portNumber.toString()
        binding.layoutFragmentDiagnosticContent.freqUpdate.text =
            status.config!!.updateFrequency.toString()
        binding.layoutFragmentDiagnosticContent.accelThreshold.text =
            status.thresholds!!.harshAcceleration.minAcceleration.toString()
        binding.layoutFragmentDiagnosticContent.brakeThreshold.text =
            status.thresholds!!.harshBraking.minAcceleration.toString()
        binding.layoutFragmentDiagnosticContent.leftThreshold.text =
            status.thresholds!!.harshLeftTurn.minAcceleration.toString()
        binding.layoutFragmentDiagnosticContent.rightThreshold.text =
            status.thresholds!!.harshRightTurn.minAcceleration.toString()
    }

    /**
     * Builds the payload as key:value pairs joined by commas, for example portNumber 5000 and
     * updateFrequency 10 give "portNumber:5000,updateFrequency:10". The entries sit in a HashMap,
     * so their order in the string follows hash order, not the order written here.
     */
    private fun createMapToSendToApi(
        config: ConfigurationParameters,
        thresholds: ThresholdEvents,
        combinedLocationStatus: CombinedLocationStatus?
    ): String {
        // Missing location fields fall back to the Int 0, which prints as "0", whereas a real
        // coordinate prints as a Double such as "0.0".
        val map = hashMapOf(
            "ipAddress" to config.ipAddress,
            "portNumber" to config.portNumber,
            "updateFrequency" to config.updateFrequency,
            "harshAcceleration" to thresholds.harshAcceleration.minAcceleration,
            "harshBraking" to thresholds.harshBraking.minAcceleration,
            "harshLeftTurn" to thresholds.harshLeftTurn.minAcceleration,
            "harshRightTurn" to thresholds.harshRightTurn.minAcceleration,
            "cachedQuantity" to messageList.size,
            "lastSequenceNumber" to lastSequenceNumber,
            "latitude" to (combinedLocationStatus?.location?.latitude ?: 0),
            "longitude" to (combinedLocationStatus?.location?.longitude ?: 0),
            "positionAccuracy" to (combinedLocationStatus?.location?.accuracy ?: 0),
        )

        val sb = StringBuilder()
        map.forEach {
            sb.append(it.key + ":" + it.value + ",")
        }
        // Each pair is appended with a trailing comma, so the last comma is removed. The index is
        // -1 only for an empty map, and this map always has twelve entries.
        val index: Int = sb.lastIndexOf(",");
        if (index >= 0) {
            sb.deleteCharAt(index);
        }
        return sb.toString()
    }

}
