/*
 * Gates the driver flow on location access. While started, the fragment binds to MonitoringService
 * to keep a reference to it. On each resume it checks permission first, then whether location is
 * enabled, and moves on to the ready-to-go screen once both hold. A missing permission or a
 * disabled provider each brings up a delayed, indefinite snackbar whose action requests permission
 * or opens the system location settings.
 */
package com.ew.fleetwatcherdriverdevice.presentation.locationsettings

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.databinding.FragmentLocationSettingsBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService.LocalBinder

class LocationSettingsFragment : BaseFragment() {
    private var _binding: FragmentLocationSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Holds bindService's result so onStop unbinds only when a bind was actually requested.
     */
    private var mBindRequested = false
    private var mService: MonitoringService? = null

    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as LocalBinder
            // Set asynchronously after bindService, so mService stays null until this runs and
            // safe calls on it are skipped before then.
            mService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }

    /**
     * Each flag limits its prompt to once per fragment instance, so repeated resumes do not stack
     * snackbars.
     */
    private var mStartedPermissionRequest = false
    private var mStartedLocationProviderRequest = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentLocationSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun showDialogNeedPermission() {
        showNotifyWithAction { requestLocationPermission() }
    }


    private fun showNotifyWithAction(action: () -> Unit) {
        // Shows the snackbar after a short delay
        Handler().postDelayed({
            Utils.notifyCustomWithActionIndefinite(
                this,
                if (needsBackgroundLocation) R.string.gps_has_been_restricted else R.string.gps_has_been_disabled,
                R.string.enable_gps_button_text,
                action
            )
        }, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Opened by the service alone (settings_fragment), the activity closes when
            // monitoring isn't started, or when permission and location are both already fine.
            // Reached from the driving screen, the screen stays.
            if (it.intent.getBooleanExtra("settings_fragment", false) and (!prefs.isStartedMonitoring or (Utils.hasLocationPermissions(
                    this
                ) and Utils.isLocationEnabled(
                    this
                )))
            ) {
                it.finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutLocationSettingsButtonCompositLayout.locationSettingsButtonLayout.setOnClickListener { Utils.safeNavigateTo(this,  R.id.action_global_diagnosticFragment) }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {

            if (!Utils.hasLocationPermissions(this)) {
                if (!mStartedPermissionRequest) {
                    showNotifyWithAction { requestLocationPermission() }
                    mStartedPermissionRequest = true
                }
                // Returning here postpones the provider check until permission is granted, so only
                // one prompt is shown at a time.
                return
            } else {
                // Runs only when this fragment prompted earlier and permission is now present; the
                // call is skipped if the service is not yet connected.
                if (mStartedPermissionRequest) mService?.startReceiveLocation()
            }

            if (Utils.isLocationEnabled(this)) {
                // Reached only when both permission and the location provider are available.
                Utils.safeNavigateTo(this,  R.id.action_locationSettingsFragment_to_readyToGoFragment)

            } else {
                if (!mStartedLocationProviderRequest) {
                    // Set before the snackbar appears, so coming back from system settings with
                    // location still off does not prompt again.
                    mStartedLocationProviderRequest = true
                    showNotifyWithAction {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }

            }
        }
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            Intent(it, MonitoringService::class.java).also { intent ->
                mBindRequested = it.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)

            }

        }
    }

    override fun onStop() {
        // Unbind from the service.
        if (mBindRequested) {
            activity?.let {
                it.unbindService(mServiceConnection)
                // Reset only when an activity is present, so a later onStop with an activity still
                // attempts the unbind.
                mBindRequested = false
            }

        }
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
