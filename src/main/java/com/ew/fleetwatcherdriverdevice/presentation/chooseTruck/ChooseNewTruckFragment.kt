/*
 * Lets the driver pick a truck for the customer saved in prefs, then links that truck to the
 * device's last known location. onCreate sends the user to the customer screen when no customer is
 * set; otherwise it reads the current asset name and the "cleared" argument, and fetches the
 * driver status. onStart loads the customer's equipment through an activity-scoped TruckViewModel
 * and either hands off to the trailer/tractor screen or fills a searchable list. Tapping a truck
 * checks its authorization, may ask for confirmation, and then associates it. After that it
 * refreshes the driver status before going to the ready-to-go screen.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.ew.fleetwatcherdriverdevice.common.Utils.Companion.safeNavigateTo
import com.ew.fleetwatcherdriverdevice.common.Utils.Companion.toast
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Equipment
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentResult
import com.ew.fleetwatcherdriverdevice.databinding.FragmentChooseNewTruckBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

class ChooseNewTruckFragment : BaseFragment() {

    private var _binding: FragmentChooseNewTruckBinding? = null
    private lateinit var rvTrucksList: RecyclerView
    /**
     * Only valid between onCreateView and onDestroyView, because _binding is set and cleared
     * there; reading it outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private var viewModel: TruckViewModel? = null
    /**
     * Created in setView; the search listener reaches it null-safely, so typing before the list
     * arrives filters nothing.
     */
    var adapter: TruckAdapter? = null
    private var customerId: Int? = null
    private var searchView: SearchView? = null
    private var currentAssetName: String? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var eqAuthDialog: AlertDialog? = null
    /**
     * Null when the fragment has no arguments; only an exact true suppresses the "stay on truck"
     * link in setView.
     */
    private var wasJustCleared: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here because truckItemAuthorized reads this lateinit client, which must exist
        // before any item can be tapped.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.requireContext())
        customerId = prefs.custIdAssociateId
        val currentId = prefs.custIdAssociateId
        wasJustCleared = arguments?.getBoolean("cleared")

        // -1 means no customer is chosen, so the view model and status fetch are skipped and the
        // user is redirected.
        if (currentId == -1) {
            safeNavigateTo(this, R.id.action_global_customersFragment)
        } else {
            currentAssetName = prefs.currentEqupAssetName
            viewModel = ViewModelProvider(this)[TruckViewModel::class.java]
            // Without a callback, this fetch only drives the progress indicator.
            tryGetDriverStatus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentChooseNewTruckBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Looked up from the inflated root; onViewCreated gives it a layout manager before setView
        // attaches the adapter.
        rvTrucksList = root.findViewById(R.id.rv_trucks_list)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvTrucksList.layoutManager = LinearLayoutManager(activity)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setSearchTool() {
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The SearchView is the action view of the toolbar's search menu item; if that item is
        // absent, searchView stays null and the calls below are skipped.
        searchView =
            activity?.findViewById<Toolbar>(R.id.mainToolbar)?.menu?.findItem(R.id.action_search)
                ?.actionView as SearchView?
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        // Lets the expanded search field use the full toolbar width.
        searchView?.maxWidth = Int.MAX_VALUE

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit and text change both feed the adapter's filter, so the list narrows as the
            // user types; returning false leaves the default SearchView handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter?.filter?.filter(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                adapter?.filter?.filter(query)
                return false
            }
        })
    }

    override fun onPause() {
        // Hides the search item and collapses any expanded search with an empty query, so the
        // toolbar does not carry this screen's filter onto the next one.
        super.onPause()
        removeSearchItem()
        searchView?.apply {
            if (!isIconified) {
                setQuery("", false)
                isIconified = true
            }
        }
    }

    private fun showSearchItem() =
        activity?.findViewById<Toolbar>(R.id.mainToolbar)?.menu?.findItem(R.id.action_search)
            ?.setVisible(true)

    private fun removeSearchItem() {
        activity?.findViewById<Toolbar>(R.id.mainToolbar)?.menu?.findItem(R.id.action_search)
            ?.setVisible(false)
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            // The list comes from the activity-scoped view model, and customerId!! throws if prefs
            // gave no id. Observers this fragment already has on the returned LiveData are removed
            // first, so each onStart adds only one.
            val trucks = ViewModelProvider(it)[TruckViewModel::class.java].getListOfTrucks(customerId!!)
            trucks.removeObservers(this)
            trucks.observe(this) { result ->
                    result?.let { event ->
                        when (event.status) {
                            Resource.Status.LOADING -> {
                                showProgress()
                            }
                            Resource.Status.SUCCESS -> {
                                hideProgress()
                                activity?.let { activity ->
                                    println("TRAILERS?? ${result.data?.usesTrailers == true}")
                                    // A customer that uses trailers goes to the trailer/tractor
                                    // screen and never sees this list; false or missing
                                    // usesTrailers builds the list instead.
                                    if (result.data?.usesTrailers == true) {
                                        println("go to this new one")
                                        safeNavigateTo(this@ChooseNewTruckFragment, R.id.action_chooseNewTruckFragment_to_chooseNewTrailerTractorFragment)
                                    } else {
                                        println("do the normal thing")
                                        result.data?.let { data ->
                                            setView(result = data)
                                        }
                                    }
                                }
                            }
                            Resource.Status.ERROR -> {
                                hideProgress()
                                val exception = event.exception
                                // With no exception, toString() on the null message shows the text
                                // "null"; either way the user is sent to the ready-to-go screen.
                                toast(this@ChooseNewTruckFragment, exception?.errorMessage.toString())
                                goToReadyToGoFragment()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Shows the back arrow and label and enables search before the list is attached.
     */
    private fun setView(result: EquipmentResult) {
        val hasChosenTruck = (activity as MainActivity?)?.hasChosenTruck!!

        with(binding) {
            ivChooseTruckBack.visibility = View.VISIBLE
            layoutFragmentChooseNewTrucksContent.tvChooseTruckLabel.visibility = View.VISIBLE
            showSearchItem()
            setSearchTool()
            currentAssetName?.let { assetName ->
                if (wasJustCleared != true && hasChosenTruck) {

                    layoutFragmentChooseNewTrucksContent.tvStayOnTruck.visibility = View.VISIBLE
                    layoutFragmentChooseNewTrucksContent.tvStayOnTruck.text =
                        String.format(
                            resources.getString(R.string.label_stay_on_truck),
                            assetName
                        )
                    layoutFragmentChooseNewTrucksContent.tvStayOnTruck.setOnClickListener {
                        goToReadyToGoFragment()
                    }

                }
            }
        }

        // Each successful load replaces the adapter with the full equipment list and routes item
        // taps to truckItemClicked.
        adapter = TruckAdapter(result.equipmentList, activity!!, this::truckItemClicked)
        rvTrucksList.adapter = adapter

        binding.layoutFragmentChooseNewTrucksContent.btnCancelChoice.setOnClickListener {
            // Cancel refreshes the driver status first and navigates once that request ends.
            tryGetDriverStatus {
                goToReadyToGoFragment()
            }
        }

    }

    /**
     * Authorization is requested by the equipment id as text and observed with viewLifecycleOwner,
     * so the observer ends with the view.
     */
    fun truckItemClicked(item: Equipment) {
        val eqID = item.eqId.toString()
        activity?.let { activity ->
            ViewModelProvider(activity)[ReadyToGoViewModel::class.java]
                .getEquipmentAuthorizationData(eqID)
                .observe(viewLifecycleOwner) { result ->
                    result?.let { event ->
                        when (event.status) {
                            Resource.Status.LOADING -> {
                                showProgress()
                            }
                            Resource.Status.SUCCESS -> {
                                hideProgress()
                                this@ChooseNewTruckFragment.activity?.let {
                                    if (result.data?.authorized == true) {
                                        truckItemAuthorized(item)
                                    } else {
                                        // Stops a later emission from stacking a second dialog
                                        // over one that is still open.
                                        if (eqAuthDialog?.isShowing == true)
                                            return@observe
                                        val builder =
                                            AlertDialog.Builder(binding.root.context)
                                        builder.apply {
                                            setTitle(R.string.not_authorized_title)
                                            setMessage(R.string.not_authorized_message)
                                            // "yes" continues exactly as if the equipment were
                                            // authorized; "no" only closes the dialog, and
                                            // setCancelable(false) forces one of the two.
                                            setPositiveButton("yes") { dialog, _ ->
                                                dialog.dismiss()
                                                truckItemAuthorized(item)
                                            }
                                            setNegativeButton("no") { dialog, _ ->
                                                dialog.dismiss()
                                            }
                                            setCancelable(false)
                                        }
                                        eqAuthDialog = builder.create()
                                        eqAuthDialog?.show()
                                    }
                                }
                            }
                            Resource.Status.ERROR -> {
                                hideProgress()
                                val exception = event.exception
                                // When the error carries no message, a fixed fallback text is
                                // shown.
                                toast(this@ChooseNewTruckFragment,
                                    exception?.errorMessage
                                        ?: "Couldn't get authorization for this equipment."
                                )
                            }
                        }
                    }
                }
        }
    }

    private fun truckItemAuthorized(item: Equipment) {
        val hasChosenTruck = (activity as MainActivity?)?.hasChosenTruck!!

        // Picking the truck already in use skips association: with current asset "T12", tapping
        // "T12" goes straight to ready-to-go, while tapping "T7" goes on to associate.
        if (hasChosenTruck) {
            currentAssetName?.let { assetName ->
                if (item.assetName == assetName) {
                    goToReadyToGoFragment()
                    return
                }
            }
        }

        // These stay 0.0 when lastLocation succeeds with a null location, that is, when no fix is
        // cached.
        var lat = 0.0
        var lon = 0.0

        // If the location task fails, no association is requested and the user is shown the
        // failure message.
        fusedLocationClient.lastLocation.addOnFailureListener { e ->
            toast(this@ChooseNewTruckFragment, e.message.toString())
        }.addOnSuccessListener { location ->
            location?.let {
                lat = it.latitude
                lon = it.longitude
            }

            activity?.let {
                // Association uses customerId, or -1 if it is null, and passes the final true flag
                // unchanged; it is observed with the fragment's lifecycle, not the view's.
                ViewModelProvider(it)[TruckViewModel::class.java]
                    .associateEquipment(
                        customerId ?: -1,
                        item.eqId,
                        lat,
                        lon,
                        true
                    )
                    .observe(this) { result ->
                        result?.let { event ->
                            when (event.status) {
                                Resource.Status.LOADING -> {
                                    showProgress()
                                }
                                Resource.Status.SUCCESS -> {
                                    hideProgress()
                                    // The driver status is refreshed after association so the next
                                    // screen sees it, and navigation waits for that request to
                                    // end.
                                    tryGetDriverStatus {
                                        goToReadyToGoFragment()
                                    }
                                }
                                Resource.Status.ERROR -> {
                                    hideProgress()
                                    activity?.let { activity ->
                                        val exception = event.exception
                                        toast(activity, exception?.errorMessage.toString())
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Hides progress before leaving, so no spinner from a pending request stays visible.
     */
    private fun goToReadyToGoFragment() {
        hideProgress()
        safeNavigateTo(this, R.id.action_chooseNewTruckFragment_to_readyToGoFragment)

        // Notifications are cleared on the UI thread; a missing service reference skips this step.
        activity?.runOnUiThread {
            (activity as MainActivity?)?.mService?.cancelAllNotifications()
        }
    }

    // The callback runs once the status request finishes, whatever its outcome.
    private fun tryGetDriverStatus(onSuccessCallback: (() -> Unit)? = null) {
        activity?.let { activity ->
            val driverViewModel =
                ViewModelProvider(activity)[TruckViewModel::class.java]

            val statusData = driverViewModel.getDriverStatus()
            // An anonymous object is used instead of a lambda so that this inside onChanged is the
            // observer that removeObserver needs.
            statusData.observe(this, object : Observer<Resource<DriverStatus>?> {
                override fun onChanged(value: Resource<DriverStatus>?) {
                    value?.let { result ->
                        when (result.status) {
                            Resource.Status.LOADING -> showProgress()
                            Resource.Status.SUCCESS -> hideProgress()
                            Resource.Status.ERROR -> hideProgress()
                        }
                        // The callback runs once, on the first SUCCESS or ERROR emission, and this
                        // observer is then removed.
                        if (result.status != Resource.Status.LOADING) {
                            statusData.removeObserver(this)
                            onSuccessCallback?.invoke()
                        }
                    }
                }
            })
        }
    }

    override fun showDialogNeedPermission() {

    }
}
