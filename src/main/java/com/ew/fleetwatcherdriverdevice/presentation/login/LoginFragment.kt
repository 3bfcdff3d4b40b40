/*
 * Runs the driver login screen: it checks the email and password form, then calls the shared
 * LoginViewModel and reacts to the Resource states it emits. A successful login either continues
 * at once, by loading the user profile and the driver status and then navigating, or, when the
 * server reports other logged-in devices, first asks the user whether to log those out and repeats
 * the login with a flag. The activity-scoped view models carry state between this screen and the
 * ones after it, and the view binding may be used only between onCreateView and onDestroyView. Two
 * extra entry points exist: a triple tap on the header image shows the device id, and focusing an
 * empty email field offers saved password credentials from CredentialManager.
 */
package com.ew.fleetwatcherdriverdevice.presentation.login

import android.accounts.AccountManager
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.LoginUniqueResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.UserProfile
import com.ew.fleetwatcherdriverdevice.databinding.FragmentLoginBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.chooseTruck.TruckViewModel
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.ProfileViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginFragment : BaseFragment() {

    /**
     * Scoped to the activity through ownerProducer, so other fragments of the same activity get
     * this same instance and its state.
     */
    private val loginViewModel: LoginViewModel by viewModels(ownerProducer = { requireActivity() })
    private val truckViewModel: TruckViewModel by viewModels(ownerProducer = { requireActivity() })
    /**
     * Written by userProfileObserver: true when the fetched profile forces a password change or is
     * not registered, and null until a profile arrives.
     */
    private var redirectToEditProfile: Boolean? = null
    /**
     * Assigned only in the success branch of attemptLogin, and scoped to this fragment rather than
     * to the activity.
     */
    private lateinit var userProfileViewModel: ProfileViewModel
    private val userProfileObserver = Observer<UserProfile> { userProfile ->
        redirectToEditProfile = userProfile.forcePasswordChange || !userProfile.registered
    }
    /**
     * Lazy, so the activity is first needed when launchEmailHintPicker runs, not when the fragment
     * is constructed.
     */
    private val credentialManager: CredentialManager by lazy {
        CredentialManager.create(requireActivity())
    }

    /**
     * The host activity may implement this; attemptLogin reaches it through a safe cast, so an
     * activity without it is simply skipped.
     */
    interface MenuProvider {
        fun addApiOptionsToMenu()
    }

    private var _binding: FragmentLoginBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Keeps the other-devices dialog from being shown twice; it is set when the dialog is shown
     * and cleared by either of its buttons.
     */
    private var uniqueLoginAlert: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun showDialogNeedPermission() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // Clears any driver status left in the shared TruckViewModel before a new login takes
        // place.
        truckViewModel.clearDriverStatus()
        adjustBackButtonForStatusBar()

        binding.email.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // A hardware Enter key reports IME_NULL, so it submits the form here like Done and
                // Next; returning true consumes the event.
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT -> {
                    attemptLogin()
                    return@setOnEditorActionListener true
                }

                else -> {
                    return@setOnEditorActionListener false
                }
            }
        }

        binding.password.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Unlike the email field, Next is not handled here and falls through to the
                // default behaviour.
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
                    attemptLogin()
                    return@setOnEditorActionListener true
                }
                else -> {
                    return@setOnEditorActionListener false
                }
            }
        }

        binding.loginBackButton.setOnClickListener {
            findNavController().navigateUp()
        }

        // The tap count and timestamps live in this listener object, so they persist across
        // touches on this view.
        binding.imageNotificationBg.setOnTouchListener(object : View.OnTouchListener {
            var lastTapTimeMs: Long = 0
            var touchDownMs: Long = 0
            var numberOfTaps: Int = 0

            var handler: Handler = Handler(Looper.getMainLooper())

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->
                        touchDownMs = System.currentTimeMillis()

                    MotionEvent.ACTION_UP -> {
                        handler.removeCallbacksAndMessages(null)

                        // A press held longer than the tap timeout is not a tap, so the count
                        // starts again from this touch.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0
                            lastTapTimeMs = 0
                        }

                        // Each tap that ends within the double-tap timeout of the previous one
                        // adds one. Three quick taps give 1, 2, 3 and open the dialog, and a slow
                        // gap resets the count to 1. A fourth quick tap gives 4 and shows nothing.
                        numberOfTaps = if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps + 1
                        } else {
                            1
                        }

                        lastTapTimeMs = System.currentTimeMillis()

                        if (numberOfTaps == 3) {
                            //handle triple tap
                            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

                            builder.setTitle("Device ESN")
                            builder.setMessage(Utils.getAndroidId(requireActivity()))
                            builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                dialog.dismiss()
                            }
                            val dialog: AlertDialog = builder.create()

                            dialog.show()
                        }
                    }
                }
                // Every event is consumed, including ACTION_DOWN, which the view must accept to
                // receive the later ACTION_UP.
                return true
            }
        })

        binding.loginAction.setOnClickListener {
            attemptLogin()
        }

        // Runs only when the field gains focus while empty. The coroutine is tied to the view
        // lifecycle, so destroying the view cancels it.
        binding.email.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && binding.email.text.isNullOrEmpty()) {
                viewLifecycleOwner.lifecycleScope.launch {
                    launchEmailHintPicker()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When prefs say a session exists, this navigates on from onCreate, before the view is
        // created.
        activity?.let {
            requireActivity().setTitle(R.string.title_activity_login)
            if (prefs.isLoggedIn) {
                goInApp()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private fun attemptLogin() {
        // Reset errors.
        binding.email.error = null
        binding.password.error = null

        // Store values at the time of the login attempt.
        val email = binding.email.text.toString()
        val password = binding.password.text.toString()

        // cancel and focusView remember whether the email check failed and which field should take
        // focus.
        var cancel = false
        var focusView: View? = null

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            binding.email.error = getString(R.string.error_field_required)
            focusView = binding.email
            cancel = true
        } else if (email == "showOptions") {
            binding.email.error = "Enabled Options"
            focusView = binding.email
            cancel = true
            (activity as? MenuProvider)?.addApiOptionsToMenu()
        } else if (!isEmailValid(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.email.error = getString(R.string.error_invalid_email)
            focusView = binding.email
            cancel = true
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView?.requestFocus()
        } else {
            // The password is checked only after the email passes, so at most one field shows an
            // error at a time.
            if (TextUtils.isEmpty(password)) {
                binding.password.error = getString(R.string.error_field_required)
                binding.password.requestFocus()
            } else {
                // Each submit attaches an observer, bound to the view lifecycle, to the LiveData
                // that makeLogin returns. LOADING shows progress, and SUCCESS and ERROR hide it.
                loginViewModel.makeLogin(email, password).observe(
                    viewLifecycleOwner
                ) { response ->
                    response?.let { resource: Resource<LoginUniqueResult> ->
                        when (resource.status) {
                            Resource.Status.SUCCESS -> {
                                // Example: with goInApp true, login proceeds whatever the list
                                // holds. Otherwise a null or empty otherDevices proceeds, while a
                                // list such as ["Tablet"] leads to the confirmation dialog.
                                val otherDevicesCount = response.data?.otherDevices?.size
                                if (response.data?.goInApp == true || (otherDevicesCount == null) || otherDevicesCount == 0) {
                                    // The profile request is started here, and getDriverStatus
                                    // runs right after without waiting for it.
                                    userProfileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
                                    userProfileViewModel.userProfile.observe(viewLifecycleOwner, userProfileObserver)
                                    userProfileViewModel.getUserProfile()
                                    hideProgress()
                                    Utils.toast(this, R.string.login_success)
                                    getDriverStatus()
                                } else {
                                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                                    builder.setTitle("Log out of other devices?")
                                    builder.setMessage(response.data?.otherDevices?.let { otherDevicesMessage(it) })
                                    builder.setPositiveButton(android.R.string.yes) { dialog, _ ->
                                        dialog.dismiss()
                                        uniqueLoginAlert = false
                                        hideProgress()
                                        Utils.toast(this, "Logging out of other device(s)...")
                                        // Repeats the login with the same credentials and the
                                        // third argument set to true.
                                        loginViewModel.makeLogin(email, password, true)
                                    }
                                    builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                        dialog.dismiss()
                                        uniqueLoginAlert = false
                                        hideProgress()
                                        Utils.toast(this, "Login cancelled")
                                    }
                                    val dialog: AlertDialog = builder.create()

                                    // The flag check stops a second dialog when the observer fires
                                    // again while one is still open.
                                    if (!uniqueLoginAlert) {
                                        uniqueLoginAlert = true
                                        requireActivity().runOnUiThread {
                                            dialog.show()
                                        }
                                    }
                                }
                            }

                            Resource.Status.ERROR -> {
                                hideProgress()
                                Utils.toast(this, resource.exception?.errorMessage.toString())
                            }

                            Resource.Status.LOADING -> showProgress()
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: [Phone, null, Tablet, null] gives "You're logged into 4 other devices: Phone,
     * Tablet and 2 other unspecified devices." A list [null] gives "You're logged into 1 other
     * device" with no names.
     */
    private fun otherDevicesMessage(otherDevices: List<String?>): String {
        var message: String = ""
        var numberOfNulls = otherDevices.count { it == null }
        var validDevices = otherDevices.filterNotNull()
        message = "You're logged into ${otherDevices.size} other device${if (otherDevices.size > 1) "s" else ""}"
        if (validDevices.isNotEmpty()) {
            message += ": ${validDevices.joinToString(", ")}"
            if (numberOfNulls > 0) {
                message += " and $numberOfNulls other unspecified device${if (numberOfNulls > 1) "s" else ""}."
            }
        }
        return message
    }

    private fun getDriverStatus() {
        truckViewModel.getDriverStatus().observe(viewLifecycleOwner) { response: Resource<*>? ->
            response?.let { resource ->
                when (resource.status) {
                    Resource.Status.SUCCESS -> {
                        // This is true only when a stored profile exists and its isRegistered is
                        // explicitly false; with no stored profile it is false.
                        val isRegistered = prefs.currentProfile?.isRegistered == false
                        val hasToChangePwd = prefs.currentProfile?.forcePasswordReset == true
                        Utils.toast(this, R.string.login_success)
                        hideProgress()
                        // A profile that is unregistered or needs a password reset is sent to the
                        // profile screen instead of the main screen.
                        goInApp(isRegistered || hasToChangePwd)
                    }

                    Resource.Status.ERROR -> {
                        hideProgress()
                        Utils.toast(this, resource.exception?.errorMessage.toString())
                        // A failed status request still leads into the main screen, after its
                        // error is shown.
                        goInApp()
                    }

                    Resource.Status.LOADING -> {
                        showProgress()
                    }
                }
            }
        }
    }

    private fun goInApp(redirectToProfile: Boolean = false) {
        // Persisted data is restored before either navigation, for every path that enters the app.
        loginViewModel.restorePersistentData()

        if (redirectToProfile) {
            Utils.safeNavigateTo(this, R.id.action_loginFragment_to_profileFragment)
        } else {
            Utils.safeNavigateTo(this, R.id.action_loginFragment_to_mainFragment)
        }
    }

    private fun isEmailValid(email: String): Boolean {
        return email.contains("@")
    }

    private fun adjustBackButtonForStatusBar() {
        // Offset the back button below the status bar using resource-based status bar height
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        val lp = binding.loginBackButton.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // The height is added to the margin from the layout. Each new binding is inflated fresh,
        // so the offset is not added twice.
        lp.topMargin += statusBarHeight
        binding.loginBackButton.layoutParams = lp
    }

    suspend fun launchEmailHintPicker() {
        val accountManager = AccountManager.get(requireContext())
        // With no accounts on the device, no credential request is made.
        val hasAccount = accountManager.accounts.isNotEmpty()
        if (!hasAccount)
            return
        val automaticCredentialRequest = GetCredentialRequest(
            listOf(GetPasswordOption())
        )
        try {
            // Suspends while the system credential picker is shown. Any failure, such as no saved
            // credential or a dismissed picker, is logged and leaves the form unchanged.
            val result = credentialManager.getCredential(requireActivity(), automaticCredentialRequest)
            result.credential.let { credential ->
                if (credential is PasswordCredential) {
                    // A chosen password credential fills both fields, its id going into the email
                    // field.
                    binding.email.setText(credential.id)
                    binding.password.setText(credential.password)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
