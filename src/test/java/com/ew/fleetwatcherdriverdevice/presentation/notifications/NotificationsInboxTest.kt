/*
 * Exercises the notifications inbox opened from the toolbar bell: listing, the unread filter,
 * opening a message, marking all read, and answering a dispatch and a shift ticket. Each step is
 * checked against the notification records held by the StandIns back end. The activity's bind to
 * MonitoringService is routed to a created service. The helper lambdas look views up again on
 * every call, because they are used inside awaitOnMain waits. Adapter positions 0, 1 and 2 map to
 * notifications 3, 2 and 1, as the saved(...) checks show.
 */
package com.ew.fleetwatcherdriverdevice.presentation.notifications

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.StandInDriver
import com.ew.fleetwatcherdriverdevice.StandInDriver.awaitOnMain
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.StandIns

@RunWith(RobolectricTestRunner::class)
class NotificationsInboxTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = StandIns.start()

    @After
    fun stop() = StandIns.stop()

    @Test
    fun listsFiltersReadsAnswersAndMarksAllRead() {
        val backend = StandIns.backend()
        // Back-end records are read and changed only inside synchronized(backend), here and in
        // saved below.
        synchronized(backend) { backend.data().notifications.first { it.id == 3 }.heroId = 7 } // a shift ticket for driver 7
        StandInDriver.logIn()
        val service = Intent(app, MonitoringService::class.java)
        // Registers the binder of a created MonitoringService for this intent, so the activity's
        // bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, ComponentName(app, MonitoringService::class.java),
            Robolectric.buildService(MonitoringService::class.java).create().get().onBind(service))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bell = { activity.findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(R.id.action_notifications)?.actionView }
        awaitOnMain { bell() != null }
        bell()!!.performClick()
        val badge = activity.findViewById<TextView>(R.id.notif_badge)
        val list = { activity.findViewById<RecyclerView?>(R.id.rvNotificationsList) }
        // Measures and lays out the list on each call, so rows are bound and view holders exist
        // for findViewHolderForAdapterPosition. The result is -1 while there is no list or adapter
        // yet.
        val rows = { list()?.run { measure(0, 0); layout(0, 0, 1080, 1920); adapter?.itemCount } ?: -1 }
        val saved = { id: Int -> synchronized(backend) { backend.data().notifications.first { it.id == id } } }
        // Clicks a view by id inside the latest alert dialog, so it only works once a row click
        // has opened a dialog.
        val dialogButton = { id: Int -> ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(id).performClick() }
        awaitOnMain { rows() == 3 && badge.text == "3" }

        // Opening the welcome message marks it read.
        list()!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        dialogButton(R.id.dialogCancelBtn)
        awaitOnMain { badge.text == "2" && saved(1).read }
        activity.findViewById<View>(R.id.rbUnreadOnly).performClick()
        // With the unread-only filter on, the welcome message just read drops out, so 3 rows
        // become 2.
        assertEquals(2, rows())
        activity.findViewById<View>(R.id.btnMarkAllRead).performClick()
        // After marking all read, the list is back to 3 rows, notification 3 is stored as read,
        // and the badge is hidden at 0.
        awaitOnMain { badge.text == "0" && rows() == 3 && saved(3).read }
        assertEquals(View.GONE, badge.visibility)

        // The dispatch is answered yes; the shift ticket is declined, which needs a comment.
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialogButton(R.id.dialogYesBtn)
        awaitOnMain { saved(2).responseCode == 1 }
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialogButton(R.id.dialogNoBtn)
        dialogButton(R.id.vstDeclineBtn)
        // Declining without a comment only shows a toast, so the decline pressed after the comment
        // is entered is the one that stores response code 0.
        assertEquals("You must provide a comment for rejecting hours.", ShadowToast.getTextOfLatestToast())
        ShadowAlertDialog.getLatestAlertDialog().findViewById<EditText>(R.id.responseTxt).setText("Wrong hours")
        dialogButton(R.id.vstDeclineBtn)
        awaitOnMain { saved(3).responseCode == 0 }
        assertEquals("Wrong hours", saved(3).responseTxt)
    }
}
