// Stand-in for the Android device that runs the app: Robolectric hosts the app as Android would
// (App.onCreate, then MainActivity from the launcher intent, with the started activities, the
// MonitoringService it binds and starts, and the Play services stand-ins), with the stand-in
// servers of stubs/ started. The device's user is a list of plain-text steps, one a line, read
// from the file named by -Dsteps (see README.md, "Starting the app"). After each step it prints
// what the screen shows.
package stubs.host

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StandIns
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceHost {
    private val app get() = RuntimeEnvironment.getApplication()
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private val services = HashMap<String, ServiceController<out Service>>()
    private val top get() = activities.lastOrNull()?.get()
    private var shownToast: Toast? = null

    /** What the screen showed after the start and after each step, as printed. */
    val screens = ArrayList<String>()

    @Test
    fun run() = run(File(System.getProperty("steps") ?: error("name the steps file with -Dsteps=FILE")).readLines())

    fun run(steps: List<String>) {
        StandIns.start(System.getProperty("data", StandIns.DEFAULT_DATA))
        try {
            start()
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                println("> $line")
                step(line)
                settle(300)
                if (activities.isEmpty()) return println("(the app closed)")
                printScreen()
            }
        } finally {
            StandIns.stop()
        }
    }

    /** The device has its id; MonitoringService can be bound; then the launcher starts MainActivity. */
    private fun start() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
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
            "type" -> type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
            "menu" -> menu(rest)
            "back" -> top?.onBackPressedDispatcherOrActivity()
            "wait" -> settle(rest.toLong())
            "grant" -> grant()
            "location" -> location(rest.split(' ').map { it.toDouble() })
            "publish" -> StandIns.publish(rest.substringBefore(' '), rest.substringAfter(' '))
            "screenshot" -> screenshot(File(rest))
            else -> println("unknown step: $word")
        }
    }

    private fun Activity.onBackPressedDispatcherOrActivity() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else onBackPressed()
    }

    /** Runs the main looper and the app's clock for [millis], letting background work finish. */
    private fun settle(millis: Long) {
        var left = millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 50)))
            pump()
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
                continue
            }
            val existing = activities.firstOrNull { it.get().javaClass.name == target }
            if (existing != null && started.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                existing.newIntent(started)
                continue
            }
            @Suppress("UNCHECKED_CAST")
            activities.add(Robolectric.buildActivity(Class.forName(target) as Class<Activity>, started).setup())
        }
        while (true) {
            val started = shadowOf(app).nextStartedService ?: break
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

    /** Every view of the screen: the top activity's window, then any dialog shown over it. */
    private fun roots(): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        return listOfNotNull(top?.window?.decorView) + dialogs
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
        val view = shown().firstOrNull { idName(it) == target }
            ?: shown().firstOrNull { it is TextView && it.text.toString() == target }
        val list = view?.parent as? AdapterView<*>
        if (list != null) {
            val position = list.getPositionForView(view)
            list.performItemClick(view, position, list.getItemIdAtPosition(position))
            return
        }
        if (view != null) {
            // A tap lands on the innermost view there that takes clicks, as a finger's would.
            (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() || it.isClickable } ?: view)
                .performClick()
            return
        }
        val node = composeNodes().firstOrNull { target in texts(it) }
            ?: return println("nothing to tap: $target")
        generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }
            ?.action?.invoke()
    }

    private fun type(target: String, text: String) {
        val field = shown().firstOrNull { idName(it) == target } as? EditText
        if (field != null) {
            field.requestFocus()
            field.setText(text)
            return
        }
        val node = composeNodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null &&
                (target.replace('_', ' ') in texts(n) || n.children.any { target.replace('_', ' ') in texts(it) })
        } ?: return println("no field: $target")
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

    private fun location(latLon: List<Double>) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = latLon[0]
            longitude = latLon[1]
            accuracy = 5f
            time = System.currentTimeMillis()
        })
    }

    private fun printScreen() {
        val screen = StringBuilder("[${top?.javaClass?.simpleName}]\n")
        for (view in shown()) {
            if (view is TextView && (view.text.isNotEmpty() || view is EditText)) {
                val text = if (view.text.isEmpty()) "(${view.hint ?: ""})" else view.text
                screen.append("  ${idName(view).ifEmpty { "-" }}: $text\n")
            }
        }
        composeNodes().flatMap { texts(it) }.filter { it.isNotBlank() }.forEach { screen.append("  compose: $it\n") }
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
