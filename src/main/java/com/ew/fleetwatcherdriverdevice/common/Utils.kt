/*
 * Collects stateless Android helpers in the companion object of Utils, so callers use them as
 * Utils.name without making an instance. Most Fragment overloads look up the fragment's activity
 * and pass it to a Context or Activity overload; when the fragment is detached they do nothing and
 * return false or null. Every snackbar and navigation helper finds the view with id
 * my_nav_host_fragment in that activity, so the hosting layout must contain it. The other helpers
 * build request header maps, turn Retrofit HTTP failures into ErrorResponse objects, map known
 * server messages to string resources, and check connectivity, location, permissions and Play
 * services.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ErrorResponse
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.customview.CustomSnackbar
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonSyntaxException

import okhttp3.ResponseBody

import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit

class Utils {
    companion object {
        /**
         * OS_KEY, OS_VALUE and MOBILE_ID_KEY are private and are read only by getHeadersBaseMap.
         */
        private const val OS_KEY = "os"
        private const val OS_VALUE = "Android"
        private const val MOBILE_ID_KEY = "mobileid"
        const val PACKAGE_COMMON_NAME = "com.ew.fleetwatcherdriverdevice"

        const val LAT_KEY = "lat"
        const val LONG_KEY = "lng"
        const val CUST_ID_KEY = "custid"
        const val EMAIL_KEY = "email"
        const val PWD_KEY = "pwd"
        const val KICK_EXISTING_KEY = "kick_existing"
        const val FORCE_COUPLE_KEY = "force_couple"
        const val SKIP_COUPLE_KEY = "skip_couple"
        const val EQ_ID_KEY = "eqid"
        const val DEVICE_MODEL_KEY = "model"
        const val DEVICE_PLATFORM_KEY = "platform"
        const val DEVICE_VERSION_KEY = "version"
        const val APP_VERSION_KEY = "app_version"
        const val RESPONSE_CODE = "response_code"
        const val RESPONSE_TXT = "response_txt"
        const val LAT_TOKEN_KEY = "pLoadGPSLat"
        const val LONG_TOKEN_KEY = "pLoadGPSLong"
        const val TRAILER_ID_LIST = "trailer_ids"
        const val MESSAGE_ID = "message_ids"
        const val ALT_BROKER_ID = "abId"
        const val SHIFT_FLG = "shift"
        const val PHASE_FLG = "phase"

        /**
         * Returns a mutable map so callers can add their own headers; it always starts with "os"
         * set to "Android" and "mobileid" set to the device's Settings.Secure.ANDROID_ID.
         */
        fun getHeadersBaseMap(context: Context): MutableMap<String, String>
                = mutableMapOf(OS_KEY to OS_VALUE, MOBILE_ID_KEY to getAndroidId(context))

        fun isConnected(fragment: Fragment): Boolean {
            // A detached fragment has no activity, so it counts as offline instead of failing on
            // the !! below.
            if (fragment.activity == null) return false
            return isConnected(fragment.activity!!)
        }

        fun isConnected(context: Context): Boolean {
            // The safe cast gives null when the system service is missing, and the elvis then
            // reports false.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return cm?.let { isConnected(it) } ?: false
        }

        /**
         * Only Wi-Fi or cellular transport counts as connected; an active network on any other
         * transport, such as ethernet, gives false, and so does having no active network, because
         * its capabilities are null.
         */
        fun isConnected(cm: ConnectivityManager): Boolean {
            val activeNetwork = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(activeNetwork)
            capabilities?.run {
                return hasTransport(NetworkCapabilities.TRANSPORT_WIFI).or(hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            }
            return false
        }

        fun getAndroidId(context : Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        /**
         * Builds an ErrorResponse for a failed HTTP call, first by parsing the error body with the
         * Retrofit instance's own converter (the empty annotation array means no qualifiers), and
         * then by a fallback. For example, a 400 with no body gives the localized error_happened
         * text with code 400, and a 503 with no body gives the HTTP reason from t.message() with
         * code 503.
         */
        fun errorConverter(context: Context, retrofit: Retrofit, t: HttpException): ErrorResponse {
            val converter: Converter<ResponseBody, ErrorResponse> =
                    retrofit.responseBodyConverter(
                            ErrorResponse::class.java, arrayOfNulls<Annotation>(0))
            var error: ErrorResponse? = null
            // The body is null when the exception carries no response or the response has no error
            // body; parsing is then skipped and the fallback runs.
            val body = t.response()?.errorBody()
            body?.run {
                // Only JsonSyntaxException is caught, so a malformed body falls through to the
                // fallback; any other exception from convert reaches the caller.
                try {
                    error = converter.convert(this)
                } catch (e: JsonSyntaxException) {
                }
            }
            if (error == null) {
                if (t.code() == 400) {
                    error = ErrorResponse("", context.getString(R.string.error_happened), t.code())
                } else {
                    error = ErrorResponse("", t.message(), t.code())
                }
            }
            // The !! cannot fail here, because both branches above assign a non-null value
            // whenever parsing left error null.
            return error!!
        }

        // A null message falls back to the generic error text
        private val mapOfServerErrors : Map<String?, Int> = mapOf(
                "Please Login" to R.string.error_please_Login,
                "Wrong username or password" to R.string.error_wrong_username_or_password,
                "server error!" to R.string.error_server_error,
                null to R.string.error_happened
        )

        /**
         * Matching is exact and case-sensitive: "Please Login" becomes the localized
         * error_please_Login text, while "please login" or any other unknown message is returned
         * unchanged.
         */
        fun getTranslatedIfHas(context: Context, origin: String?) : String {
            return if (mapOfServerErrors.containsKey(origin)){
                // The error("") branch is only reachable if a key maps to null, and no entry in
                // mapOfServerErrors does.
                context.getString(mapOfServerErrors[origin] ?: error(""))
            } else origin!!
        }

        /**
         * Prefixes the title with four spaces and puts the icon span over the first one, so the
         * icon replaces that space and the other three act as a gap; for "Map" the text is "
         * Map" (length 7) with the span over index 0 to 1. The bounds must be set first, or the
         * ImageSpan has no size to draw.
         */
        fun combineIconWithText(r: Drawable, title: String): CharSequence {
            r.setBounds(0, 0, r.intrinsicWidth, r.intrinsicHeight)
            val sb = SpannableString("    $title")
            val imageSpan = ImageSpan(r, ImageSpan.ALIGN_BOTTOM)
            sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return sb
        }

        /**
         * A null activity is a no-op.
         */
        fun hideSoftKeyboard(context: Activity?) {
            context?.run {

                val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                        this.window.decorView.applicationWindowToken,
                        0
                )
                // Besides hiding the keyboard now, this keeps it hidden when the window gets focus
                // again.
                this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }


        /**
         * A null title or message is shown as an empty string. The negative button runs no() and
         * then cancels the dialog; the positive button runs only yes() and relies on the dialog's
         * default dismissal.
         */
        fun alertDialog(context: Context, title: Int? = null, message: Int? = null, yes: () -> Unit = {}, no: () -> Unit = {}){
                val alertDialogBuilder = AlertDialog.Builder(context)
                val messageString = if (message == null) "" else "${context.getString(message)}"
                val titleString = if (title == null) "" else context.getString(title)

                alertDialogBuilder
                    .setTitle(titleString)
                    .setMessage(messageString)
                    .setCancelable(true)
                    .setPositiveButton(R.string.logout_alert_yes_label) { _, _ ->
                        yes()
                    }
                    .setNegativeButton(R.string.logout_alert_cancel_label) { dialog, _ ->
                        no()
                        dialog.cancel()
                    }

                val dialog: AlertDialog = alertDialogBuilder.create()
                dialog.show()
                // AlertDialog creates its buttons only during show(), so the colors are set after
                // it; the safe calls cover a button that is missing.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, R.color.cancelred))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, R.color.yesBlue))
        }

        /**
         * Shared by both public confirmDialog overloads, which only turn resource ids into
         * strings. It has a positive button only, so when cancelable is false the user can close
         * it only through yes; the dialog is returned so callers can dismiss it.
         */
        private fun confirmDialog(
            context: Context,
            title: String = "",
            message: String = "",
            yes: () -> Any,
            cancelable: Boolean = true
        ): AlertDialog {
            val alertDialogBuilder = AlertDialog.Builder(context)
            val alertDialog = alertDialogBuilder.setMessage(message)
                .setTitle(title)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.logout_alert_yes_label) { _, _ ->
                    yes()
                }
                .create()
            alertDialog.show()
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, R.color.yesBlue))
            return alertDialog
        }

        fun confirmDialog(
            context: Context,
            title: Int? = null,
            message: String = "",
            yes: () -> Any,
            cancelable: Boolean = true
        ): AlertDialog {
            val titleString = if (title == null) "" else context.getString(title)
            return confirmDialog(
                context = context, title = titleString, message = message,
                yes = yes, cancelable = cancelable
            )
        }

        fun confirmDialog(
            context: Context,
            title: Int? = null,
            message: Int? = null,
            yes: () -> Any,
            cancelable: Boolean = true
        ): AlertDialog {
            val messageString = if (message == null) "" else "${context.getString(message)}"
            val titleString = if (title == null) "" else context.getString(title)
            return confirmDialog(
                context = context, title = titleString, message = messageString,
                yes = yes, cancelable = cancelable
            )
        }


        /**
         * Shows nothing if the fragment is detached or the activity has no view with id
         * my_nav_host_fragment.
         */
        fun notify(fragment: Fragment, message: Int){
            fragment.activity?.findViewById<View>(R.id.my_nav_host_fragment)?.run {
                Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
            }
        }

        fun notify(fragment: Fragment, message: String){
            fragment.activity?.findViewById<View>(R.id.my_nav_host_fragment)?.run {
                Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
            }
        }

        /**
         * Uses LENGTH_INDEFINITE, so the snackbar stays until the action is tapped or it is
         * dismissed another way.
         */
        private fun notifyWithAction(activity: Activity, message: String,
                                    actionText: String,  action: () -> Any){
            activity.findViewById<View>(R.id.my_nav_host_fragment)?.run {
                Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(actionText) {
                        action()
                    }
                    show()
                }
            }
        }

        fun notifyWithAction(activity: Activity, message: Int,
                                    actionText: Int,  action: () -> Any){
            notifyWithAction(activity, activity.getString(message), activity.getString(actionText), action)
        }

        /**
         * Unlike the Activity overload, this one uses LENGTH_SHORT, so the action is only
         * available briefly.
         */
        fun notifyWithAction(fragment: Fragment, message: Int,
                                     actionText: Int,  action: () -> Any){
            fragment.activity?.findViewById<View>(R.id.my_nav_host_fragment)?.run {
                Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
                    .setAction(actionText) {
                        action()
                    }
                    .show()
            }
        }

        private fun notifyCustomWithAction(activity: Activity, message: String,
         actionText: String, action: () -> Any){
            activity.findViewById<View>(R.id.my_nav_host_fragment)?.run {
                // Uses CustomSnackbar with LENGTH_LONG and colors the action with yesBlue.
                CustomSnackbar.make(this, message, Snackbar.LENGTH_LONG)
                    .setAction(actionText, action)
                    .setActionTextColor(ContextCompat.getColor(context, R.color.yesBlue))
                    .setBackgroundColor(R.color.white)
                    .show()
            }
        }

        fun notifyCustomWithAction(activity: Activity, message: Int,
                                         actionText: Int,  action: () -> Any){
            notifyCustomWithAction(activity, activity.getString(message), activity.getString(actionText), action)
        }
        /**
         * @property message - R.string.resource
         * @property actionText - R.string.resource
        * */
        fun notifyCustomWithAction(fragment: Fragment, message: Int,
                                   actionText: Int,  action: () -> Any){
            // Resolves to the private String overload below that takes no graphic.
            notifyCustomWithAction(
                fragment, fragment.getString(message),fragment.getString(actionText),
                action,  Snackbar.LENGTH_LONG)
        }


        fun notifyCustomWithActionIndefinite(fragment: Fragment, message: Int,
                                   actionText: Int,  action: () -> Any){
            // Same as notifyCustomWithAction but passes LENGTH_INDEFINITE, so the snackbar stays
            // until dismissed.
            notifyCustomWithAction(
                fragment, fragment.getString(message), fragment.getString(actionText),
                action, Snackbar.LENGTH_INDEFINITE)
        }

        fun notifyCustomWithActionIndefinite(fragment: Fragment,
                                             message: Int, graphic: Int,
                                             actionText: Int,  action: () -> Any){
            // Passes the graphic id, which selects the overload of notifyCustomWithAction that
            // hands it to CustomSnackbar.make.
            notifyCustomWithAction(fragment, fragment.getString(message),
                graphic, fragment.getString(actionText),action, Snackbar.LENGTH_INDEFINITE)
        }


        /**
         * Both action arguments are optional: without an action, the snackbar shows only the
         * message; with an action but no text, the button reads "Make".
         */
        private fun notifyCustomWithAction(fragment: Fragment, message: String, actionText: String? = null,
                                   action: (() -> Any)? = null, duration: Int = Snackbar.LENGTH_LONG){
            fragment.activity?.findViewById<View>(R.id.my_nav_host_fragment)?.run {
                CustomSnackbar.make(this, message, duration)
                    .setBackgroundColor(R.color.white).apply {
                        // The if applies to the whole setAction(...).setActionTextColor(...)
                        // chain, so the color is set only when an action exists.
                        if (action != null)
                        setAction(actionText ?: "Make", action)
                            .setActionTextColor(ContextCompat.getColor(context, R.color.yesBlue))
                    }
                    .show()
            }
        }

        /**
         * Same flow as the private overload above, except that graphic, which may be null, is
         * passed on to CustomSnackbar.make.
         */
        fun notifyCustomWithAction(fragment: Fragment, message: String, graphic: Int?,
                                   actionText: String? = null, action: (() -> Any)? = null,
                                   duration: Int = Snackbar.LENGTH_LONG){
            fragment.activity?.findViewById<View>(R.id.my_nav_host_fragment)?.run {
                CustomSnackbar.make(this, message, duration, graphic)
                    .setBackgroundColor(R.color.white).apply {
                        if (action != null)
                            setAction(actionText ?: "Make", action)
                                .setActionTextColor(ContextCompat.getColor(context, R.color.yesBlue))
                    }
                    .show()
            }
        }


        fun notifyCustom(fragment: Fragment, message: String, duration: Int = Snackbar.LENGTH_SHORT){
            // The named duration argument, with no graphic, resolves to the private overload, so
            // this shows a message with no action button.
            notifyCustomWithAction(fragment, message, duration = duration)
        }

        /**
         * Navigates only when the current destination defines an action with id `to`, since
         * NavController.navigate throws IllegalArgumentException for an id it cannot resolve. An
         * unknown action, or a repeated call after the destination has already changed, is
         * silently skipped. An id that names a destination but is not an action of the current one
         * is skipped too.
         */
        fun safeNavigateTo(activity: Activity, to: Int, bundle: Bundle? =null) {
            val navController = activity.findNavController(R.id.my_nav_host_fragment)
            if (navController.currentDestination?.getAction(to) != null) {
                if (bundle != null)
                    navController.navigate(to, bundle)
                else
                    navController.navigate(to)

            }
        }

        /**
         * Returns null when the fragment is detached, and Unit when the activity overload ran,
         * whether or not it navigated.
         */
        fun safeNavigateTo(fragment: Fragment, to: Int, bundle: Bundle? = null): Unit? =
            fragment.activity?.run{
                safeNavigateTo(this, to, bundle)
            }

        /**
         * Unlike safeNavigateTo, this does not check the current destination, so an action the
         * current destination does not know throws.
         */
        fun navigateWithAction(fragment: Fragment, action: NavDirections){
            fragment.findNavController().navigate(action)
        }

        fun isLocationEnabled(fragment: Fragment): Boolean{
            if (fragment.activity == null) return false
            return isLocationEnabled(fragment.activity!!)
        }

        fun isLocationEnabled(context: Context): Boolean {
            val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // From API 28 this reads the overall location switch; on older versions only the GPS
            // provider is checked, so a device with network-only location enabled reports false.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                locationManager.isLocationEnabled
            } else {
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }
        }
        fun hasLocationPermissions(fragment: Fragment): Boolean{
            fragment.activity?.let { return hasLocationPermissions(it) }
            return false
        }

        /**
         * EasyPermissions.hasPermissions is true only if every permission in BaseFragment.LOCATION
         * is granted.
         */
        fun hasLocationPermissions(context: Context): Boolean = EasyPermissions.hasPermissions(
            context, *BaseFragment.LOCATION)



        fun checkPlayServices( context: Context): Boolean {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(context)
            // Any result other than SUCCESS counts as unavailable, including results that the user
            // could resolve, such as an update being required.
            return if (result != ConnectionResult.SUCCESS) {
                false
            } else true

        }

        /**
         * The fragment overloads return null when the fragment is detached; otherwise they return
         * the Toast that was shown.
         */
        fun toast(fragment: Fragment, @StringRes message: Int) = fragment.activity?.let {  toast(it, message) }

        fun toast(context: Context, @StringRes message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { show() }
        
        fun toast(fragment: Fragment, message: CharSequence) = fragment.activity?.let { toast(it, message) }

        fun toast(context: Context, message: CharSequence) = Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { show() }

        fun longToast(fragment: Fragment, @StringRes message: Int) = fragment.activity?.let {  longToast(it, message) }

        /**
         * The Context variants of longToast are private, so callers can reach them only through
         * the Fragment overloads.
         */
        private fun longToast(context: Context, @StringRes message: Int) = Toast.makeText(context, message, Toast.LENGTH_LONG).apply { show() }

        fun longToast(fragment: Fragment, message: CharSequence) = fragment.activity?.let { longToast(it, message) }

        private fun longToast(context: Context, message: CharSequence) = Toast.makeText(context, message, Toast.LENGTH_LONG).apply { show() }

    }

}
