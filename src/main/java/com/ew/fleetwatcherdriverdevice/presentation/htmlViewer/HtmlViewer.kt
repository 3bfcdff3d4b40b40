/*
 * Shows a help document as HTML in a WebView. onViewCreated reads the current profile's API token
 * and the "url" argument, joins them into a form string and hands it to HtmlViewerViewModel. The
 * HTML that comes back arrives through the view model's LiveData at htmlObserver. The observer is
 * tied to viewLifecycleOwner, so it stops receiving once the view is destroyed and binding is
 * cleared.
 */
package com.ew.fleetwatcherdriverdevice.presentation.htmlViewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.ew.fleetwatcherdriverdevice.databinding.FragmentHtmlViewerBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment

class HtmlViewer : BaseFragment() {

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: FragmentHtmlViewerBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: HtmlViewerViewModel
    /**
     * Replaced by the "url" argument in onViewCreated before it is sent.
     */
    var helpUrl = "driver_app_user_guide"

    /**
     * Loads the text with a null base URL, so relative links and resources in the HTML have no
     * page address to resolve against.
     */
    private val htmlObserver = Observer<String> { newState -> // Update the UI, in this case, the WebView.
        binding.htmlView.loadDataWithBaseURL(
            null,
            newState.toString(),
            "text/html",
            "UTF-8",
            null
        )
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentHtmlViewerBinding.inflate(inflater, container, false)
        var root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //this is our viewModel
        viewModel = ViewModelProvider( this ).get(HtmlViewerViewModel::class.java )

        // Show the HTML whenever it arrives.
        viewModel.htmlString.observe(viewLifecycleOwner, htmlObserver)

        // Stays empty when there is no current profile or its token is null or empty, and the
        // request is still sent with an empty api_token value.
        var api_token = ""
        val currentProfile: StatusProfile? = prefs.currentProfile
        if (currentProfile != null) {
            api_token =
                if (!currentProfile.apiToken.isNullOrEmpty()) currentProfile.apiToken ?: "" else ""
        }

        helpUrl = arguments?.get( "url") as String
        // Values are joined as given, e.g. token abc and the default help URL give
        // "api_token=abc&help_url=driver_app_user_guide".
        val ticketDetails = "api_token=$api_token&help_url=$helpUrl"
        viewModel.createManualTicketRequest(ticketDetails)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun showDialogNeedPermission() {

    }
}
