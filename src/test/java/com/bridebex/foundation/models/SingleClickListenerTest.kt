/*
 * Checks that a listener from SingleClickListener.create lets the first click through and drops a
 * second one made before the main looper runs. Clicks are counted again once the looper has been
 * idled.
 */
package com.bridebex.foundation.models

import android.os.Looper
import android.view.View
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleClickListenerTest {
    @Test
    fun secondTapBeforeTheNextFrameIsIgnored() {
        var clicks = 0
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = View(activity).also { activity.setContentView(it) }
        button.setOnClickListener(SingleClickListener.create { _: View -> clicks++ })
        button.performClick()
        button.performClick()
        assertEquals(1, clicks)
        // Running the queued main-looper work is what lets the third click count. Without this
        // line, clicks would stay at 1.
        shadowOf(Looper.getMainLooper()).idle()
        button.performClick()
        assertEquals(2, clicks)
    }
}
