/*
 * Hosts the app's navigation graph under one toolbar whose menu is built in code and reshown for
 * each destination. onCreate picks the API environment from stored endpoint preferences before the
 * super call, then checks Google Play services and wires the toolbar and a destination listener.
 * That listener calls updateToolbar, which reloads the stored profile to set the title, the DVIR
 * entries and which items are visible. Menu clicks lead to navigation actions, other activities, a
 * logout flow through LoginViewModel, or a form POST over OkHttp. MonitoringService is bound from
 * onStart to onStop, and every resume re-checks battery optimization and automatic time, showing
 * non-cancelable dialogs while either is off.
 */
package com.ew.fleetwatcherdriverdevice.presentation.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.PreferenceHelper
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.data.sync.NetworkSyncObserver
import com.ew.fleetwatcherdriverdevice.databinding.ActivityMainBinding
import com.ew.fleetwatcherdriverdevice.presentation.api.ApiSettingsActivity
import com.ew.fleetwatcherdriverdevice.presentation.api.PrefKeys
import com.ew.fleetwatcherdriverdevice.presentation.api.getMobileAPIOptions
import com.ew.fleetwatcherdriverdevice.presentation.dvir.DvirMainActivity
import com.ew.fleetwatcherdriverdevice.presentation.dvir.DvirViewModel
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginFragment
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoFragment
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoFragmentDirections
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * Implements LoginFragment.MenuProvider through addApiOptionsToMenu, so the login screen can ask
 * for the API options entry, which is otherwise not added.
 */
class MainActivity : AppCompatActivity(), LoginFragment.MenuProvider {

    /********************************************************************************
     * variables
     *
     ********************************************************************************/
    private var mBound = false
    /**
     * Holds the result of bindService, so onStop calls unbindService only after a bind request
     * that the system accepted.
     */
    private var mBindRequested = false
    /**
     * Set from the LocalBinder once the service connects and cleared on disconnect. It can be read
     * from outside but written only here, and callers use ?. because it is null until the
     * connection is made.
     */
    var mService: MonitoringService? = null
        private set
    /**
     * Looked up from R.id.notif_badge the first time either badge method needs it. Its text also
     * serves as the running count that updateNotificationBadge increments.
     */
    var notifBadge: TextView? = null
    /**
     * Snapshot of prefs.currentProfile, refreshed only by updateProfile. Menu visibility, DVIR
     * extras and the clear-couple text read this copy, so it lags the stored profile until the
     * next toolbar update.
     */
    private var profileStatus: StatusProfile? = null
    /**
     * Assigned only in setComponents, which runs only when Play services are available and a nav
     * host exists. Most toolbar methods return early while it is null; the rest use !!.
     */
    private var toolbar: Toolbar? = null

    /**
     * A getter, so each request reads ApiInfo's base URL at that moment and follows the
     * environment chosen in onCreate.
     */
    private val apiHostname get() = ApiInfo.currentBaseUrl
    /** The destination fragment the nav host shows now, when it is the driving screen. */
    private val shownReadyToGo get() = supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment as? ReadyToGoFragment
    /**
     * Lazy, and the !! throws on first access if App.prefs is still null. Inside onCreate a local
     * val of the same name shadows it.
     */
    val prefs: PreferenceHelper by lazy { App.prefs!! }
    /**
     * Stays -1 until the first destination change. The go* helpers compare against it so they
     * never push the screen already shown.
     */
    private var currentDestinationId: Int = -1
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var binding: ActivityMainBinding

    /**
     * These three flags are read by updateMenu. onClearCouple sets hasChosenTruck and isAssigned
     * to false after the server accepts the unassignment.
     */
    var hasChosenTruck = true
    var isAssigned = false
    var isDrivingMode = false
    /**
     * Evaluated at construction, when profileStatus is still null, so it starts false.
     * updateProfile reassigns it from the stored profile.
     */
    var hasDvir = profileStatus?.hasDVIR ?: false

    /********************************************************************************
     * lifecycle
     *
     ********************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {

        // This local prefs is the plain SharedPreferences file that holds the chosen endpoints,
        // not the lazy PreferenceHelper property.
        val prefs = getSharedPreferences("api_settings_prefs", MODE_PRIVATE)
        // The first API option is the default, and first() throws if getMobileAPIOptions returns
        // an empty list.
        val defaultOption = getMobileAPIOptions().first()
        // An endpoint E with port 8443 becomes "E:8443", and a null port leaves just E. This
        // matches the format stored under endpoint_mobile_api.
        val defaultEndpoint =
            "${defaultOption.endpoint}${if (defaultOption.port != null) ":${defaultOption.port}" else ""}"
        // getString returns the default when the key is absent, and the elvis operator covers a
        // stored null.
        val defaultSettings = prefs.getString("endpoint_mobile_api", defaultEndpoint) ?: defaultEndpoint

        // Each option is rebuilt in the same format and compared as a string. A stored value that
        // matches no option falls back to the default option.
        val optionSelected = getMobileAPIOptions().find {
            "${it.endpoint}${if (it.port != null) ":${it.port}" else ""}" == defaultSettings }
            ?: defaultOption

        val envName = optionSelected.environmentName
        // This is set before super.onCreate, so fragments restored by the super call already see
        // the chosen environment. The FW environment follows through its own key, matched by its
        // base URL; none stored or none matching falls back to the one named like envName.
        ApiInfo.setEnvironment(envName)
        val fwEndpoint = prefs.getString(PrefKeys.ENDPOINT_FLEET_WATCHER, null)
        ApiInfo.setFWEnvironment(ApiInfo.FleetwatcherEnvironment.values().find { it.baseUrl == fwEndpoint }?.name ?: envName)

        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(R.style.AppThemeNoActionBar)
        super.onCreate(savedInstanceState)
        // The content draws behind the system bars. The insets listener in setComponents pads the
        // toolbar down by the status bar height to make up for it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Analytics collection is switched on every time the activity is created.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A launch extra can send the graph straight to the ready-to-go screen through the global
        // action from splash.
        if (intent.getStringExtra("navigateTo") == "ReadyToGoFragment") {
            Utils.safeNavigateTo(this@MainActivity, R.id.action_global_readyToGoFragment_from_splash)
        }

        // If Play services are missing, setComponents is skipped, toolbar stays null, and every
        // toolbar method later returns early or is not reached. checkPlayServices has already
        // shown its dialog or finished the activity.
        if(checkPlayServices()){
            setComponents()
        }
        else{
            Timber.e(  "MainActivity GoogleApiAvailability = NOT AVAILABLE")
        }

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.getDefaultNightMode())

        // The observer is given this activity, and triggerSyncIfConnected is called once here at
        // creation.
        val networkObserver = NetworkSyncObserver(this)
        networkObserver.observe(this)
        networkObserver.triggerSyncIfConnected()
    }

    /**
     * Runs when an intent is delivered to the existing instance, for example from a notification
     * response.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Check if the intent has the response action
        val response = intent.getStringExtra("RESPONSE_ACTION")
        // Only the STOP_DRIVING response is handled. Any other value, or no extra at all, leaves
        // the screen as it is.
        if (response == "STOP_DRIVING") {
            val navController = findNavController(R.id.my_nav_host_fragment)

            // Create the navigation action with the argument
            val action = ReadyToGoFragmentDirections.actionReadyToGoFragmentToStopDriving()
                .setStopDriving(true)
            // navigate throws when the current destination has no such action, for instance when
            // the ready-to-go screen is not shown. The exception is caught and printed, and
            // nothing else happens.
            try {
                navController.navigate(action)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Takes the count from the cached profile's numMessages; 0, or no profile at all, hides the
     * badge. The click listener goes on the menu item's action view, because an item with an
     * action view does not deliver clicks to the toolbar's item listener.
     */
    private fun handleNotificationBadge() {
        val numBadge = profileStatus?.numMessages ?: 0
        if (notifBadge == null) notifBadge = findViewById(R.id.notif_badge)
        notifBadge?.text = numBadge.toString()
        notifBadge?.visibility = if (numBadge > 0) View.VISIBLE else View.GONE

        val notifMenuItem: MenuItem = toolbar!!.menu.findItem(R.id.action_notifications)
        val actionView = notifMenuItem.actionView
        actionView?.setOnClickListener { goNotificationsPage() }
    }

    /**
     * A given number replaces the count. With null, the current badge text is parsed and
     * incremented, so "3" becomes 4. The value is worked out on the caller's thread and the view
     * is changed on the UI thread, so this can be called from background work.
     */
    fun updateNotificationBadge(numBadge: Int? = null) {
        if (notifBadge == null) {
            notifBadge = findViewById(R.id.notif_badge)
        }

        val badgeValue = numBadge ?: (notifBadge?.text.toString().toInt() + 1)
        runOnUiThread {
            notifBadge?.text = badgeValue.toString()
            notifBadge?.visibility = if (badgeValue > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns before any toolbar setup when the nav host fragment is missing, which leaves toolbar
     * null.
     */
    private fun setComponents() {
        val host: NavHostFragment = supportFragmentManager
            .findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment? ?: return

        toolbar = findViewById<Toolbar>(R.id.mainToolbar)

        // Top padding equal to the status bar inset keeps the toolbar below the status bar, since
        // the window no longer fits system windows. The insets are then consumed so they are not
        // applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar!!) { v, insets ->
            v.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            insets.consumeSystemWindowInsets()
        }

        if (toolbar != null) {
            // menu_main is inflated only when the menu shows no visible items. setMenu then
            // appends the items built in code.
            if (!toolbar!!.menu.hasVisibleItems()) toolbar!!.inflateMenu(R.menu.menu_main)
            setMenu(toolbar!!.menu)
            setMenuListener()
            handleNotificationBadge()
        }

        // Fires on every navigation, including the first destination, and keeps
        // currentDestinationId and the toolbar in step with the graph.
        host.navController.addOnDestinationChangedListener { _, destination, _ ->
            currentDestinationId = destination.id
            updateToolbar(destination.id)
        }
    }

    /**
     * Adds the fixed entries in group 0 with order values counted up from 102: version 102 up to
     * settings tips 110. Logout uses sort+3 = 114, which leaves 111, 112 and 113 for the DVIR,
     * show-DVIR and API-options entries added later, so logout stays last.
     */
    private fun setMenu(menu: Menu): Boolean {
        if (toolbar == null) return false

        var sort = 102
        // version
        val info: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        menu.add(0, MENU_VERSION, sort++, "Version: "+info.versionName)
        // diff customer
        var drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_building_white, null)!!
        var text = resources.getString(R.string.label_switch_company)
        menu.add(0, MENU_SWITCH_COMPANY, sort++, Utils.combineIconWithText(drawable, text))
        // showing diagnostic log
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_diagnostic_72, null)!!
        text = resources.getString(R.string.diagnostics_menu)
        menu.add(0, MENU_DIAGNOSTIC, sort++, Utils.combineIconWithText(drawable, text))
        // manual load
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_manual, null)!!
        text = resources.getString(R.string.manual_load)
        menu.add(0, MENU_MANUAL_LOAD, sort++, Utils.combineIconWithText(drawable, text))
        // exit truck
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.exit_truck, null)!!
        text = resources.getString(R.string.label_clear_couple)
        menu.add(0, MENU_CLEAR_COUPLE, sort++, Utils.combineIconWithText(drawable, text))
        // user profile
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.profile_white_small, null)!!
        text = resources.getString(R.string.label_profile)
        menu.add(0, MENU_PROFILE, sort++, Utils.combineIconWithText(drawable, text))
        // privacy policy
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.privacy_white, null)!!
        text = resources.getString(R.string.privacy_policy)
        menu.add(0, MENU_PRIVACY_POLICY, sort++, Utils.combineIconWithText(drawable, text))
        // user guide
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_book_white_24dp, null)!!
        text = resources.getString(R.string.label_user_guide_doc)
        menu.add(0, MENU_USER_GUIDE, sort++, Utils.combineIconWithText(drawable, text))
        // settings tips
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_book_white_24dp, null)!!
        text = resources.getString(R.string.label_settings_tips_doc)
        menu.add(0, MENU_SETTINGS_TIPS, sort++, Utils.combineIconWithText(drawable, text))
        // logout
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_exit_white_new, null)!!
        text = resources.getString(R.string.label_logout)
        // sort is 111 at this point, so logout gets order 114.
        menu.add(0, MENU_LOGOUT_ID, sort+3, Utils.combineIconWithText(drawable, text))

        return true
    }

    /**
     * Adds the new-DVIR entry only if it is absent, so the repeated updateProfile calls never
     * create duplicates. Order 111 places it after settings tips.
     */
    private fun addDvirMenu(menu: Menu) {
        val dvirMenuItem = menu.findItem(MENU_DVIR)

        if (dvirMenuItem == null) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_dvir_icon_small, null)!!
            val text = resources.getString(R.string.label_new_dvir)
            menu.add(0, MENU_DVIR, 111, Utils.combineIconWithText(drawable, text))
        }
    }

    /**
     * Adds the show-DVIR entry with the same absent-only check, at order 112.
     */
    private fun addDvirShowMenu(menu: Menu) {
        val dvirMenuItem = menu.findItem(MENU_SHOW_DVIR)

        if (dvirMenuItem == null) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_dvir_show, null)!!
            val text = resources.getString(R.string.label_show_dvir)
            menu.add(0, MENU_SHOW_DVIR, 112, Utils.combineIconWithText(drawable, text))
        }
    }

    /**
     * Adds the API options entry at order 113 only when it is missing. It is public, and both
     * addApiOptionsToMenu and updateMenu call it.
     */
    fun addApiOptions(menu: Menu) {
        val apiMenuItem = menu.findItem(MENU_API_OPTIONS)

        if (apiMenuItem == null) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_book_white_24dp, null)!!
            val text = resources.getString(R.string.label_api_options)
            menu.add(0, MENU_API_OPTIONS, 113, Utils.combineIconWithText(drawable, text))
        }
    }

    /**
     * Once set by addApiOptionsToMenu it stays true for this activity instance. It then keeps the
     * toolbar visible on the login screen and re-adds the entry on other screens.
     */
    private var showApiOptions = false

    /**
     * Adds the entry right away if the toolbar exists. On the login screen it also shows the
     * toolbar, hides the session items through clearToolbar, and makes only the API entry visible.
     */
    override fun addApiOptionsToMenu() {
        showApiOptions = true
        toolbar?.menu?.let { addApiOptions(it) }

        if (currentDestinationId == R.id.loginFragment) {
            toolbar?.visibility = View.VISIBLE
            clearToolbar()
            val apiMenuItem = toolbar?.menu?.findItem(MENU_API_OPTIONS)
            apiMenuItem?.isVisible = true
        }
    }

    private fun setMenuListener() {
        toolbar?.setOnMenuItemClickListener {
            // without a connection only the DVIR entry stays usable
            if (!Utils.isConnected(this) && it?.itemId != MENU_DVIR) {
                Utils.toast(this, R.string.error_no_internet_connection)
                return@setOnMenuItemClickListener true
            }
            // IDs without a branch here, such as the version entry, fall through and do nothing.
            when (it?.itemId) {
                MENU_USER_GUIDE -> {
                    viewHtmlDoc("driver_app_user_guide")
                }
                MENU_SETTINGS_TIPS -> {
                    viewHtmlDoc("driver_app_settings_tips")
                }
                MENU_MANUAL_LOAD -> {
                    goManualLoadPage()
                }
                MENU_CLEAR_COUPLE -> {
                    leaveTruck()
                }
                MENU_LOGOUT_ID -> {
                    startLogout()
                }
                MENU_SWITCH_COMPANY -> {
                    goCustomersPage()

                }
                MENU_PROFILE -> {
                    gotoEditProfile()
                }
                MENU_DIAGNOSTIC -> {
                    goDiagnosticsPage()
                }
                MENU_PRIVACY_POLICY -> {
                    gotoPrivacyPolicy()
                }
                MENU_DVIR -> {
                    gotoDvir()
                }
                MENU_SHOW_DVIR -> {
                    gotoLatestDvir()
                }
                MENU_API_OPTIONS -> {
                    gotoApiOptions()
                }
            }
            return@setOnMenuItemClickListener false
        }
    }

    /**
     * The argument is a document name rather than an address. It is passed under the "url" key to
     * the HTML viewer destination.
     */
    private fun viewHtmlDoc(url: String) {
        Utils.safeNavigateTo(this@MainActivity, R.id.action_global_htmlViewer, bundleOf("url" to url))
    }

    /**
     * Get-started and splash always hide the toolbar. Login hides it unless showApiOptions is set.
     * Every other destination shows it, refreshes the title from the profile and recomputes item
     * visibility.
     */
    fun updateToolbar(chosenDestination: Int) {
        if (toolbar == null) {
            return
        }

        var theToolbar = toolbar

        if (chosenDestination == R.id.getStartedFragment) {
            theToolbar?.visibility = View.GONE
            clearToolbar()
        } else  if (chosenDestination == R.id.loginFragment) {
            clearToolbar()
            if (!showApiOptions) {
                theToolbar?.visibility = View.GONE
            } else {
                theToolbar?.visibility = View.VISIBLE
                var apiMenuItem = toolbar?.menu?.findItem(MENU_API_OPTIONS)
                apiMenuItem?.isVisible = true
            }
        } else if (chosenDestination == R.id.splashFragment) {
            theToolbar?.visibility = View.GONE
            clearToolbar()
        } else {
            theToolbar?.visibility = View.VISIBLE
            updateToolbarTitle()
            // updateToolbarTitle may have run clearToolbar, but updateMenu recomputes the
            // visibility of each item that clearToolbar hid.
            var menu: Menu = theToolbar?.menu!!
            updateMenu(menu, chosenDestination)
        }
    }

    /**
     * Blanks the title, subtitle and navigation icon and hides the notification and session items.
     * It leaves the version, privacy, guide, tips, DVIR and API entries as they are.
     */
    private fun clearToolbar() {
        if (toolbar == null) return

        toolbar?.title = ""
        toolbar?.subtitle = ""
        toolbar?.navigationIcon = null

        val menu = toolbar!!.menu
        menu.findItem(R.id.action_notifications).isVisible = false
        menu.findItem(MENU_SWITCH_COMPANY).isVisible = false
        menu.findItem(MENU_MANUAL_LOAD).isVisible = false
        menu.findItem(MENU_DIAGNOSTIC)?.isVisible = false
        menu.findItem(MENU_CLEAR_COUPLE).isVisible = false
        menu.findItem(MENU_PROFILE).isVisible = false
        menu.findItem(MENU_LOGOUT_ID).isVisible = false
    }

    /**
     * Reloads the profile first, so the title follows the latest stored data. With firstName "A"
     * and a null lastName the title is "A " with a trailing space. The subtitle falls back to the
     * choose-company label, and no profile at all clears the toolbar. The logo is set after either
     * branch, so it survives clearToolbar.
     */
    fun updateToolbarTitle() {
        if (toolbar == null) return

        updateProfile()

        profileStatus?.let {
            val firstName = it.firstName ?: ""
            val lastName = it.lastName ?: ""
            toolbar!!.title = "$firstName $lastName"

            toolbar!!.subtitle = prefs.associateName ?: getString(R.string.label_choose_company)
        } ?: run {
            clearToolbar()
        }

        toolbar!!.setNavigationIcon(R.drawable.nav_bar_logo)
    }


    /**
     * Returns true only when the active network has Wi-Fi or cellular transport. No active
     * network, no capabilities, or another transport such as Ethernet gives false.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
        return when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }

    /**
     * Visibility rules for each destination. Notifications and profile need Play services. Switch
     * company needs two or more customers, a screen other than customers and no driving, so one
     * customer hides it. Manual load shows only while driving. Clear couple needs a network, an
     * assignment, a chosen truck, no driving and a screen other than profile. Logout is hidden
     * while driving.
     */
    private fun updateMenu(menu: Menu, chosenDestination: Int) {
        val simpleCustomers = profileStatus?.customerList?.size ?: 0
        menu.findItem(R.id.action_notifications).isVisible = checkPlayServices()
        menu.findItem(MENU_SWITCH_COMPANY).isVisible =
            (chosenDestination != R.id.customersFragment && simpleCustomers >= 2) && !isDrivingMode
        menu.findItem(MENU_MANUAL_LOAD)?.isVisible = (chosenDestination != R.id.manualLoadFragment && isDrivingMode)
        menu.findItem(MENU_DIAGNOSTIC)?.isVisible = (chosenDestination != R.id.diagnosticFragment && chosenDestination != R.id.profileFragment)
        menu.findItem(MENU_CLEAR_COUPLE).isVisible =
            isNetworkAvailable(this@MainActivity) && isAssigned && !isDrivingMode && hasChosenTruck && chosenDestination != R.id.profileFragment
        menu.findItem(MENU_PROFILE).isVisible = (checkPlayServices() && chosenDestination != R.id.profileFragment)
        menu.findItem(MENU_LOGOUT_ID).isVisible = !isDrivingMode

        if (showApiOptions) addApiOptions(menu)
    }


    /**
     * Copies the stored profile into profileStatus and adds both DVIR entries when hasDVIR is
     * true; this method never removes them. It also writes the two companion flags, which default
     * to false when there is no profile.
     */
    private fun updateProfile() {
        profileStatus = prefs.currentProfile
        hasDvir = profileStatus?.hasDVIR ?: false
        if (hasDvir) {
            addDvirMenu(toolbar!!.menu)
            addDvirShowMenu(toolbar!!.menu)
        }
        shouldSendPackets = profileStatus?.shouldSendPackets ?: false
        forceChooseTruck = profileStatus?.forceChooseTruck ?: false
    }

    /**
     * Inflates menu_main into the activity's own options menu. handleNotificationBadge then works
     * on the toolbar's menu, so it relies on toolbar already being set.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        handleNotificationBadge()
        return true
    }

    private fun gotoPrivacyPolicy() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL))
        startActivity(intent)
    }

    /**
     * Counts as driving when the profile has no disassociation date and a non-empty asset name.
     * Truck and trailer extras are blanked otherwise, and the trailer values come from the first
     * trailer only.
     */
    private fun gotoDvir() {
        val isDriving: Boolean = profileStatus?.disassociationDate == null && !profileStatus?.assetName.isNullOrEmpty()
        val trailerName: String = profileStatus?.trailerList?.firstOrNull()?.assetName ?: ""
        val trailerList = profileStatus?.trailerList
        // Typed Any because it holds either the trailer's eqId or an empty string; it is converted
        // with toString when put in the extras.
        val trailerId: Any = profileStatus?.trailerList?.firstOrNull()?.eqId ?: ""
        val intent = Intent(this@MainActivity, DvirMainActivity::class.java).apply {
            putExtra("eqId", if (!isDriving) "" else profileStatus?.eqId?.toString() ?: "")
            putExtra("assetName", if (!isDriving) "" else profileStatus?.assetName ?: "")
            putExtra("driving", isDriving)
            putExtra("custId", profileStatus?.custId)
            // The trailer list is sent as its toString text, so a null list arrives as "null".
            putExtra("trailerList", trailerList.toString())
            putExtra("apiToken", profileStatus?.apiToken)
            putExtra("heroId", profileStatus?.heroId)
            putExtra("trailerName", if (isDriving) trailerName else "")
            putExtra("trailerEquipment", if (isDriving) trailerId.toString() else "")
            // Equipment selection is always left unlocked when started from this menu.
            putExtra("lockEquipmentSelection", false)


        }
        startActivity(intent)
    }

    /**
     * Shows the progress overlay first and hides it on every exit path. If heroId, custId or
     * apiToken is missing, it shows a toast and stops before any request is made.
     */
    private fun gotoLatestDvir() {
        progressStatus(View.VISIBLE)
        val viewModel = ViewModelProvider(this@MainActivity).get(DvirViewModel::class.java)
        val heroId = profileStatus?.heroId
        val custId = profileStatus?.custId
        val apiToken = profileStatus?.apiToken
        if (heroId == null || custId == null || apiToken == null) {
            progressStatus(View.GONE)
            Utils.toast(this@MainActivity, "User information not available to fetch latest DVIR.")
            return
        }

        // Each call observes a freshly returned LiveData with the activity as owner, so the
        // observer is removed when the activity is destroyed.
        viewModel.fetchLatestDvirReportInfo(heroId.toString(), custId.toString(), apiToken.toString())
        .observe(this@MainActivity) {
            when (it.status) {
                // Nothing to do on LOADING, because the overlay is already visible.
                Resource.Status.LOADING -> {
                }
                Resource.Status.SUCCESS -> {
                    progressStatus(View.GONE)
                    val reportUrl = it.data?.reportUrl
                    // A successful result without a report URL is treated as a failure and only
                    // shows a toast.
                    if (reportUrl != null) {
                        showDvirWebView(reportUrl)
                    } else {
                        Utils.toast(this@MainActivity, "Failed to get latest DVIR information.")
                    }
                }
                Resource.Status.ERROR -> {
                    progressStatus(View.GONE)
                    val errorMessage = it.exception?.errorMessage ?: "Unknown error"
                    Utils.toast(this@MainActivity, "Error fetching latest DVIR: $errorMessage")
                }
            }
        }
    }

    /**
     * Lays a full-size white FrameLayout with a WebView and a Done button over the main linear
     * layout. It returns silently if that layout is absent. Done removes the whole overlay from
     * the parent.
     */
    private fun showDvirWebView(url: String) {
        val parentLayout = findViewById<LinearLayout>(R.id.main_linear_layout) ?: return

        val webViewLayout = FrameLayout(this).apply {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(resources.getColor(android.R.color.white, null))
        }

        val webView = WebView(this).apply {
            // Setting a WebViewClient makes links inside the report open in this WebView instead
            // of an external browser.
            webViewClient = android.webkit.WebViewClient()
            settings.javaScriptEnabled = true
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            loadUrl(url)
        }

        val acceptButton = Button(this).apply {
            text = "Done"
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                // These margins are raw pixels, not density-independent units.
                topMargin = 16
                rightMargin = 16
            }
            setOnClickListener {
                parentLayout.removeView(webViewLayout)
            }
        }

        webViewLayout.addView(webView)
        webViewLayout.addView(acceptButton)

        parentLayout.addView(webViewLayout)
        webViewLayout.bringToFront()
    }

    private fun gotoApiOptions() {
        startActivity(Intent(this, ApiSettingsActivity::class.java))
    }

    /**
     * Checks the network once more here, although the menu listener has already checked
     * connectivity, and then posts clear_couple with only mobileid.
     */
    private fun leaveTruck() {
        if (isNetworkAvailable(this@MainActivity)) {
            basicRequest("clear_couple", ::onClearCouple)
        } else {
            Utils.toast(this@MainActivity, "Cannot remove; no network connectivity.")
        }
    }

    /**
     * Runs on OkHttp's background thread. Only status 200 counts as success; any other code,
     * including other 2xx codes, shows the failure toast. All view changes are posted to the UI
     * thread.
     */
    private fun onClearCouple(response: Response) {
        if (response.code == 200) {
            hasChosenTruck = false
            isAssigned = false
            // The truck name is read before any view changes, from the cached profile or else from
            // the ready-to-go screen if it is shown, so the button can offer to return to it.
            val previousTruck = profileStatus?.assetName ?: shownReadyToGo?.profile?.assetName
            runOnUiThread {
                // The asset label exists only while the driving screen is shown. Elsewhere a toast
                // reports the change instead.
                if (findViewById<TextView>(R.id.tvDrivingTruckAssetName) != null) {
                    findViewById<TextView>(R.id.tvDrivingTruckAssetName).text = "Unassigned"
                }
                else {
                    Utils.toast(this@MainActivity, "Truck was unassigned")
                }
                if (findViewById<TextView>(R.id.switchStartStopTextView)  != null) {
                    val textView = findViewById<TextView>(R.id.switchStartStopTextView)
                    textView.text = "Return to ${previousTruck ?: "Previous Truck"}"
                }

                // disable leave truck menu
                val menu = toolbar!!.menu
                // Hidden at once, since updateMenu runs only on the next destination change.
                menu.findItem(MENU_CLEAR_COUPLE).isVisible = false
                menu.findItem(MENU_MANUAL_LOAD).isVisible = false
            }

        } else {
            runOnUiThread { Utils.toast(this@MainActivity, "Could not leave this truck") }
        }
    }
    /********************************************************************************
     * menus functions
     *
     ********************************************************************************/

    private fun gotoEditProfile() {
        // Skips navigation when profile is already the current destination.
        if (currentDestinationId != R.id.profileFragment)
            Utils.safeNavigateTo(this@MainActivity, R.id.action_global_profileFragment)
    }

    /**
     * logoutRequest is passed as the confirm action, so nothing is cleared unless the user agrees.
     */
    private fun startLogout() {
        Utils.alertDialog(this@MainActivity, R.string.confirm_logout_message, R.string.logout_alert_message, {
            logoutRequest()
        })
    }

    /**
     * Notifications are cancelled and subscriptions dropped before the server call, so they are
     * gone even if logout fails. A success or an error with code 500 both end the session locally;
     * any other error only shows its message and keeps the user logged in.
     */
    private fun logoutRequest() {
        mService?.cancelAllNotifications()
        shownReadyToGo?.unsubscribeAllPubNub()
        ViewModelProvider(this@MainActivity).get(LoginViewModel::class.java).makeLogOut().observe(this@MainActivity) {
            when (it.status) {
                Resource.Status.LOADING -> progressStatus(View.VISIBLE)
                Resource.Status.SUCCESS -> {
                    manageAllProcessesAndGoLoginPage()
                    progressStatus(View.GONE)
                    Utils.toast(this@MainActivity, R.string.logout_success)
                }
                Resource.Status.ERROR -> {
                    progressStatus(View.GONE)
                    if (it.exception?.errorCode == 500) {
                        manageAllProcessesAndGoLoginPage()
                    } else {
                        Utils.toast(this@MainActivity, it.exception?.errorMessage.toString())
                    }
                }
            }
        }
    }

    /**
     * Stops monitoring only while the service is bound, then has LoginViewModel save the
     * persistent data and clear the rest, and finally moves to login unless it is already shown.
     */
    private fun manageAllProcessesAndGoLoginPage() {
        if (mBound) mService?.stopMonitoring()
        ViewModelProvider(this@MainActivity).get(LoginViewModel::class.java).savePersistentAndClearPreferences()

        if (currentDestinationId != R.id.loginFragment)
            Utils.safeNavigateTo(this@MainActivity, R.id.action_global_loginFragment)
    }

    /**
     * Each go* helper compares currentDestinationId with its target so repeated taps never stack
     * the same screen twice.
     */
    private fun goCustomersPage() {
        if (currentDestinationId != R.id.customersFragment)
            Utils.safeNavigateTo(this@MainActivity, R.id.action_global_customersFragment)
    }

    /**
     * Reached from the badge's action view, not from the toolbar item listener.
     */
    private fun goNotificationsPage() {
        if (currentDestinationId != R.id.notificationsFragment)
            Utils.safeNavigateTo(this@MainActivity, R.id.action_global_notificationsFragment)
    }

    private fun goDiagnosticsPage() {
        if (currentDestinationId != R.id.diagnosticFragment)
            Utils.safeNavigateTo(this@MainActivity, R.id.action_global_diagnosticFragment)
    }

    private fun goManualLoadPage() {
        if (currentDestinationId != R.id.manualLoadFragment) {
            Utils.safeNavigateTo(this@MainActivity, R.id.action_global_manualLoadFragment)
        }
    }

    /********************************************************************************
     * Activity override
     *
     ********************************************************************************/
    override fun onStart() {
        // BIND_AUTO_CREATE creates the service if it is not already running. If bindService
        // returns false, mBindRequested stays false and onStop skips the unbind.
        super.onStart()

        // Bind to MonitoringService
        Intent(this, MonitoringService::class.java).also { intent ->
            mBindRequested = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Both checks run on every resume. Each returns early while its dialog is still showing, so no
     * second dialog is stacked.
     */
    override fun onResume() {
        super.onResume()
        // See if battery settings should be changed.
        checkBattery()
        checkTimeSettings()
    }

    /**
     * mBound is reset here because unbinding does not trigger onServiceDisconnected, which is only
     * called when the connection is lost unexpectedly.
     */
    override fun onStop() {
        // Unbind from the service
        if (mBindRequested) {
            unbindService(mServiceConnection)
            mBindRequested = false
            mBound = false
        }
        super.onStop()
        // Clears any overlay left by a request still in progress, so it is not shown on return.
        progressStatus(View.GONE)
    }

    /********************************************************************************
     * Service connection
     *
     ********************************************************************************/
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast to LocalBinder works only for a binder from the same process.
            val binder = service as MonitoringService.LocalBinder
            mService = binder.service
            mBound = true
        }

        // Called when the service's process dies or crashes, not on a normal unbind.
        override fun onServiceDisconnected(arg0: ComponentName) {
            mService = null
            mBound = false
        }
    }


    /********************************************************************************
     * progress and play services functions
     *
     ********************************************************************************/
    fun progressStatus(viewVisibility: Int) {
        if (!::binding.isInitialized) return

        val progressBarContainer = binding.layoutActivityMainContent.progressBarContainer

        if (progressBarContainer.visibility != viewVisibility) {
            progressBarContainer.visibility = viewVisibility
            if (viewVisibility == View.VISIBLE) {
                binding.layoutActivityMainContent.progressBarContainer.setOnClickListener {
                    // do nothing; so user can't click anything
                }
            } else {
                binding.layoutActivityMainContent.progressBarContainer.setOnClickListener(null)
            }
        }
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows Google's dialog, and dismissing
     * it finishes the activity; any other error finishes at once. It is also called from
     * updateMenu, so the check repeats on each destination change.
     */
    private fun checkPlayServices(): Boolean {
        val instance = GoogleApiAvailability.getInstance()
        val result = instance
            .isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (instance.isUserResolvableError(result)) {
                val errorDialog = instance.getErrorDialog(
                    this,
                    result, PLAY_SERVICES_RESOLUTION_REQUEST
                )
                errorDialog?.setOnDismissListener { closeApp() }
                errorDialog?.show()

            } else {
                Timber.i("This device is not supported.")
                closeApp()
            }
            return false
        }
        return true
    }


    /**
     * finish() ends only this activity, not the whole task or process.
     */
    private fun closeApp() {
        finish()
    }

    /********************************************************************************
     * common request functions
     *
     ********************************************************************************/

    private fun basicRequest(
        endpoint: String,
        onSuccessCallback: ((response: Response) -> Unit),
        parameters: List<Pair<String, String>>? = null
    ) {
        // Every request posts mobileid first, then any parameters in order. clear_couple with no
        // parameters sends only mobileid.
        val client = OkHttpClient()
        // The device's Android ID identifies the device to the server on every request.
        val formBuilder = FormBody.Builder().add("mobileid", Utils.getAndroidId(this@MainActivity))
        parameters?.forEach {
            formBuilder.add(it.first, it.second)
        }
        // The URL is the current base URL plus "/" plus the endpoint name, for example base B and
        // clear_couple give "B/clear_couple".
        val request = Request.Builder()
            .url("$apiHostname/$endpoint")
            .post(formBuilder.build())
            .build()
        // enqueue runs the call asynchronously, so both callbacks below run off the UI thread.
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Log.e("OkHttp Error", "Denial request failed to send.")
                // Network failures never reach the success callback; the user only sees this
                // toast.
                runOnUiThread { Utils.toast(this@MainActivity, "Could not reach the server.") }
            }
            override fun onResponse(call: Call, response: Response) {
                // Callbacks run on OkHttp's background thread. The callback receives every
                // response and checks the status itself, and the body is closed when use returns.
                response.use {
                    if (!it.isSuccessful) {
                        Log.e("OkHttp Error", "Unexpected code $response")
                    }
                    onSuccessCallback(it)
                }
            }
        })
    }

    /**
     * Request code that tells onActivityResult the user is returning from the battery optimization
     * settings.
     */
    private val ignoreBatteryOptimizationRequest = 1002
    /**
     * Kept so a check made while the dialog is on screen does not open a second one.
     */
    private var batteryDialog: AlertDialog? = null
    /**
     * Not cancelable, and its only button opens the settings, so the dialog stays until the user
     * leaves to change them.
     */
    private fun displayModalBatteryOptimizations() {
        if (batteryDialog?.isShowing == true) return
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setPositiveButton("Cancel Battery Optimization") { dialog, _ ->
            dialog.dismiss()
            openBatteryOptimizations()
        }
        val alertLayout = layoutInflater.inflate(R.layout.battery_optimization_layout, null)
        alertDialog.setView(alertLayout)
        alertDialog.setCancelable(false)
        batteryDialog = alertDialog.show()
    }

    /**
     * Asks PowerManager about this app's own package name, using the application context.
     */
    private fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager = context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        val name = context.applicationContext.packageName
        return powerManager.isIgnoringBatteryOptimizations(name)
    }

    /**
     * The toast tells the user the path to follow, and starting for a result makes the return
     * re-run checkBattery, which shows the dialog again if optimization is still on.
     */
    private fun openBatteryOptimizations() {
        val text = "Battery optimization -> All apps -> " + resources.getString(R.string.app_name) + " -> Don't optimize"
        Toast.makeText(applicationContext, text, Toast.LENGTH_LONG).show()
        startActivityForResult(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), ignoreBatteryOptimizationRequest)
    }

    /**
     * Request code that tells onActivityResult the user is returning from the date settings.
     */
    private val returnSystemTimeToAutomaticRequest = 1003
    private var timeDialog: AlertDialog? = null
    /**
     * The result code is ignored; returning from either settings screen just re-runs its check,
     * and onResume runs both checks again as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ignoreBatteryOptimizationRequest) {
            checkBattery()
        } else if (requestCode == returnSystemTimeToAutomaticRequest) {
            checkTimeSettings()
        }
    }

    private fun checkBattery() {
        if (!isIgnoringBatteryOptimizations(this)) {
            displayModalBatteryOptimizations()
        }
    }


    /**
     * AUTO_TIME is read with 0 as the default, so a missing setting counts as off and any non-zero
     * value as on. The non-cancelable dialog is shown only if none is already showing, and any
     * exception from the settings lookup is printed and otherwise ignored.
     */
    fun checkTimeSettings() {
        try {
            val autoTimeEnabled = Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME, 0) != 0
            if (!autoTimeEnabled && timeDialog?.isShowing != true) {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setPositiveButton("Set date and time to Automatic") { dialog, which ->
                    dialog.dismiss()
                    startActivityForResult(Intent(Settings.ACTION_DATE_SETTINGS), returnSystemTimeToAutomaticRequest)
                }
                val alertLayout = layoutInflater.inflate(R.layout.use_automatic_time_layout, null)
                alertDialog.setView(alertLayout)
                alertDialog.setCancelable(false)
                timeDialog = alertDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Menu IDs 12 to 24 are the item IDs used in group 0. The two mutable flags are shared statics
     * that updateProfile overwrites from the profile on each toolbar update.
     */
    companion object {
        const val PRIVACY_POLICY_URL = "https://www.vendor.example/privacy-policy-2024"
        const val MENU_VERSION = 12
        const val MENU_SWITCH_COMPANY = 13
        const val MENU_DIAGNOSTIC = 14
        const val MENU_CLEAR_COUPLE = 15
        const val MENU_PROFILE = 16
        const val MENU_LOGOUT_ID = 17
        const val MENU_MANUAL_LOAD = 18
        const val MENU_PRIVACY_POLICY = 19
        const val MENU_USER_GUIDE = 20
        const val MENU_DVIR = 21
        const val MENU_SHOW_DVIR = 22
        const val MENU_SETTINGS_TIPS = 23
        const val MENU_API_OPTIONS = 24
        const val DRIVING_FRAGMENT_PARAMETER = "driving_fragment"
        const val LOCATION_SETTINGS_FRAGMENT_PARAMETER = "settings_fragment"
        /**
         * Request code passed to Play services' error dialog in checkPlayServices.
         */
        const val PLAY_SERVICES_RESOLUTION_REQUEST = 4794
        var shouldSendPackets = false
        var forceChooseTruck = false
    }

}
