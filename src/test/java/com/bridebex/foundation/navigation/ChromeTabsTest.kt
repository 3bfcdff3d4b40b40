/*
 * Calls ChromeTabs.newInstance(activity).launchUrl under Robolectric in two cases. One test reads
 * back the intent the activity started. The other makes every started activity unresolvable and
 * expects a toast instead. JUnit builds a new instance for each test method, so each test gets its
 * own activity.
 */
package com.bridebex.foundation.navigation

import android.app.Activity
import android.content.Intent
import com.bridebex.foundation.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChromeTabsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun launchUrlOpensTheUrlInACustomTab() {
        ChromeTabs.newInstance(activity).launchUrl("https://example.com/help")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.com/help", started.dataString)
        // The session extra is the Custom Tabs protocol's marker that a view intent is meant to
        // open as a custom tab.
        assertEquals(true, started.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun launchUrlToastsWhenNoBrowserCanOpenIt() {
        // With checkActivities on, Robolectric fails startActivity for any intent that no activity
        // resolves. That sends launchUrl down its no-browser path.
        shadowOf(activity.application).checkActivities(true)
        ChromeTabs.newInstance(activity).launchUrl("https://example.com/help")
        assertEquals(activity.getString(R.string.chrome_not_found_to_open_url), ShadowToast.getTextOfLatestToast())
    }
}
