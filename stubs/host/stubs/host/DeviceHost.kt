// Stand-in for the Android device that runs the app: Robolectric hosts the app as Android would
// (App.onCreate, then MainActivity from the launcher intent, with the started activities, the
// MonitoringService it binds and starts, and the Play services stand-ins), with the stand-in
// servers of stubs/ started. The device has a Wi-Fi network with internet, its location turned on and
// the motion sensors of a phone. The device's user is a list of plain-text steps, one a line, read
// from the file named by -Dsteps (see README.md, "Starting the app"). After each step it prints what
// the screen shows and the new notifications.
package stubs.host

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import stubs.StandIns
import java.io.File
import java.security.Permission
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceHost.Binds::class])
class DeviceHost {
    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private val services = HashMap<String, ServiceController<out Service>>()
    private val top get() = activities.lastOrNull()?.get()
    private var shownToast: Toast? = null
    private val shownNotifications = HashMap<Int, String>()
    /** The picker or camera last opened outside the app, and the activity waiting for its answer. */
    private var opened: Pair<Activity, Intent>? = null
    @Volatile private var processEnded = false
    /** What the motion sensors read, in m/s² with gravity left out, streamed as the clock runs. */
    private var acceleration = floatArrayOf(0f, 0f, 0f)

    /**
     * Robolectric records a bind as a start too; on a phone a bind starts nothing. The host keeps
     * the binds here and leaves them out of the starts it delivers.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    class Binds : ShadowContextImpl() {
        @Implementation
        override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
            bound.add(Intent.FilterComparison(intent))
            return super.bindService(intent, connection, flags)
        }

        companion object {
            val bound = ArrayList<Intent.FilterComparison>()
        }
    }

    /** What the screen showed after the start and after each step, as printed. */
    val screens = ArrayList<String>()

    @Test
    fun run() = run(File(System.getProperty("steps") ?: error("name the steps file with -Dsteps=FILE")).readLines())

    fun run(steps: List<String>) {
        StandIns.start(System.getProperty("data", StandIns.DEFAULT_DATA))
        // The app's exitProcess ends its process, as on a phone, not the host's JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                processEnded = true
                throw SecurityException("the app's process ended")
            }
        })
        try {
            start()
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                println("> $line")
                step(line)
                settle(300)
                if (processEnded) return processEnded()
                if (activities.isEmpty()) return println("(the app closed)")
                printScreen()
            }
        } catch (e: Exception) {
            if (!processEnded) throw e
            processEnded()
        } finally {
            System.setSecurityManager(null)
            StandIns.stop()
        }
    }

    private fun processEnded() {
        println("(the app's process ended)")
        generateSequence { shadowOf(app).nextStartedActivity }.forEach {
            println("(it asked Android to start ${it.component?.className ?: it.action})")
        }
    }

    /** The device has its id, sensors and location; MonitoringService can be bound; then the launcher starts MainActivity. */
    private fun start() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        network(true)
        val sensors = app.getSystemService(SensorManager::class.java)
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION).forEach { shadowOf(sensors).addSensor(ShadowSensor.newInstance(it)) }
        locationSetting(true)
        Binds.bound.clear()
        // Frames come at the display's rate as the clock runs, so an endless animation (a cursor's blink) lets a step end.
        ShadowChoreographer.setPaused(true)
        val service = Robolectric.buildService(MonitoringService::class.java).create()
        services[MonitoringService::class.java.name] = service
        val intent = Intent(app, MonitoringService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, MonitoringService::class.java), service.get().onBind(intent))
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(app, MainActivity::class.java)
        activities.add(Robolectric.buildActivity(MainActivity::class.java, launcher).setup())
        settle(300)
        printScreen()
    }

    private fun step(line: String) {
        val word = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        when (word) {
            "tap" -> tap(rest)
            "draw" -> draw(rest.split(' ').map { it.toFloat() })
            "type" -> type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
            "menu" -> menu(rest)
            "back" -> back()
            "wait" -> settle(rest.toLong())
            "grant" -> grant()
            "location" -> if (rest == "on" || rest == "off") locationSetting(rest == "on") else location(rest.split(' ').map { it.toDouble() })
            "clock" -> clockSet()
            "accelerometer" -> acceleration = rest.split(' ').map { it.toFloat() }.toFloatArray()
            "publish" -> StandIns.publish(rest.substringBefore(' '), rest.substringAfter(' '))
            "screenshot" -> screenshot(File(rest))
            "photo" -> photo(File(rest))
            "notification" -> notification(rest)
            "network" -> network(rest == "on")
            else -> println("unknown step: $word")
        }
    }

    private fun Activity.onBackPressedDispatcherOrActivity() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else onBackPressed()
    }

    /** Back goes to the topmost window: a dialog or popup over the activity closes first. */
    private fun back() {
        val window = roots().firstOrNull() ?: return
        if (window === top?.window?.decorView) return top!!.onBackPressedDispatcherOrActivity()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** Runs the main looper and the app's clock for [millis], letting background work finish. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun settle(millis: Long) {
        var left = millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 50)))
            sense()
            pump()
            // A phone lays out what changed when it draws the next frame; Robolectric draws none.
            shown().filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            Thread.sleep(minOf(left, 50))
            left -= 50
        } while (left > 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts what the app asked Android to start, and ends what it finished. */
    private fun pump() {
        while (true) {
            val started = shadowOf(app).nextStartedActivity ?: break
            val target = started.component?.className
            if (target == null || runCatching { Class.forName(target) }.isFailure) {
                println("(opened outside the app: ${started.action ?: ""} ${started.dataString ?: ""})")
                opened = top?.let { it to started }
                continue
            }
            // The manifest's singleTop hands the intent to the activity on top, as the flags do.
            val onTop = activities.lastOrNull()?.takeIf { it.get().javaClass.name == target &&
                app.packageManager.getActivityInfo(started.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP }
            val existing = onTop ?: activities.firstOrNull { it.get().javaClass.name == target }
                ?.takeIf { started.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 }
            if (existing != null) {
                existing.newIntent(started)
                continue
            }
            @Suppress("UNCHECKED_CAST")
            activities.add(Robolectric.buildActivity(Class.forName(target) as Class<Activity>, started).setup())
        }
        while (true) {
            val started = shadowOf(app).nextStartedService ?: break
            if (Binds.bound.remove(Intent.FilterComparison(started))) continue
            services[started.component?.className]?.withIntent(started)?.startCommand(0, 1)
        }
        while (activities.isNotEmpty() && activities.last().get().isFinishing) {
            val finished = activities.removeLast()
            val result = shadowOf(finished.get())
            finished.pause().stop().destroy()
            activities.lastOrNull()?.let { below ->
                if (result.resultIntent != null || result.resultCode != 0) {
                    shadowOf(below.get()).receiveResult(finished.intent, result.resultCode, result.resultIntent)
                }
                below.resume()
            }
        }
    }

    /** The windows of the screen, topmost first: those opened over the top activity (dialogs, popups), then its own. */
    private fun roots(): List<View> {
        val activity = top?.window?.decorView ?: return emptyList()
        val windows = WindowManagerGlobal.getInstance().windowViews
        return windows.drop(windows.indexOf(activity) + 1).filter {
            it.isShown && (it.layoutParams as? WindowManager.LayoutParams)?.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
        }.reversed() + activity
    }

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun shown() = roots().flatMap { views(it).filter { v -> v.isShown }.toList() }

    private fun idName(view: View) =
        if (view.id <= 0) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun composeNodes(): List<SemanticsNode> = shown().filterIsInstance<ViewRootForTest>().flatMap {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        walk(it.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun tap(target: String) {
        val views = shown()
        val view = views.firstOrNull { idName(it) == target }
            ?: views.firstOrNull { it is TextView && it.text.toString() == target }
            ?: views.firstOrNull { it.contentDescription?.toString() == target }
        // A tap anywhere in a list's row chooses the row.
        val row = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is AdapterView<*> }
        if (row != null) {
            val list = row.parent as AdapterView<*>
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
            return
        }
        if (view != null) {
            // A tap lands on the innermost view there that takes clicks, as a finger's would.
            (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() || it.isClickable } ?: view)
                .performClick()
            return
        }
        val node = composeNodes().firstOrNull { target in texts(it) || target in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            ?: return println("nothing to tap: $target")
        generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }
            ?.action?.invoke()
    }

    /** A finger put down at (x1, y1) on the topmost window, moved to (x2, y2) and lifted, in pixels. */
    private fun draw(points: List<Float>) {
        val root = roots().firstOrNull() ?: return
        val down = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 2, MotionEvent.ACTION_UP to 2)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points[at], points[at + 1], 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun type(target: String, text: String) {
        val field = shown().firstOrNull { idName(it) == target } as? EditText
        if (field != null) {
            field.requestFocus()
            field.setText(text)
            return
        }
        val label = target.replace('_', ' ')
        val nodes = composeNodes()
        val node = nodes.firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null && (label in texts(n) || n.children.any { label in texts(it) })
        } // else the field that follows its label
            ?: nodes.indexOfFirst { label in texts(it) }.takeIf { it >= 0 }
                ?.let { at -> nodes.drop(at).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
            ?: return println("no field: $target")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    private fun menu(title: String) {
        val toolbars = shown().filterIsInstance<Toolbar>()
        val item = toolbars.flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
            .firstOrNull { it.isVisible && it.title.toString().trim().endsWith(title, ignoreCase = true) }
            ?: return println("no menu entry: $title")
        val actionView = item.actionView
        if (actionView != null) actionView.performClick()
        else toolbars.first { it.menu.findItem(item.itemId) != null }.menu.performIdentifierAction(item.itemId, 0)
    }

    /** Grants what the top activity asked for last, and answers its request. */
    private fun grant() {
        val activity = top ?: return
        val request = shadowOf(activity).lastRequestedPermission ?: return println("no permission was asked for")
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** The device is at LAT LON, moving at SPEED m/s if given. */
    private fun location(latLonSpeed: List<Double>) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = latLonSpeed[0]
            longitude = latLonSpeed[1]
            if (latLonSpeed.size > 2) speed = latLonSpeed[2].toFloat()
            accuracy = 5f
            time = System.currentTimeMillis()
        })
    }

    /** The user turns the device's location on or off; the apps hear of it through the broadcasts a phone sends. */
    private fun locationSetting(on: Boolean) {
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(on)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(manager).setProviderEnabled(provider, on)
            app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION)
                .putExtra(LocationManager.EXTRA_PROVIDER_NAME, provider).putExtra(LocationManager.EXTRA_PROVIDER_ENABLED, on))
        }
        app.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION).putExtra(LocationManager.EXTRA_LOCATION_ENABLED, on))
    }

    /** The user sets the date and time by hand, which turns automatic time off; the system tells the apps. */
    private fun clockSet() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
    }

    /** The motion sensors send their reading to their listeners; the phone lies flat, so gravity is on Z. */
    private fun sense() {
        val manager = app.getSystemService(SensorManager::class.java)
        for ((type, gravity) in listOf(Sensor.TYPE_LINEAR_ACCELERATION to 0f, Sensor.TYPE_ACCELEROMETER to SensorManager.GRAVITY_EARTH)) {
            val sensor = manager.getDefaultSensor(type)
            val values = floatArrayOf(acceleration[0], acceleration[1], acceleration[2] + gravity)
            shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor)
        }
    }

    /** Answers the picker or camera opened last with the image [file], as the user's choice or shot. */
    private fun photo(file: File) {
        val (activity, request) = opened ?: return println("no picker or camera is open")
        opened = null
        val output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        val uri = output ?: Uri.parse("content://stubs.host.photos/${file.name}")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, if (output == null) Intent().setData(uri) else null)
    }

    /** Fires the newest notification's action titled [title], or the content intent of the notification with that title. */
    private fun notification(title: String) {
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications
            .map { it.notification }.sortedByDescending { it.`when` }
        val action = posted.flatMap { it.actions.orEmpty().toList() }.firstOrNull { it.title?.toString() == title }
        val intent = action?.actionIntent
            ?: posted.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }?.contentIntent
            ?: return println("no notification or action: $title")
        val broadcast = shadowOf(intent).savedIntent.takeIf { shadowOf(intent).isBroadcastIntent && it.component != null }
        // Android makes a manifest receiver anew for each broadcast; Robolectric keeps the one it made first.
        if (broadcast != null) (Class.forName(broadcast.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, broadcast)
        else intent.send()
    }

    /** The device's Wi-Fi, with internet, comes or goes; the app's network callbacks hear of it as on a phone. */
    private fun network(on: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val lost = manager.activeNetwork
        if (on) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        } else {
            shadowOf(manager).setActiveNetworkInfo(null)
        }
        for (callback in shadowOf(manager).networkCallbacks.toList()) {
            if (on) callback.onAvailable(manager.activeNetwork!!) else if (lost != null) callback.onLost(lost)
        }
    }

    private fun printScreen() {
        val screen = StringBuilder("[${top?.javaClass?.simpleName}]\n")
        for (view in shown()) {
            if (view is WebView) view.url?.let { screen.append("  web: $it\n") }
            if (view is TextView && (view.text.isNotEmpty() || view is EditText)) {
                val text = if (view.text.isEmpty()) "(${view.hint ?: ""})" else view.text
                screen.append("  ${idName(view).ifEmpty { "-" }}: $text\n")
            }
        }
        composeNodes().flatMap { texts(it) }.filter { it.isNotBlank() }.forEach { screen.append("  compose: $it\n") }
        for (posted in shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications) {
            val extras = posted.notification.extras
            val line = "${extras.getCharSequence(Notification.EXTRA_TITLE) ?: ""}: ${extras.getCharSequence(Notification.EXTRA_TEXT) ?: ""}" +
                posted.notification.actions.orEmpty().joinToString("") { " [${it.title}]" }
            if (shownNotifications.put(posted.id, line) != line) screen.append("  notification: $line\n")
        }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== shownToast) {
            shownToast = toast
            screen.append("  toast: ${ShadowToast.getTextOfLatestToast()}\n")
        }
        screens.add(screen.toString())
        print(screen)
    }

    private fun screenshot(file: File) {
        val root = top?.window?.decorView ?: return
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved ${file.absolutePath})")
    }
}
