/*
 * Lets a driver pick a tractor or other equipment plus up to three trailers, then associates that
 * choice with the current customer. onStart loads equipment with trailer assignments through
 * TruckViewModel, and on success setInitialView fills the list and the three fixed trailer slots
 * from the stored profile. List clicks change currentEqId, tractorEqFlag and currentTrailerList,
 * mark the choice as changed and redraw the slots through showCurrentChosenTrailerState, while the
 * shared adapter field switches between a truck list and a trailer list. Start driving checks
 * authorization through ReadyToGoViewModel, reads the last location and calls associateEquipment,
 * and each exit refreshes driver status before navigating to the ready-to-go screen.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DriverStatus
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Equipment
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentWithTrailersResult
import com.ew.fleetwatcherdriverdevice.databinding.FragmentChooseNewTrailerTractorBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoViewModel
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener

class ChooseNewTrailerTractorFragment : BaseFragment() {
    companion object {
        /**
         * Text placed in the next free trailer slot while the trailer list is shown; it is display
         * only and does not add anything to currentTrailerList.
         */
        const val PICK_A_TRAILER = "Pick a Trailer"
        /**
         * Equals the number of slot views built in onCreateView, so canAddTrailers keeps every
         * index of currentTrailerList inside those three view lists.
         */
        const val MAX_TRAILERS = 3
    }

    private var _binding: FragmentChooseNewTrailerTractorBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: TruckViewModel
    private var searchView: SearchView? = null
    private var customerId: Int? = null
    /**
     * Starts from prefs, is replaced by list clicks, and is the id sent to the authorization check
     * and to associateEquipment.
     */
    private var currentEqId: Int? = null
    private var currentAssetName: String? = null
    /**
     * Working list of chosen trailers, where entry i is drawn in slot i. Null means no trailer has
     * been chosen yet, and the add paths create the list on first use.
     */
    private var currentTrailerList: MutableList<Equipment>? = null
    /**
     * Snapshot of the profile's trailers at creation; it is read only to describe the unchanged
     * setup in the cancel dialog.
     */
    private var originalTrailerList = listOf<Equipment>()
    private lateinit var chosenTrailersLayouts: List<ConstraintLayout>
    private lateinit var chosenTrailersNameViews: List<TextView>
    private lateinit var chosenTrailersRemoveButtons: List<ImageButton>
    var adapter: TruckAdapter? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * True when the chosen equipment has tractorFlag set; only then are trailer slots shown and
     * the add button enabled.
     */
    private var tractorEqFlag = false
    /**
     * Set by flagDifferentChoice and never cleared in this class; it gates the start-driving
     * button and decides whether cancel asks for confirmation.
     */
    private var chosenFlag = false
    /**
     * Kept so that a repeat "not authorized" result arriving while the dialog is open does not
     * stack a second dialog.
     */
    private var eqAuthDialog: AlertDialog? = null
    /**
     * Assigned only on a successful load in onStart; every method that reads it is reached from
     * setInitialView or from list clicks set up there.
     */
    private lateinit var equipmentWithTrailersResult: EquipmentWithTrailersResult
    private lateinit var eqChoiceBackground: ImageView
    private lateinit var rvTrucksList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        customerId = prefs.custIdAssociateId
        // Proceeds unless the stored customer id is exactly -1, so a null id also proceeds. For
        // example, 5 or null load the screen state, while -1 sends the driver to the customers
        // screen.
        if (prefs.custIdAssociateId == null || prefs.custIdAssociateId != -1) {
            currentEqId = prefs.equipmentId
            currentAssetName = prefs.currentEqupAssetName
            if (prefs.currentProfile?.trailerList != null) {
                // The profile list itself becomes the working list, so the later add and remove
                // calls act on that list object.
                currentTrailerList = prefs.currentProfile?.trailerList as MutableList<Equipment>
                originalTrailerList = prefs.currentProfile?.trailerList!!
            }
            viewModel = ViewModelProvider(this)[TruckViewModel::class.java]
            // Fetched with no callback, so it only shows and hides progress while the status
            // loads.
            tryGetDriverStatus()
        } else {
            Utils.safeNavigateTo(this, R.id.action_global_customersFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChooseNewTrailerTractorBinding.inflate(inflater, container, false)
        val root = binding.root
        eqChoiceBackground = root.findViewById<View>(R.id.ivChooseTruckBack) as ImageView
        rvTrucksList = root.findViewById<View>(R.id.rv_trucks_list) as RecyclerView
        // All three lists are in slot order, so one index selects the layout, name view and remove
        // button of the same slot.
        chosenTrailersLayouts = listOf(
            root.findViewById<View>(R.id.currentTrailer1) as ConstraintLayout,
            root.findViewById<View>(R.id.currentTrailer2) as ConstraintLayout,
            root.findViewById<View>(R.id.currentTrailer3) as ConstraintLayout
        )
        chosenTrailersNameViews = listOf(
            root.findViewById<View>(R.id.tvCurrentlyChosenTrailer1) as TextView,
            root.findViewById<View>(R.id.tvCurrentlyChosenTrailer2) as TextView,
            root.findViewById<View>(R.id.tvCurrentlyChosenTrailer3) as TextView
        )
        chosenTrailersRemoveButtons = listOf(
            root.findViewById<View>(R.id.btnRemoveTrailer1) as ImageButton,
            root.findViewById<View>(R.id.btnRemoveTrailer2) as ImageButton,
            root.findViewById<View>(R.id.btnRemoveTrailer3) as ImageButton
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvTrucksList.layoutManager = LinearLayoutManager(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that views are not held after the view is destroyed.
        _binding = null
    }

    /**
     * Hooks the toolbar search into whatever adapter is current when a query arrives. Because
     * switchEqChoiceToTrucks and switchEqChoiceToTrailers replace the adapter, the filter applies
     * to whichever list is on screen.
     */
    private fun setSearchTool() {
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = getActivity()?.findViewById<Toolbar>(R.id.mainToolbar)?.menu?.findItem(R.id.action_search)?.actionView as SearchView?
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(getActivity()?.componentName))
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter?.filter?.filter(query)
                Utils.hideSoftKeyboard(activity)

                // Returning true marks the submit as handled, after the filter runs and the
                // keyboard closes.
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                adapter?.filter?.filter(query)

                // Filters live on every keystroke and returns false so that SearchView keeps its
                // default handling.
                return false
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Hides the search item and collapses an open search, so the next screen does not inherit
        // a query or an expanded box.
        removeSearchItem()
        searchView?.let {
            if (!it.isIconified) {
                it.setQuery("", false)
                it.isIconified = true
            }
        }
    }

    private fun showSearchItem(): MenuItem? {
        return activity?.findViewById<Toolbar>(R.id.mainToolbar)?.menu?.findItem(R.id.action_search)?.setVisible(true)
    }

    private fun removeSearchItem() {
        activity?.findViewById<Toolbar>(R.id.mainToolbar)?.menu?.findItem(R.id.action_search)?.setVisible(false)
    }

    override fun onStart() {
        super.onStart()
        val activity = activity
        activity?.let {
            // Uses the activity-scoped view model, so the data is shared with other fragments of
            // the same activity.
            val truckViewModel = ViewModelProvider(it)[TruckViewModel::class.java]

            val trucks = truckViewModel.getListOfTrucksWithTrailers(customerId!!, false)
            // Observes with the fragment as owner rather than viewLifecycleOwner. Clearing this
            // owner's observers first keeps a repeated onStart from adding a second observer,
            // provided the view model returns the same LiveData object.
            trucks.removeObservers(this)
            trucks.observe(this) { response ->
                response?.let {
                    when (response.status) {
                        Resource.Status.LOADING -> showProgress()
                        Resource.Status.SUCCESS -> {
                            hideProgress()
                            getActivity()?.let {
                                response.data?.let {
                                    equipmentWithTrailersResult = it
                                    // The view is built only after data arrives, because
                                    // setInitialView and the click handlers read
                                    // equipmentWithTrailersResult.
                                    setInitialView()
                                }
                            }
                        }
                        Resource.Status.ERROR -> {
                            hideProgress()
                            Utils.toast(this, response.exception?.errorMessage.toString())
                            // On a load failure the screen is left at once, because nothing can be
                            // chosen without the equipment list.
                            goToReadyToGoFragment()
                        }
                    }
                }
            }
        }
    }

    private fun goToReadyToGoFragment() {
        hideProgress()
        Utils.safeNavigateTo(this@ChooseNewTrailerTractorFragment, R.id.action_chooseNewTrailerTractorFragment_to_readyToGoFragment)
        // Cancels the service notifications on the UI thread after navigating; if the activity or
        // its mService is null, nothing is cancelled.
        activity?.runOnUiThread {
            (activity as MainActivity?)?.mService?.cancelAllNotifications()
        }
    }

    private fun flagDifferentChoice() {
        // Makes the start-driving button look and act enabled; the first change of any kind is
        // enough.
        binding.layoutFragmentChooseNewTrailerTractorContent.btnStartDriving.alpha = 1F
        binding.layoutFragmentChooseNewTrailerTractorContent.btnStartDriving.isClickable = true
        chosenFlag = true
    }

    /**
     * Intentionally empty, so the base class prompt for missing permissions is not shown on this
     * screen.
     */
    override fun showDialogNeedPermission() {}

    private fun setInitialView() {
        showSearchItem()
        setSearchTool()
        if (currentAssetName != null)
            binding.layoutFragmentChooseNewTrailerTractorContent.tvCurrentlyChosenTruck.text = currentAssetName

        // Takes the first equipment whose eqId matches currentEqId. For example, with currentEqId
        // 12 and an entry 12 whose tractorFlag is true, the result is true; no match, a null list
        // or a null flag gives false.
        tractorEqFlag = equipmentWithTrailersResult.equipmentList?.filter { it.eqId == currentEqId }?.let {
            if(it.isNotEmpty()) {
                it[0].tractorFlag == true
            } else {
                false
            }
        } ?: false

        showCurrentChosenTrailerState()
        switchEqChoiceToTrucks()
        // The add-trailer click still checks canAddTrailers, so enabling the button here for any
        // tractor cannot overfill the three slots.
        binding.layoutFragmentChooseNewTrailerTractorContent.btnAddTrailer.isClickable = tractorEqFlag
        binding.layoutFragmentChooseNewTrailerTractorContent.btnAddTrailer.setOnClickListener {
            addTrailerChoice()
        }
        binding.layoutFragmentChooseNewTrailerTractorContent.btnCancelChoice.setOnClickListener {
            confirmCancelChoice()
        }
        binding.layoutFragmentChooseNewTrailerTractorContent.btnStartDriving.setOnClickListener {
            // Clicks are ignored until something has changed, which matches the dimmed button
            // state.
            if (chosenFlag) executeNewTruckChoice()
        }
    }

    private fun canAddTrailers(): Boolean {
        // A null list counts as zero. A tractor with 2 trailers gives true, one with 3 gives
        // false, and a non-tractor gives false.
        return tractorEqFlag && (currentTrailerList?.size ?: 0) < MAX_TRAILERS
    }

    private fun showCurrentChosenTrailerState() {
        // Hides every slot first, so a slot freed by a removal does not keep showing a stale name.
        chosenTrailersLayouts.forEach { it.visibility = View.GONE }
        if (tractorEqFlag) {
            currentTrailerList?.let { trailerList ->
                trailerList.forEachIndexed { ix, trailer ->
                    chosenTrailersLayouts[ix].visibility = View.VISIBLE
                    chosenTrailersNameViews[ix].text = trailer.assetName
                    // Each remove button captures its slot index when it is drawn. Every removal
                    // redraws all the slots, so the captured indexes stay in step with the list.
                    chosenTrailersRemoveButtons[ix].setOnClickListener {
                        removeChosenTrailerFromList(ix)
                    }
                }
            }
            binding.layoutFragmentChooseNewTrailerTractorContent.btnAddTrailer.isClickable = canAddTrailers()
            binding.layoutFragmentChooseNewTrailerTractorContent.btnAddTrailer.alpha =
                if (canAddTrailers()) {
                    1F
                } else {
                    0.5F
                }
        } else {
            binding.layoutFragmentChooseNewTrailerTractorContent.btnAddTrailer.isClickable = false
            binding.layoutFragmentChooseNewTrailerTractorContent.btnAddTrailer.alpha = 0.5F
        }
    }

    private fun removeChosenTrailerFromList(index: Int) {
        currentTrailerList?.let {
            // Ignores a stale index. For example, with [A, B, C], removing index 1 leaves [A, C];
            // the redraw shows C in the second slot and hides the third.
            if (index < it.size) {
                flagDifferentChoice()
                currentTrailerList?.removeAt(index)
                showCurrentChosenTrailerState()
            }
        }
    }

    private fun addTrailerChoice() {
        if (!canAddTrailers())
            return
        // The list size is the index of the first free slot. With one trailer, the placeholder
        // goes into the second slot at index 1.
        val len = currentTrailerList?.size ?: 0
        chosenTrailersNameViews[len].text = PICK_A_TRAILER
        chosenTrailersLayouts[len].visibility = View.VISIBLE
        switchEqChoiceToTrailers()
    }

    private fun switchEqChoiceToTrucks() {
        eqChoiceBackground.setImageResource(R.drawable.ic_truck)
        // Any equipment whose trailerFlag is false or null counts as a truck.
        val trucks = equipmentWithTrailersResult.equipmentList?.filter {it.trailerFlag != true}
        if (trucks.isNullOrEmpty()) {
            // Declared before creation so that the button listener can refer to the dialog built a
            // few lines later. The return below leaves the previous adapter in place.
            lateinit var noEqsDialog: AlertDialog
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("No Tractors or Equipment")
            builder.setMessage("There are no eligible tractors or equipment for use.  Please contact your administrator")
            builder.setPositiveButton("OK") { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        noEqsDialog.dismiss()
                    }
                }
            }
            noEqsDialog = builder.create()
            noEqsDialog.show()
            return
        }

        adapter = TruckAdapter(trucks, activity as Context) {
            truckItemClicked(it)
        }
        rvTrucksList.adapter = adapter
    }

    private fun switchEqChoiceToTrailers() {
        eqChoiceBackground.setImageResource(R.drawable.trailer_large)
        // Equipment counts as a trailer only when trailerFlag is exactly true.
        var trailers = equipmentWithTrailersResult.equipmentList?.filter {it.trailerFlag == true}
        // Leave out trailers that are already chosen
        currentTrailerList?.let { currTrailerList ->
            val curTrailerIds = currTrailerList.map { it.eqId }
            trailers = trailers?.filter { it.eqId !in curTrailerIds }
        }
        // The click handler changes with the adapter, so the same RecyclerView sends clicks to
        // trailerItemClicked while trailers are listed.
        adapter = TruckAdapter(trailers, activity as Context) {
            trailerItemClicked(it)
        }
        rvTrucksList.adapter = adapter
    }

    private fun confirmCancelChoice() {
        // With nothing changed there is nothing to lose, so the screen refreshes driver status and
        // leaves without asking.
        if (!chosenFlag) {
            tryGetDriverStatus {
                goToReadyToGoFragment()
            }
        } else {
            var message = "Cancel choosing a new truck and stay on $currentAssetName?"
            // Describes the original setup, not the working one. For example, originals T1 and T2
            // on "Truck 7" read "...stay on Truck 7 with 2 trailers: T1, T2?".
            if (originalTrailerList.isNotEmpty()) {
                message = "Cancel choosing new truck or trailer(s) and stay on $currentAssetName "
                message += "with ${originalTrailerList.size} trailer"
                message += if (originalTrailerList.size == 1) ": " else "s: "
                message += originalTrailerList.map { it.assetName }.joinToString(", ") + "?"
            }

            lateinit var cancelDialog: AlertDialog
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.confirm_choose_truck_cancel)
            builder.setMessage(message)
            // Each button listener receives its own button constant as which, so YES reaches its
            // BUTTON_POSITIVE branch and NO reaches its BUTTON_NEGATIVE branch.
            builder.setPositiveButton("YES") { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        tryGetDriverStatus {
                            goToReadyToGoFragment()
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        cancelDialog.dismiss()
                    }
                }
            }
            builder.setNegativeButton("NO") { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        tryGetDriverStatus {
                            goToReadyToGoFragment()
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        cancelDialog.dismiss()
                    }
                }
            }
            cancelDialog = builder.create()
            cancelDialog.show()
        }
    }

    private fun trailerItemClicked(trailerItem: Equipment) {
        // Guards the slot limit again, because the trailer list stays clickable after the slots
        // fill.
        if (!canAddTrailers())
            return

        // A trailer found in assignedTrailers is already tied to a tractor, which is looked up by
        // assignedTractorId so the driver can be offered that tractor as well.
        val existingTrailers = equipmentWithTrailersResult.trailerInfo.assignedTrailers
            ?.filter {it.eqId == trailerItem.eqId}
        if (!existingTrailers.isNullOrEmpty()) {
            val assignedTractors = equipmentWithTrailersResult.trailerInfo.assignedTractors
                ?.filter {it.eqId == existingTrailers[0].assignedTractorId} ?: listOf()
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("Already assigned to tractor")
            // If the tractor is not found, the prompt names "this equipment" instead.
            builder.setMessage("Choose ${if (assignedTractors.isNotEmpty()) assignedTractors[0].assetName else "this equipment"} too?")
            builder.setPositiveButton("YES") { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // They want to use the tractor
                        flagDifferentChoice()
                        if (assignedTractors.isNotEmpty()) {
                            binding.root.findViewById<TextView>(R.id.tvCurrentlyChosenTruck).text = assignedTractors[0].assetName
                            currentEqId = assignedTractors[0].eqId
                            // Taking the tractor replaces the working trailer list with that
                            // tractor's assigned trailers, and the list stays on trailers rather
                            // than switching back to trucks.
                            currentTrailerList = assignedTractors[0].assignedTrailers as MutableList<Equipment>
                        }
                        tractorEqFlag = true
                        showCurrentChosenTrailerState()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        // They don't want to use the tractor
                        flagDifferentChoice()
                        // Declining the tractor adds only the clicked trailer, skipping it when
                        // the same eqId is already chosen, and then returns to the truck list.
                        if (currentTrailerList == null) {
                            currentTrailerList = mutableListOf(trailerItem)
                        } else if (currentTrailerList?.map { it.eqId }?.contains(trailerItem.eqId) == false) {
                            currentTrailerList?.add(trailerItem)
                        }
                        showCurrentChosenTrailerState()
                        switchEqChoiceToTrucks()
                    }
                }
            }
            builder.setNegativeButton("NO") { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // They want to use the tractor
                        flagDifferentChoice()
                        if (assignedTractors.isNotEmpty()) {
                            binding.root.findViewById<TextView>(R.id.tvCurrentlyChosenTruck).text = assignedTractors[0].assetName
                            currentEqId = assignedTractors[0].eqId
                            currentTrailerList = assignedTractors[0].assignedTrailers as MutableList<Equipment>
                        }
                        tractorEqFlag = true
                        showCurrentChosenTrailerState()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        // They don't want to use the tractor
                        flagDifferentChoice()
                        if (currentTrailerList == null) {
                            currentTrailerList = mutableListOf(trailerItem)
                        } else if (currentTrailerList?.map { it.eqId }?.contains(trailerItem.eqId) == false) {
                            currentTrailerList?.add(trailerItem)
                        }
                        showCurrentChosenTrailerState()
                        switchEqChoiceToTrucks()
                    }
                }
            }
            builder.create().show()
            return
        }

        // Choose the trailer right away
        flagDifferentChoice()
        // No duplicate check is needed here, because switchEqChoiceToTrailers already left chosen
        // trailers out of the list.
        if (currentTrailerList == null) {
            currentTrailerList = mutableListOf(trailerItem)
        } else {
            currentTrailerList?.add(trailerItem)
        }
        showCurrentChosenTrailerState()
        switchEqChoiceToTrucks()
    }

    private fun truckItemClicked(truckItem: Equipment) {
        // Get assigned trailer(s)
        val existingTrucks = equipmentWithTrailersResult.trailerInfo.assignedTractors
            ?.filter {it.eqId == truckItem.eqId}
        // A truck found in assignedTractors already has trailers, so the driver is asked whether
        // to take them along; CANCEL has a null listener and closes the dialog without any change.
        if (!existingTrucks.isNullOrEmpty()) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("Already assigned to trailers")
            // The assigned trailer names are joined with ", " and nothing is appended when the
            // truck has no trailer list.
            builder.setMessage("Get ${truckItem.assetName}'s assigned trailers too? ${existingTrucks[0].assignedTrailers?.joinToString { it.assetName.toString() } ?: ""}")
            builder.setNeutralButton("CANCEL", null)
            builder.setPositiveButton("YES") { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // They want to use the trailer(s)
                        flagDifferentChoice()
                        binding.layoutFragmentChooseNewTrailerTractorContent.tvCurrentlyChosenTruck.text = truckItem.assetName
                        currentEqId = truckItem.eqId
                        tractorEqFlag = truckItem.tractorFlag == true
                        // YES replaces the working trailers with this truck's assigned trailers.
                        currentTrailerList = existingTrucks[0].assignedTrailers as MutableList<Equipment>
                        showCurrentChosenTrailerState()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        // They don't want to use the trailer(s)
                        flagDifferentChoice()
                        binding.layoutFragmentChooseNewTrailerTractorContent.tvCurrentlyChosenTruck.text = truckItem.assetName
                        currentEqId = truckItem.eqId
                        tractorEqFlag = truckItem.tractorFlag == true
                        // NO keeps currentTrailerList as it is. Earlier trailers therefore stay in
                        // the list passed to associateEquipment, even when the new truck has no
                        // tractorFlag and the slots are hidden.
                        showCurrentChosenTrailerState()
                    }
                }
            }
            builder.setNegativeButton("NO") { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // They want to use the trailer(s)
                        flagDifferentChoice()
                        binding.layoutFragmentChooseNewTrailerTractorContent.tvCurrentlyChosenTruck.text = truckItem.assetName
                        currentEqId = truckItem.eqId
                        tractorEqFlag = truckItem.tractorFlag == true
                        currentTrailerList = existingTrucks[0].assignedTrailers as MutableList<Equipment>
                        showCurrentChosenTrailerState()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        // They don't want to use the trailer(s)
                        flagDifferentChoice()
                        binding.layoutFragmentChooseNewTrailerTractorContent.tvCurrentlyChosenTruck.text = truckItem.assetName
                        currentEqId = truckItem.eqId
                        tractorEqFlag = truckItem.tractorFlag == true
                        showCurrentChosenTrailerState()
                    }
                }
            }
            builder.create().show()
        } else {
            // They didn't get asked about trailers, so just choose the tractor
            flagDifferentChoice()
            binding.layoutFragmentChooseNewTrailerTractorContent.tvCurrentlyChosenTruck.text = truckItem.assetName
            currentEqId = truckItem.eqId
            // tractorEqFlag follows the clicked item, so picking a non-tractor hides the trailer
            // slots on the redraw.
            tractorEqFlag = truckItem.tractorFlag == true
            showCurrentChosenTrailerState()
        }
    }

    private fun executeNewTruckChoice() {
        val eqId = currentEqId.toString()

        val activity = activity
        activity?.let {
            val readyToGoViewModel = ViewModelProvider(it)[ReadyToGoViewModel::class.java]
            // Observed with viewLifecycleOwner, so results that arrive after the view is gone are
            // not delivered.
            readyToGoViewModel.getEquipmentAuthorizationData(eqId)
                .observe(viewLifecycleOwner) { response ->
                    response?.let {
                        when (response.status) {
                            Resource.Status.LOADING -> showProgress()
                            Resource.Status.SUCCESS -> {
                                hideProgress()
                                if (getActivity() == null) return@observe

                                // Authorized equipment goes straight to association; otherwise the
                                // driver may confirm and use it anyway through the dialog's yes
                                // button.
                                if (response.data?.authorized == true) {
                                    truckChoiceAuthorized()
                                    return@observe
                                }
                                if (eqAuthDialog?.isShowing == true) {
                                    return@observe
                                }
                                val builder = AlertDialog.Builder(binding.root.context)
                                builder.setTitle(R.string.not_authorized_title)
                                builder.setMessage(R.string.not_authorized_message)
                                builder.setPositiveButton("yes") { dialog, _ ->
                                    dialog.dismiss()
                                    truckChoiceAuthorized()
                                }
                                builder.setNegativeButton("no"
                                ) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                // The dialog cannot be dismissed by tapping outside, so the driver
                                // has to answer yes or no.
                                builder.setCancelable(false)
                                eqAuthDialog = builder.create()
                                eqAuthDialog!!.show()
                            }
                            Resource.Status.ERROR -> {
                                hideProgress()
                                // Falls back to a fixed message when the error carries none; the
                                // driver stays on the screen and can retry.
                                val errorMsg = response.exception?.errorMessage ?: "Couldn't get authorization for this equipment."
                                Utils.toast(this@ChooseNewTrailerTractorFragment, errorMsg)
                            }
                        }
                    }
                }
        }
    }

    private fun truckChoiceAuthorized() {
        // A null id becomes -1, so a null or negative id stops here before any location or network
        // call.
        if (currentEqId ?: -1 < 0) return

        // Coordinates stay 0.0 when lastLocation succeeds with a null location, and association is
        // still sent with those values.
        var latitude = 0.0
        var longitude = 0.0
        val task = fusedLocationClient.lastLocation
        val onSuccess = OnSuccessListener<Location> { location ->
            location?.let {
                latitude = location.latitude
                longitude = location.longitude
            }

            val activity = activity
            activity?.let {
                val truckViewModel = ViewModelProvider(it)[TruckViewModel::class.java]

                // Sends the customer, the chosen equipment and the working trailer list; null ids
                // are sent as -1.
                truckViewModel.associateEquipment(customerId ?: -1, currentEqId ?: -1,
                    latitude, longitude, true, currentTrailerList).observe(this) { response ->
                        response?.let {
                            when (response.status) {
                                Resource.Status.LOADING -> showProgress()
                                Resource.Status.SUCCESS -> {
                                    hideProgress()
                                    // Driver status is refreshed before leaving, so the next
                                    // screen sees the new assignment.
                                    tryGetDriverStatus {
                                        goToReadyToGoFragment()
                                    }
                                }
                                Resource.Status.ERROR -> {
                                    hideProgress()
                                    // On failure the driver stays on this screen with the choice
                                    // intact and can press start driving again.
                                    getActivity()?.let { currentActivity ->
                                        Utils.toast(currentActivity, response.exception?.errorMessage.toString())
                                    }
                                }
                            }
                        }
                    }
            }
        }
        // Association is started only from the success callback of the location task. If the task
        // fails, the user is shown the failure message, as in ChooseNewTruckFragment.
        task.addOnFailureListener { e -> Utils.toast(this, e.message.toString()) }
        task.addOnSuccessListener(onSuccess)
    }

    private fun tryGetDriverStatus(onSuccessCallback: (() -> Unit)? = null) {
        val activity = activity
        activity?.let {
            val truckViewModel = ViewModelProvider(it)[TruckViewModel::class.java]

            val statusData = truckViewModel.getDriverStatus()
            // An anonymous object is used instead of a lambda so that this inside onChanged refers
            // to the observer and removeObserver can remove it.
            statusData.observe(this, object : Observer<Resource<DriverStatus>?> {
                override fun onChanged(value: Resource<DriverStatus>?) {
                    // A null value returns without removing the observer, which keeps waiting for
                    // a real status.
                    val response = value ?: return
                    when (response.status) {
                        Resource.Status.LOADING -> showProgress()
                        Resource.Status.SUCCESS -> {
                            hideProgress()
                        }
                        Resource.Status.ERROR -> {
                            hideProgress()
                        }
                    }
                    // The callback runs once, when the status arrives, and this observer is then
                    // removed.
                    if (response.status != Resource.Status.LOADING) {
                        statusData.removeObserver(this)
                        // The callback runs for ERROR as well as SUCCESS, so the exits that use it
                        // navigate even when the status could not be fetched.
                        onSuccessCallback?.invoke()
                    }
                }
            })
        }
    }
}
