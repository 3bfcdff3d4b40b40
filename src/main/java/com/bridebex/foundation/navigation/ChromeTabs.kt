/*
 * Opens web links in a Custom Tab styled to match the host activity. The constructor builds one
 * shared builder: it takes the theme's primary color for the toolbar and sets slide animations for
 * opening and closing. Each launch call then builds a fresh intent from that builder. If launching
 * throws, the call logs the stack trace and shows a long toast instead of crashing.
 */
package com.bridebex.foundation.navigation

import android.app.Activity
import android.net.Uri
import android.util.TypedValue
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.bridebex.foundation.R
import kotlin.jvm.JvmStatic

class ChromeTabs(val activity: Activity) {
    private val builder: CustomTabsIntent.Builder

    init {
        builder = CustomTabsIntent.Builder()
        val typedValue = TypedValue()

        // Passing true follows theme references, so typedValue.data holds the final color value
        // rather than a resource reference.
        activity.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)

        val color = typedValue.data

        //tint background and icons based on themes color
        builder.setDefaultColorSchemeParams(
            androidx.browser.customtabs.CustomTabColorSchemeParams.Builder().setToolbarColor(color).build()
        )

        //start and exit animation
        builder.setStartAnimations(activity, R.anim.transition_in_slide_left, R.anim.transition_out_slide_left)
        builder.setExitAnimations(activity, R.anim.transition_in_slide_right, R.anim.transition_out_slide_right)
    }

    fun launchUrl(url: Uri) {
        try {
            builder.build().launchUrl(activity, url)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, R.string.chrome_not_found_to_open_url, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Behaves like the Uri overload after Uri.parse. Both overloads catch every Exception, not
     * only the case of no browser being available.
     */
    fun launchUrl(url: String) {
        try {
            builder.build().launchUrl(activity, Uri.parse(url))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, R.string.chrome_not_found_to_open_url, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write ChromeTabs.newInstance(activity) without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(activity: Activity) = ChromeTabs(activity)
    }
}
