/*
 * Base for fragments that shows progress through MainActivity, asks for location permissions one
 * at a time, shows confirm and location dialogs, and builds a PubNub client from the stored
 * profile. onCreate hides progress and configures PubNub once; with no stored profile it retries
 * on a 5-second delay. Permission results pass through EasyPermissions, which calls
 * onPermissionsGranted or onPermissionsDenied; a denial leads to the app settings dialog or the
 * subclass's showDialogNeedPermission. onStop cancels the last confirm dialog and hides the
 * keyboard for the view saved in onViewCreated.
 */
package com.ew.fleetwatcherdriverdevice.presentation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.PreferenceHelper
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

abstract class BaseFragment : Fragment(), EasyPermissions.PermissionCallbacks {
    private var dialog: androidx.appcompat.app.AlertDialog? = null
    private var locationPermissionDialog: androidx.appcompat.app.AlertDialog? = null
    lateinit var pubNub: PubNub
    private lateinit var pnConfiguration: PNConfiguration
    private var pubNubRetries = 3
    /**
     * True from API 29, where background location is a separate permission that
     * hasLocationPermission must also check.
     */
    val needsBackgroundLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    /**
     * Throws if App.prefs is null when first read, and the profileStatus initializer reads it
     * during construction.
     */
    val prefs: PreferenceHelper by lazy { App.prefs!! }
    private var profileStatus: StatusProfile? = prefs.currentProfile
    private var mView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d(this.toString() + " onCreate() -> hideProgress")
        hideProgress()
        // pubNub stays uninitialized while no profile exists, which is why unsubscribeAllPubNub
        // checks isInitialized first.
        if(!::pubNub.isInitialized){
            configurePubSub()
        }
    }

    fun unsubscribeAllPubNub(){
        if(::pubNub.isInitialized){
            pubNub.unsubscribeAll()
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart $this")
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause $this")
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop $this")
        // dialog is set only by the confirmDialog overloads, so the dialog from alertDialog is not
        // cancelled here.
        dialog?.cancel()

        // mView is null until onViewCreated runs, and then no keyboard is hidden.
        hideKeyboard(activity, mView)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView $this")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy $this")

    }

    internal fun showProgress() {
        progressStatus(View.VISIBLE)
    }

    internal fun hideProgress() {
        progressStatus(View.GONE)
    }

    private fun progressStatus(viewStatus: Int) {
        activity?.let {
            // Progress is shown only when the host is MainActivity; under any other activity the
            // call does nothing.
            if (it is MainActivity) {
                it.progressStatus(viewStatus)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mView = view
        super.onViewCreated(view, savedInstanceState)
    }

    private fun hideKeyboard(context: Context?, view: View?) {
        if(context != null && view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun setEnabledAll(v: View, enabled: Boolean) {
        v.isEnabled = enabled
        v.isFocusable = enabled
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                setEnabledAll(v.getChildAt(i), enabled)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Once a permission is permanently denied the system prompt no longer appears, so the
        // settings screen is offered instead of another request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }else{
            showDialogNeedPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the activity started with request code 16061 comes back cancelled and location is
        // still missing, the subclass's dialog is shown again.
        if (requestCode == 16061 && resultCode == Activity.RESULT_CANCELED) {
            if (!hasLocationPermission()) {
                // Permission was not granted, show dialog
                showDialogNeedPermission()
            }
        }
    }

    abstract fun showDialogNeedPermission()

    fun hasLocationPermission(): Boolean {
        // Returns false while detached, because requireActivity would throw then.
        if (isAdded) {
            val basic = EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            // Below API 29 only fine location is asked for, so background counts as granted.
            val background = if (needsBackgroundLocation) {
                EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                true
            }
            return basic && background
        }
        return false
    }

    private val ignoreBatteryOptimizationRequest = 1002

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Started for a result, so the return from location settings arrives in onActivityResult.
        startActivityForResult(intent, ignoreBatteryOptimizationRequest)
    }

    fun requestLocationPermission() {
        locationPermissionDialog?.takeIf { it.isShowing }?.dismiss()

        // The literal is used only when the fragment has no activity, since getString needs one.
        var message = activity?.getString(R.string.rationale_location)
            ?: "App requires background location permission. Fleetwatcher\n        Driver App requires background location permission for precise real-time location data\n        while driving.  You will see status indicator whenever you are in driving mode."
        if (isAdded && !hasLocationPermission()) {
            // Android 11 and later refuse foreground and background location asked together, so
            // the first missing one is asked. Once it is granted, EasyPermissions reruns the
            // @AfterPermissionGranted(RC_LOCATION_PERM) method, which asks for the next. The ask is
            // posted: one made while a result is being delivered never gets its own result.
            Handler(Looper.getMainLooper()).post {
                // isAdded is checked again because the post runs later. On API 30 with fine
                // location granted and background missing, firstOrNull picks background; with
                // neither granted it picks fine, as LOCATION lists it first.
                if (isAdded) LOCATION.firstOrNull { !EasyPermissions.hasPermissions(requireContext(), it) }
                    ?.let { EasyPermissions.requestPermissions(this, message, RC_LOCATION_PERM, it) }
            }
        }
    }

    /**
     * Shown at once because getButton returns null before the dialog is shown, and the button
     * colours need the buttons. Cancel asks for permission again after one second, so dismissing
     * it leads back into the request.
     */
    fun alertDialog(context: Context, message: String? = null): androidx.appcompat.app.AlertDialog {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(context)
            .setTitle("Location Permissions")
            .setMessage(message ?: "")
            .setCancelable(true)
            .setPositiveButton(R.string.enable_gps_button_text) { _, _ -> openLocationSettings() }
            .setNegativeButton(R.string.logout_alert_cancel_label) { _, _ ->
                Handler(Looper.getMainLooper()).postDelayed({ requestLocationPermission() }, 1000)
            }.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            ?.setTextColor(ContextCompat.getColor(context, R.color.cancelred))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(ContextCompat.getColor(context, R.color.yesBlue))

        return dialog
    }

    companion object {
        /*
         * Request code for location permission request
         */
        const val RC_LOCATION_PERM = 998

        /*
         * Location permissions to request; background location is added
         * on Android Q and above.
         */
        val LOCATION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Order matters: fine location comes first so requestLocationPermission asks for it
            // before background.
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Differs from the confirmDialog overloads only in defaulting cancelable to false.
     */
    fun cancelableConfirmDialog(context: Context, title: Int? = null, message: String = "", yes: () -> Any, cancelable: Boolean = false) {
        confirmDialog(context, title, message, yes, cancelable)
    }

    fun cancelableConfirmDialog(context: Context, title: Int? = null, message: Int? = null, yes: () -> Any, cancelable: Boolean = false) {
        confirmDialog(context, title, message, yes, cancelable)
    }

    /**
     * Forwards cancelable as true, the same as the five-argument overload's default.
     */
    fun confirmDialog(context: Context, title: Int? = null, message: String = "", yes: () -> Any) {
        confirmDialog(context, title, message, yes, true)
    }

    fun confirmDialog(context: Context, title: Int? = null, message: Int? = null, yes: () -> Any) {
        confirmDialog(context, title, message, yes, true)
    }

    /**
     * Storing the result lets onStop cancel it; a second call replaces the reference without
     * dismissing the earlier dialog.
     */
    fun confirmDialog(context: Context, title: Int? = null, message: String = "", yes: () -> Any, cancelable: Boolean = true) {
        dialog = Utils.confirmDialog(context, title, message, yes, cancelable)
    }

    fun confirmDialog(context: Context, title: Int? = null, message: Int? = null, yes: () -> Any, cancelable: Boolean = true) {
        dialog = Utils.confirmDialog(context, title, message, yes, cancelable)
    }

    private fun configurePubSub() {
        profileStatus = prefs.currentProfile
        // The subscribe and publish keys come straight from the stored profile.
        if(profileStatus != null){
            pnConfiguration = PNConfiguration().apply {
                subscribeKey = profileStatus?.pubnubSubKey
                publishKey = profileStatus?.pubnubPubKey
            }
            pubNub = PubNub(pnConfiguration)
        }else{
            // With pubNubRetries starting at 3, retries run after 5, 10 and 15 seconds and the
            // counter reaches 0, after which a pending retry does nothing. Each retry that still
            // finds no profile posts the next one.
            Handler().postDelayed({
                if(pubNubRetries > 0) {
                    configurePubSub()
                    // The counter drops after the nested call has already posted its own retry, so
                    // that retry sees the lowered value when it runs.
                    pubNubRetries--
                }
            }, 5000)
        }

    }
}
