/*
 * Runs the DVIR form in DvirMainActivity, and the MainActivity menu entries that lead to it,
 * against the StandIns back end. setUp logs driver eve in over plain HTTP, associates customer 13
 * and stores the driver status in App.prefs. Each test starts the form from an intent and drives
 * it with the Compose rule. It then reads the shared SharedDvirViewModel, or the reports and
 * uploads the back end recorded. waitFor alternates idling the main looper and Compose, because
 * server replies arrive on other threads.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.lifecycle.ViewModelProvider
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StandIns
import unnamed.SharedDvirViewModel

/** The DVIR jobs against the stand-ins: driver 8 of customer 13 (tractor 202 pulling trailer 302). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class DvirJobsTest {
    /**
     * An empty rule: Robolectric builds the activities, and the rule only finds and drives their
     * Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same host that setUp writes to the prefs and that ApiInfo's NOAH setting uses. post
     * appends paths to it.
     */
    private val api = "http://devhost-b.example:33333/"
    /**
     * Set by startDvir; later checks read isFinishing or results from the form that was last
     * started.
     */
    private lateinit var activity: Activity
    /**
     * Kept so that a test can pause, stop and destroy the main screen before it opens the form.
     */
    private var mainController: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        // Started first, because the posts below need the server; tearDown stops it.
        StandIns.start()
        // The API options choose NOAH (MainActivity.onCreate reads them again).
        app.getSharedPreferences("api_settings_prefs", Context.MODE_PRIVATE).edit()
            .putString("endpoint_mobile_api", "http://devhost-b.example:33333").commit()
        ApiInfo.setEnvironment("NOAH")
        ApiInfo.setFWEnvironment("NOAH")
        // ANDROID_ID is kept equal to the mobileid that post sends with every request.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dvir-device")
        post("driver_login_unique", "email" to "eve@drivers.example", "pwd" to "driver-pass-8")
        post("driver_customer_associate", "custid" to "13")
        // The driver_status reply is parsed as DriverStatus, and its status is kept as the current
        // profile.
        App.prefs!!.currentProfile = Gson().fromJson(post("driver_status"), DriverStatus::class.java).status
        App.prefs!!.custIdAssociateId = 13
    }

    /**
     * Runs what is due on the main looper before Robolectric clears it for the next test. Compose's
     * UI dispatcher is static: a dispatch of it that is cleared away leaves it waiting for that
     * message, so it never dispatches again in this class, snapshot changes go unapplied and
     * Compose may never get idle.
     */
    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
        StandIns.stop()
    }

    /**
     * Sends mobileid first, then the given fields. It returns the body as text; a reply with no
     * body fails at the !! operator.
     */
    private fun post(path: String, vararg fields: Pair<String, String>): String {
        val form = FormBody.Builder().add("mobileid", "dvir-device")
        fields.forEach { form.add(it.first, it.second) }
        return OkHttpClient().newCall(Request.Builder().url(api + path).post(form.build()).build()).execute().body!!.string()
    }

    private fun waitFor(what: () -> Boolean) {
        // 2400 rounds with a 25 ms sleep bound the wait at about 60 s, plus the time the idling
        // takes.
        repeat(2400) {
            shadowOf(Looper.getMainLooper()).idle()
            // waitForIdle lets Compose recompose, so the check just after sees the updated tree.
            compose.waitForIdle()
            if (what()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun mainActivity(): MainActivity {
        val service = Intent(app, MonitoringService::class.java)
        // Registering the binding makes MainActivity's bindService reach a MonitoringService that
        // Robolectric has already created.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, ComponentName(app, MonitoringService::class.java),
            Robolectric.buildService(MonitoringService::class.java, service).create().get().onBind(service))
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        return mainController!!.get().also {
            // The looper is idled after updateToolbarTitle so that its effects land before a test
            // uses the menu.
            it.updateToolbarTitle()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Runs a toolbar menu item by its id, as if it had been picked.
     */
    private fun menu(main: MainActivity, id: Int) =
        main.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(id, 0)

    private fun startDvir(intent: Intent): SharedDvirViewModel {
        // Each call replaces activity. The view model comes from that activity's own store, the
        // one its screens share.
        activity = Robolectric.buildActivity(DvirMainActivity::class.java, intent).setup().get()
        return ViewModelProvider(activity as DvirMainActivity)[SharedDvirViewModel::class.java]
    }

    /** The intent the driving screen (ReadyToGoFragment) builds for the coupled tractor and its trailer. */
    private fun drivingIntent() = Intent(app, DvirMainActivity::class.java)
        .putExtra("eqId", "202").putExtra("assetName", "TRACTOR-202").putExtra("driving", true)
        .putExtra("custId", 13).putExtra("trailerName", "TRAILER-302").putExtra("trailerEquipment", "302")
        .putExtra("apiToken", "token-hero-8").putExtra("heroId", 8).putExtra("lockEquipmentSelection", true)

    private fun openChecklist(vm: SharedDvirViewModel) {
        // The checklist for this tractor and trailer holds four items, and they must load before
        // Start Inspection is pressed.
        waitFor { vm.checklistItems.size == 4 }
        compose.onNodeWithText("Start Inspection").performClick()
        waitFor { compose.onAllNodesWithText("Report Defects").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * An 8 × 8 bitmap compressed to JPEG gives real image bytes for the picker and camera results
     * to serve.
     */
    private fun jpeg(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * Matches nodes that define the Selected property, the checklist's status choices. Tests pick
     * them by position.
     */
    private val statusNodes = SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected)

    @Test
    fun menuStartsADvirWithTheEquipmentFreeToChoose() {
        val main = mainActivity()
        menu(main, MainActivity.MENU_DVIR)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DvirMainActivity::class.java.name, started.component?.className)
        // The default of true makes the check fail when the extra is missing, so the menu must
        // send false explicitly.
        assertFalse(started.getBooleanExtra("lockEquipmentSelection", true))
        // The form it starts, with the main screen closed (its pages keep Compose from idling here).
        mainController!!.pause().stop().destroy()
        val vm = startDvir(started)
        waitFor { compose.onAllNodesWithText("Select Equipment").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Select Equipment").performClick()
        waitFor { compose.onAllNodesWithText("TRACTOR-201").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("TRACTOR-201").performClick()
        // eqNumbers holds the tractor first and the trailer second.
        assertEquals("201", vm.eqNumbers.first)
    }

    @Test
    fun fromTheDrivingScreenTheEquipmentIsLocked() {
        val vm = startDvir(drivingIntent())
        waitFor { vm.checklistItems.size == 4 }
        // With lockEquipmentSelection set, tapping the tractor lists no other equipment.
        compose.onNodeWithText("TRACTOR-202").performClick()
        compose.onAllNodesWithText("TRACTOR-201").assertCountEquals(0)
        assertEquals("202" to "302", vm.eqNumbers)
    }

    @Test
    fun checklistTakesPassDefectAndNotApplicable() {
        val vm = startDvir(drivingIntent())
        openChecklist(vm)
        compose.onNodeWithText("Pre Trip").assertExists()
        compose.onNodeWithText("POST TRIP").assertExists()
        // Three choices an item (pass, defect, N/A): Air lines, Coupling devices, then the trailer's items.
        listOf(0, 4, 8).forEach { compose.onAllNodes(statusNodes)[it].performClick() }
        // With three choices per item, index 0 is pass on item 1, index 4 is defect on item 2 (3 +
        // 1) and index 8 is N/A on item 3 (6 + 2). These give 1, 2 and 0, and the untouched fourth
        // item stays null.
        assertEquals(listOf(1, 2, 0, null), vm.checklistItems.map { it.status })
    }

    @Test
    fun defectTakesANoteAndPhotosFromThePickerAndTheCamera() {
        val vm = startDvir(drivingIntent())
        openChecklist(vm)
        compose.onNodeWithText("Coupling devices").performClick()
        compose.onNodeWithText("Not Inspected").performClick()
        compose.onNodeWithText("Defective").performClick()
        // The second text field on the page takes the defect note.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Fifth wheel loose")

        val picked = Uri.parse("content://dvir.test.photos/1")
        // Bytes are registered for the picked URI so that the app can read the photo it is handed.
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(jpeg()) }
        compose.onNodeWithText("Pick photos").performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The picker's result is delivered back to the activity as if the user had chosen that
        // URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The camera permission is granted before the tap, so the tap goes on to start the camera
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        compose.onNodeWithText("Take a photo").performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        // The app names its output URI in EXTRA_OUTPUT. The test serves bytes for it and returns
        // RESULT_OK with no data intent, as camera apps do when EXTRA_OUTPUT is given.
        val shot = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        shadowOf(app.contentResolver).registerInputStreamSupplier(shot) { ByteArrayInputStream(jpeg()) }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // Item 21 is the item the defect, note and photos were entered on.
        val item = vm.getChecklistItemById(21)!!
        // The uploads finish off the main thread; the item holds two image ids once both have been
        // answered.
        waitFor { item.imageId?.size == 2 }
        assertEquals(2 to "Fifth wheel loose", item.status to item.note)
        val uploads = StandIns.backend().uploads()
        // The uploads with bytes, in order, must match the item's image ids, so each photo was
        // sent with content.
        assertEquals(item.imageId, uploads.values.filter { it.bytes != null }.map { it.fileId.toString() })
    }

    private fun fillAndSign(vm: SharedDvirViewModel) {
        waitFor { vm.checklistItems.size == 4 }
        // The first text field takes the odometer reading, 5000.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("5000")
        compose.onNodeWithText("Yes").performClick()
        compose.onNodeWithContentDescription("Next").performClick()
        waitFor { compose.onAllNodesWithText("Submit").fetchSemanticsNodes().isNotEmpty() }
        // The driver signs: a stroke in the signature box, just above its Clear button.
        val clear = compose.onNodeWithText("Clear").fetchSemanticsNode().boundsInRoot
        // The swipe runs from 60 px to 40 px above Clear, across the button's full width.
        compose.onRoot().performTouchInput { swipe(Offset(clear.left, clear.top - 60f), Offset(clear.right, clear.top - 40f)) }
        compose.onNodeWithText("Submit").performClick()
    }

    @Test
    fun signingSubmitsTheInspection() {
        fillAndSign(startDvir(drivingIntent()))
        // The form closes once the server's answer is handled.
        waitFor { activity.isFinishing }
        // single() checks that exactly one report reached the back end.
        val sent = StandIns.backend().reports().single().inspection()
        assertEquals("202", sent.get("EqId").asString)
        // SignatureId names the upload that holds the signature: a non-empty PNG.
        val signature = StandIns.backend().uploads()[sent.get("SignatureId").asInt]!!
        assertEquals("image/png", signature.contentType)
        assertTrue(signature.bytes!!.isNotEmpty())
    }

    @Test
    fun aReadingPastTheIntegerRangeIsNotKeptAndAnUnsignedInspectionIsNotSent() {
        val vm = startDvir(drivingIntent())
        waitFor { vm.checklistItems.size == 4 }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("5000")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("0000000") // 50,000,000,000
        // Appending seven zeros would make 50,000,000,000, past Int.MAX_VALUE of 2,147,483,647, so
        // the view model keeps 5000.
        assertEquals(5000, vm.reportData!!.odometer)
        compose.onNodeWithText("Yes").performClick()
        compose.onNodeWithContentDescription("Next").performClick()
        waitFor { compose.onAllNodesWithText("Submit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Submit").performClick()
        // Without a stroke nothing is dated or sent.
        assertEquals(null, vm.reportData!!.createdDate)
        // The form stays open after the unsigned submit.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anOfflineReportAndItsSignatureAreSentWhenTheConnectionIsBack() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network info is saved so that it can be restored after the offline part.
        val online = cm.activeNetworkInfo
        val vm = startDvir(drivingIntent())
        waitFor { vm.checklistItems.size == 4 }
        // With no active network from here on, the submit is queued locally instead of sent.
        shadowOf(cm).setActiveNetworkInfo(null)
        fillAndSign(vm)
        assertEquals("Report saved offline. Will be sent when internet is available.", ShadowToast.getTextOfLatestToast())
        val dao = App.appComponent.roomDriverDataSource().driverDao()
        // One pending report and one pending image are queued; no photos were taken, and the
        // queued image is sent later as the signature.
        assertEquals(1 to 1, runBlocking(Dispatchers.IO) { dao.getAllPendingReports().size to dao.getAllPendingImages().size })

        shadowOf(cm).setActiveNetworkInfo(online)
        // Starting the main screen with the network back is what runs the queued sync in this
        // test.
        mainActivity()
        waitFor { runBlocking(Dispatchers.IO) { dao.getAllPendingReports().isEmpty() } }
        val sent = StandIns.backend().reports().single().inspection()
        // The signature sent from the queue must still be stored as image/png.
        assertEquals("image/png", StandIns.backend().uploads()[sent.get("SignatureId").asInt]!!.contentType)
    }

    @Test
    fun showDvirOpensTheLatestReportPage() {
        val main = mainActivity()
        menu(main, MainActivity.MENU_SHOW_DVIR)
        val layout = main.findViewById<LinearLayout>(R.id.main_linear_layout)
        // The report's frame is laid over the content, after the navigation host (a FrameLayout too).
        val overlay = { (layout.getChildAt(layout.childCount - 1) as? android.widget.FrameLayout)?.getChildAt(0) as? WebView }
        // The overlay is added after the menu action runs, so it is waited for.
        waitFor { overlay() != null }
        val web = overlay()!!
        val url = shadowOf(web).lastLoadedUrl
        // Robolectric's WebView loads nothing, so the recorded URL is fetched directly and the
        // page must mention Latest DVIR.
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertTrue(page, page.contains("Latest DVIR"))
    }
}
