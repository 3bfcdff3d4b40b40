/*
 * Shows and edits the signed-in user's profile. onViewCreated subscribes profileObserver to the
 * ProfileViewModel's userProfile and then requests the profile. The observer fills the form,
 * stores the carrier options and the current carrier id, and decides whether the user may leave
 * the screen. On submit, validateProfileInputs checks the inputs. Valid input is sent with
 * onSubmitProfileSuccess as the callback, which refreshes the toolbar title and navigates to the
 * main screen.
 */
package com.ew.fleetwatcherdriverdevice.presentation.profile

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.CarrierOption
import com.ew.fleetwatcherdriverdevice.data.remote.entity.UserProfile
import com.ew.fleetwatcherdriverdevice.databinding.FragmentProfileBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.ProfileViewModel
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import java.util.Locale

class ProfileFragment : BaseFragment() {
    companion object {
        const val MIN_PASSWORD_CHARS = 8
        const val SPACE = " "
    }

    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: ProfileViewModel
    /**
     * Replaced with the profile's carrier options on every profile update.
     */
    private var carrierOptions : Array<CarrierOption> = arrayOf()
    /**
     * Carrier id taken from the loaded profile. It is null when the profile has no carrier and is
     * sent back as a string on submit.
     */
    private var currentCarrierOptionId: Int? = null
    /**
     * Null until the first profile arrives, then true when a password change is forced or
     * registration is unfinished.
     */
    private var mustEditProfile : Boolean? = null

    /** put the current profile into the view and show the submit button */
    private val profileObserver = Observer<UserProfile> {
            profile ->

        binding.submitProfile.visibility = View.VISIBLE

        binding.usernameDisplay.text = profile.userName
        binding.usernameDisplay.visibility = View.VISIBLE
        carrierOptions = profile.carrierOptions
        // A forced password change takes precedence over unfinished registration for the label
        // text; in the remaining case the label keeps its layout text.
        if (profile.forcePasswordChange)
            binding.usernameLabel.text = getString(R.string.must_change_password)
        else if (!profile.registered)
            binding.usernameLabel.text = getString(R.string.must_finish_registration)

        currentCarrierOptionId = profile.carrier?.toInt()

        binding.firstNameInput.setText(profile.firstName, TextView.BufferType.EDITABLE)
        binding.lastNameInput.setText(profile.lastName, TextView.BufferType.EDITABLE)

        binding.usernameLabel.visibility = View.VISIBLE
        binding.phoneCellInput.setText(profile.phone, TextView.BufferType.EDITABLE)
        // The back button is disabled in exactly the cases where mustEditProfile becomes true.
        binding.buttonBack.isEnabled = !(!profile.registered || profile.forcePasswordChange)
        mustEditProfile = (profile.forcePasswordChange || !profile.registered)
        // not binding the back button if need to finish registering or change password
        if (mustEditProfile == true) {
            // The empty callback consumes system back presses for the lifetime of this view, so
            // the back gesture cannot leave the screen either.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {}
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is scoped to this fragment, so it survives configuration changes but not
        // the fragment itself.
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        viewModel.userProfile.observe(viewLifecycleOwner, profileObserver)
        viewModel.getUserProfile()

        // Submit Button
        binding.submitProfile.setOnClickListener {
            activity?.apply {
                val firstName = binding.firstNameInput.text.toString()
                val lastName = binding.lastNameInput.text.toString()
                val password = binding.password.text.toString()
                val phone = binding.phoneCellInput.text.toString()
                // A missing carrier is submitted as an empty string.
                val carrier = currentCarrierOptionId?.toString() ?: ""

                if (validateProfileInputs(firstName, lastName, password, phone)) {
                    viewModel.submitNewProfile(
                        firstName,
                        lastName,
                        password,
                        phone,
                        carrier,
                        ::onSubmitProfileSuccess
                    )
                }
            }
        }

        // back button
        binding.buttonBack.setOnClickListener {
            activity?.apply {
                // Back leads to the ready-to-go screen rather than popping the back stack.
                Utils.safeNavigateTo(this@ProfileFragment, R.id.action_profileFragment_to_readyToGoFragment)

            }
        }
    }

    private fun onSubmitProfileSuccess(response: UserProfile) {
        (activity as MainActivity?)?.updateToolbarTitle()
        Utils.safeNavigateTo(this@ProfileFragment, R.id.action_profileFragment_to_mainFragment)
    }

    /**
     * The checks run in this order: first name, last name, phone, password. The first failure
     * shows its toast and stops, so at most one message appears per submit.
     */
    private fun validateProfileInputs(
        firstName: String,
        lastName: String,
        password: String,
        phone: String?
    ): Boolean {
        if (!validateNameField(firstName)) {
            Toast.makeText(context, "First Name cannot be blank", Toast.LENGTH_SHORT).show()
            return false
        }
        if (!validateNameField(lastName)) {
            Toast.makeText(context, "Last Name cannot be blank", Toast.LENGTH_SHORT).show()
            return false
        }
        if (phone != null && !validatePhoneField(phone)) {
            Toast.makeText(context, "Not a valid phone number", Toast.LENGTH_SHORT).show()
            return false
        }

        return validatePassword(password)
    }

    private fun validateNameField(nameEntry : String): Boolean = nameEntry.isNotBlank()

    private fun validatePhoneField(phone: String): Boolean {
        // An empty phone is accepted as optional. Otherwise it needs at least 10 characters and a
        // full match against Patterns.PHONE, so "555-1234" fails on length. Because or and and are
        // not short-circuit operators, both sides are always evaluated.
        return (phone.isEmpty() or ((phone.length >= 10) and Patterns.PHONE.matcher(phone).matches()))
    }

    private fun validatePassword(password: String): Boolean {
        // For example, "abc12345" (8 chars) passes this length check, "abc 12345" fails the space
        // check, and "PassWord" is rejected by the case-insensitive comparison below.
        if (password.length < MIN_PASSWORD_CHARS) {
            Toast.makeText(context, "Password must be at least 8 characters", Toast.LENGTH_SHORT).show()
            return false
        }
        if (password.contains(SPACE)) {
            Toast.makeText(context, "Password cannot contain spaces", Toast.LENGTH_SHORT).show()
            return false
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        if (password.lowercase(Locale.ROOT) == "password") {
            Toast.makeText(context, "Password must make all your wildest dreams come true", Toast.LENGTH_SHORT).show()
            return false
        }
        else return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references after the view is destroyed; binding must not be used after
        // this.
        _binding = null
    }

    override fun showDialogNeedPermission() {
    }
}
