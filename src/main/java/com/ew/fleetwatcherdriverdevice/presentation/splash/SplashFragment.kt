/*
 * Decides where the app goes at launch. On start it either jumps into the app after a short delay,
 * when the launching intent asks for the driving screen, or makes sure location permission is
 * granted and then fetches the user profile and the driver status side by side. Navigation happens
 * only after the driver status succeeds, and the target depends on the profile. The two profile
 * observers and the SUCCESS branch share redirectToEditProfile and pendingGoInApp, so whichever of
 * profile or status arrives last calls goInApp. A status error ends loading without navigating,
 * leaving the login and get-started buttons enabled.
 */
package com.ew.fleetwatcherdriverdevice.presentation.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.NoNetworkException
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils.Companion.notifyCustomWithActionIndefinite
import com.ew.fleetwatcherdriverdevice.common.Utils.Companion.safeNavigateTo
import com.ew.fleetwatcherdriverdevice.common.Utils.Companion.toast
import com.ew.fleetwatcherdriverdevice.data.remote.entity.UserProfile
import com.ew.fleetwatcherdriverdevice.databinding.FragmentSplashBinding
import com.ew.fleetwatcherdriverdevice.extensions.applyBottomMarginForWindowInsets
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.chooseTruck.TruckViewModel
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.ProfileViewModel

import java.net.UnknownHostException

import pub.devrel.easypermissions.AfterPermissionGranted

import timber.log.Timber

class SplashFragment : BaseFragment() {

    private var _binding: FragmentSplashBinding? = null
    private val binding get() = _binding!!

    private val truckViewModel: TruckViewModel by viewModels({ requireActivity() })
    private lateinit var userProfileViewModel: ProfileViewModel
    /**
     * Blocks a second checkStatus while one is running, for example when onStart runs again or
     * EasyPermissions reruns locationTask; it is cleared on SUCCESS and ERROR, not on LOADING.
     */
    private var isCheckingStatus = false
    /**
     * Null means the profile has not arrived yet; true makes goInApp go to the profile screen.
     */
    private var redirectToEditProfile: Boolean? = null
    /**
     * Set when the driver status succeeded before the profile arrived, so the profile observers
     * finish the navigation.
     */
    private var pendingGoInApp = false
    private val userProfileObserver = Observer<UserProfile> {
        // For example, forcePasswordChange null with registered true gives false, while registered
        // false alone gives true.
        redirectToEditProfile = it.forcePasswordChange == true || !it.registered
        if (pendingGoInApp) {
            pendingGoInApp = false
            goInApp()
        }
    }
    // Without a profile, a navigation that waits for it goes on as if no edit were forced.
    private val userProfileErrorObserver = Observer<Throwable?> {
        if (pendingGoInApp) {
            pendingGoInApp = false
            goInApp()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSplashBinding.inflate(inflater, container, false)
        binding.splashActions.applyBottomMarginForWindowInsets()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A settings_fragment extra replaces this screen on the back stack with the location
        // settings screen.
        activity?.intent?.let { intent ->
            if (intent.getBooleanExtra("settings_fragment", false)) {
                findNavController().popBackStack()
                findNavController().navigate(R.id.locationSettingsFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        activity?.intent?.let { intent ->
            if (intent.getBooleanExtra("driving_fragment", false)) {
                // Skips the permission and status checks; redirectToEditProfile is normally still
                // null here, so goInApp picks the main screen.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        goInApp()
                    },
                    500
                )
                return
            }
        }

        locationTask()
    }

    /**
     * EasyPermissions reruns this once the permission requested with RC_LOCATION_PERM is granted.
     * The code must match the request.
     */
    @AfterPermissionGranted(RC_LOCATION_PERM)
    fun locationTask() {
        if (hasLocationPermission()) {
            Timber.d("locationTask() has Location Permission")
            checkStatus()
        } else {
            requestLocationPermission()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.splashLoginButton.setOnClickListener { goLoginActivity() }
        binding.splashGetStartedButton.setOnClickListener { goGetStartedScreen() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun checkStatus() {
        if (isCheckingStatus) return
        isCheckingStatus = true
        setLoadingState(true)

        // Scoped to this fragment, unlike truckViewModel, which is shared with the activity.
        userProfileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        userProfileViewModel.userProfile.observe(viewLifecycleOwner, userProfileObserver)
        userProfileViewModel.userProfileError.observe(viewLifecycleOwner, userProfileErrorObserver)
        // The profile request runs alongside the driver status request below, and either may
        // finish first.
        userProfileViewModel.getUserProfile()

        truckViewModel.getDriverStatus().observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            // LOADING needs no handling because checkStatus already showed the progress indicator.
            when (result.status) {
                Resource.Status.LOADING -> {
                }

                Resource.Status.SUCCESS -> {
                    isCheckingStatus = false
                    setLoadingState(false)
                    // If the profile has not arrived yet, and has not failed, navigation waits for it.
                    if (redirectToEditProfile == null && userProfileViewModel.userProfileError.value == null) pendingGoInApp = true else goInApp()
                }

                Resource.Status.ERROR -> {
                    isCheckingStatus = false
                    setLoadingState(false)
                    // A missing error code becomes -1, which falls through to the message
                    // branches.
                    val errorCode = result.exception?.errorCode ?: -1
                    if (errorCode == 403 || errorCode == 500) {
                        // Only clears the logged-in flag; this screen stays, with its buttons
                        // enabled again.
                        prefs.isLoggedIn = false
                    } else {
                        when (result.exception?.exception) {
                            is NoNetworkException -> {
                                toast(this@SplashFragment, R.string.error_no_internet_connection)
                            }

                            is UnknownHostException -> {
                                toast(this@SplashFragment, R.string.error_no_internet_connection)
                            }

                            else -> {
                                // Falls back to a generic text when the error carries no message.
                                val message = result.exception?.errorMessage
                                    ?: getString(R.string.error_happened)
                                toast(this@SplashFragment, message)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun showDialogNeedPermission() {
        // The retry action asks for location permission again.
        notifyCustomWithActionIndefinite(this,
            R.string.rationale_location_snack, R.drawable.permission,
            R.string.rationale_retry,
        ) {
            requestLocationPermission()
        }
    }

    private fun goInApp() {
        // Only an explicit true picks the profile screen; null, as after a profile error, goes to
        // the main screen.
        if(redirectToEditProfile == true) {
            safeNavigateTo(this, R.id.action_splashFragment_to_profileFragment)
        } else {
            safeNavigateTo(this, R.id.action_splashFragment_to_mainFragment)
        }
    }

    private fun goLoginActivity() {
        safeNavigateTo(this, R.id.action_splashFragment_to_loginFragment)
    }

    private fun goGetStartedScreen() {
        safeNavigateTo(this, R.id.action_splashFragment_to_getStartedFragment)
    }

    private fun setLoadingState(isLoading: Boolean) {
        // Does nothing once the binding has been released in onDestroyView.
        val binding = _binding ?: return
        binding.splashLoginButton.isEnabled = !isLoading
        binding.splashGetStartedButton.isEnabled = !isLoading
        if (isLoading) showProgress() else hideProgress()
    }
}
