/*
 * Shows the get-started screen and wires its three buttons: one pops the navigation back stack,
 * one moves to the login destination through safeNavigateTo, and one opens an external scheduling
 * page through ChromeTabs. The binding is created in onCreateView and cleared in onDestroyView, so
 * the click handlers and the header inset code in onViewCreated may only touch it between those
 * two calls.
 */
package com.ew.fleetwatcherdriverdevice.presentation.getstarted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import com.bridebex.foundation.navigation.ChromeTabs
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Utils.Companion.safeNavigateTo
import com.ew.fleetwatcherdriverdevice.databinding.FragmentGetStartedBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment

/**
 * GetStartedFragment offers a way back to login and a link for scheduling an appointment.
 */

class GetStartedFragment : BaseFragment() {

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: FragmentGetStartedBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if read before onCreateView or after
     * onDestroyView has set _binding back to null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGetStartedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds to the header's current padding and height, so it must run once per created view; a
        // second call on the same view would add the status bar height twice.
        applyHeaderStatusBarInset()

        binding.getStartedBackButton.setOnClickListener{
            // Returns to whichever destination precedes this one on the back stack rather than a
            // fixed screen.
            findNavController().navigateUp()
        }

        binding.returnToLoginButton.setOnClickListener{
            safeNavigateTo(this, R.id.action_getStartedFragment_to_loginFragment)
        }

        binding.scheduleAppointmentButton.setOnClickListener{
            ChromeTabs.newInstance( this.requireActivity()).launchUrl(
                "https://go.vendor.example/fleet-management/"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Empty, so a permission dialog request on this screen does nothing.
     */
    override fun showDialogNeedPermission() {

    }

    private fun applyHeaderStatusBarInset() {
        // getIdentifier returns 0 when the platform dimen is not found, which makes
        // statusBarHeight 0 and leaves the header unchanged.
        val statusBarResourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarResourceId > 0) {
            resources.getDimensionPixelSize(statusBarResourceId)
        } else {
            0
        }

        binding.getStartedHeader.updatePadding(
            top = binding.getStartedHeader.paddingTop + statusBarHeight
        )
        // Height grows by the same amount as the top padding so the header's content keeps its
        // space; for example, a 72 px status bar turns 16 px padding into 88 px and adds 72 px to
        // the height.
        binding.getStartedHeader.layoutParams.height += statusBarHeight
    }
}
