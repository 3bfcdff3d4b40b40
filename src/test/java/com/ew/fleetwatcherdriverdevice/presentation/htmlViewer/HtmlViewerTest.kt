package com.ew.fleetwatcherdriverdevice.presentation.htmlViewer

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.ew.fleetwatcherdriverdevice.DriverSession
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class HtmlViewerTest {
    @Before fun setUp() = DriverSession.startStandIns()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun helpDocumentsFromTheMenuShowInTheWebView() {
        DriverSession.start()
        val activity = DriverSession.launchMain()
        mapOf(MainActivity.MENU_USER_GUIDE to "<h1>User guide</h1>", MainActivity.MENU_SETTINGS_TIPS to "<h1>Settings tips</h1>")
            .forEach { (item, heading) ->
                activity.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(item, 0)
                DriverSession.idle {
                    // The safe call yields null while no web view is in the layout, so the
                    // comparison with true stays false instead of throwing.
                    activity.findViewById<WebView>(R.id.htmlView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(heading) } == true
                }
            }
    }
}
