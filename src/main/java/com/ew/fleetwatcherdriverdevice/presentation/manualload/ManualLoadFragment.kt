/*
 * Drives two ways to report a load: a free-form ticket and a ticket built from one of the shifts
 * in the token reply. onViewCreated wires every button, then asks for the last location and uses
 * it to request the token data. onToken stores the reply in tokenResults and fills the asset
 * names, the material spinners and the shift list. Pick lists and spinners write their choices
 * into text fields, and both submit buttons gather those fields into a map that confirmAndSend
 * checks and shows in a dialog; on OK, send encodes the map for createManualTicketRequest.
 * tokenResults and shift are the state the handlers share.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ManualTokenResults
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ShiftElement
import com.ew.fleetwatcherdriverdevice.databinding.ManualLoadBinding
import com.ew.fleetwatcherdriverdevice.databinding.ManualLoadDialogBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.google.android.gms.location.LocationServices

/**
 * The manual load screen (menu "Manual load", while driving): a custom ticket form and a shift
 * form, both filled from manual_load_token. The pick lists open WriteInList; the confirmed ticket
 * goes to the FW back end through ManualViewModel.createManualTicketRequest.
 */
class ManualLoadFragment : BaseFragment() {
    /**
     * Only labels present as keys are checked, so a form that leaves a label out never requires
     * it; the shift form has no Ticket number key. Example: {Job ID to "", Asset to "A1"} gives
     * [Job ID], and a whitespace-only value also counts as missing.
     */
    companion object {
        /** The fields a ticket cannot be sent without, by their labels. */
        fun missingFields(fields: Map<String, String>): List<String> =
            listOf("Ticket number", "Job ID", "Asset", "Material", "Net tons")
                .filter { fields.containsKey(it) && fields[it].isNullOrBlank() }
    }

    private var _binding: ManualLoadBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException, which is why the location callback checks _binding first.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: ManualViewModel
    /**
     * Null until the first successful token reply; until then every pick list is empty and send
     * returns without sending anything.
     */
    private var tokenResults: ManualTokenResults? = null
    /**
     * The shift opened from the list; its id goes out as shift_id, and the source and destination
     * buttons read their job ids from it.
     */
    private var shift: ShiftElement? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ManualLoadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[ManualViewModel::class.java]
        val manual = binding.layoutManualLoadContent
        val shiftForm = binding.layoutShiftLoadContent
        binding.shiftLoadView.layoutManager = LinearLayoutManager(requireContext())

        // Clearing shift keeps a custom ticket from carrying the shift_id of a shift opened
        // earlier.
        binding.customeLoadButton.setOnClickListener { shift = null; showForm(manual = true) }
        binding.shiftLoadButton.setOnClickListener { showForm(manual = false) }
        shiftForm.returnShiftButton.setOnClickListener { showForm(manual = false) }

        // The project list writes the project's name and, through the closure, its job id.
        manual.projectSpinner.setOnClickListener {
            pick("Project", manual.projectSpinner, tokenResults?.projects.orEmpty().map {
                WriteInListData(it.default_values.pJobId, it.labels.primary, secondaryText = it.labels.secondary)
            }, manual.jobIdEditText)
        }
        manual.assetEditText.setOnClickListener {
            pick("Asset", manual.assetEditText, tokenResults?.equipment.orEmpty().map {
                // Rows are keyed by eqID as text and show only the asset name, with no secondary
                // line.
                WriteInListData(it.eqID.toString(), it.assetName, showSecondaryText = false)
            })
        }
        manual.sourceEditText.setOnClickListener { pickProject("Source", manual.sourceEditText) }
        manual.destinationEditText.setOnClickListener { pickProject("Destination", manual.destinationEditText) }
        manual.materialEditText.setOnClickListener {
            pick("Material", manual.materialEditText, tokenResults?.materials.orEmpty().map {
                WriteInListData(it.default_values.pMaterialType, it.labels.primary, secondaryText = it.labels.secondary)
            })
        }

        manual.submitManualButton.setOnClickListener {
            confirmAndSend(linkedMapOf(
                "Ticket number" to manual.ticketNumberEditText.text.toString(),
                "Job ID" to manual.jobIdEditText.text.toString(),
                "Phase code" to manual.phaseCodeEditText.text.toString(),
                "Asset" to manual.assetEditText.text.toString(),
                "Source" to manual.sourceEditText.text.toString(),
                "Destination" to manual.destinationEditText.text.toString(),
                "Material" to manual.materialEditText.text.toString(),
                "Net tons" to manual.netUSTEditText.text.toString()))
        }
        // Switches the job id between the shift's source and destination defaults; before any
        // shift is opened the tap does nothing.
        shiftForm.shiftSourceButton.setOnClickListener { shift?.let { shiftForm.jobIdShiftText.text = it.default_values.source.pJobId } }
        shiftForm.shiftDestButton.setOnClickListener { shift?.let { shiftForm.jobIdShiftText.text = it.default_values.dest.pJobId } }
        shiftForm.submitShiftManualButton.setOnClickListener {
            // Source and destination come from the opened shift rather than from editable fields,
            // and are empty strings when no shift is open; neither label is in the required list.
            confirmAndSend(linkedMapOf(
                "Job ID" to shiftForm.jobIdShiftText.text.toString(),
                "Phase code" to shiftForm.phaseCodeShiftText.text.toString(),
                "Asset" to shiftForm.assetNameEditText.text.toString(),
                "Source" to shift?.shift?.sourceName.orEmpty(),
                "Destination" to shift?.shift?.destName.orEmpty(),
                "Material" to shiftForm.materialShiftText.text.toString(),
                "Net tons" to shiftForm.netUSTShiftText.text.toString()))
        }

        // The token request carries the position; without a fix it goes with 0, 0.
        LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation.addOnCompleteListener { task ->
            val location = if (task.isSuccessful) task.result else null
            if (_binding == null) return@addOnCompleteListener
            // Coordinates go as decimal strings, for example "0.0" for both when the location task
            // failed or had no result. The observer is tied to the view lifecycle, so replies
            // after onDestroyView are not delivered.
            viewModel.getManualTicketData("${location?.latitude ?: 0.0}", "${location?.longitude ?: 0.0}")
                .observe(viewLifecycleOwner) { onToken(it) }
        }
    }

    private fun onToken(resource: Resource<ManualTokenResults>) {
        when (resource.status) {
            Resource.Status.LOADING -> showProgress()
            Resource.Status.ERROR -> {
                hideProgress()
                // Shows the exception's message when there is one, otherwise the generic error
                // string.
                Utils.toast(this, resource.exception?.message ?: getString(R.string.error_happened))
            }
            Resource.Status.SUCCESS -> {
                hideProgress()
                // A success with no data returns here and leaves any earlier tokenResults in
                // place.
                val results = resource.data ?: return
                tokenResults = results
                // Both forms start with the current profile's asset name, or empty text when there
                // is no profile.
                val assetName = prefs.currentProfile?.assetName.orEmpty()
                binding.layoutManualLoadContent.assetEditText.text = assetName
                binding.layoutShiftLoadContent.assetNameEditText.text = assetName
                val materials = results.materials.map { it.labels.primary }
                fillSpinner(binding.layoutManualLoadContent.materialSpinner, materials, binding.layoutManualLoadContent.materialEditText)
                fillSpinner(binding.layoutShiftLoadContent.materialShiftSpinner, materials, binding.layoutShiftLoadContent.materialShiftText)
                // Tapping a shift row hands its ShiftElement to openShift.
                binding.shiftLoadView.adapter = ShiftLoadAdaptor(results.shifts, requireContext()) { openShift(it) }
            }
        }
    }

    private fun showForm(manual: Boolean) {
        // With manual true the ticket form shows and the shift list hides, and with false the
        // reverse. The shift form is hidden in both cases, so it only appears through openShift.
        binding.manualLoadScrollView.visibility = if (manual) View.VISIBLE else View.GONE
        binding.shiftLoadView.visibility = if (manual) View.GONE else View.VISIBLE
        binding.shiftLoadScrollView.visibility = View.GONE
    }

    /** Fills the shift form from the tapped shift: its name, job id, phase codes and material. */
    private fun openShift(element: ShiftElement) {
        shift = element
        val form = binding.layoutShiftLoadContent
        form.shiftEditText.text = element.shift.shiftName
        form.jobIdShiftText.text = element.default_values.source.pJobId
        // The source's material type is used first; the shift's own material type is the fallback
        // when it is null.
        form.materialShiftText.setText(element.default_values.source.pMaterialType ?: element.shift.materialType)
        form.phaseCodeShiftText.setText(element.shift.phaseCode)
        // The spinner is filled after the phase code text is set, so the spinner's first report of
        // its own keeps that code instead of overwriting it with the first list entry.
        fillSpinner(form.phaseShiftSpinner, element.default_values.source.pPhaseCode.orEmpty(), form.phaseCodeShiftText)
        binding.shiftLoadView.visibility = View.GONE
        binding.shiftLoadScrollView.visibility = View.VISIBLE
    }

    private fun pickProject(title: String, target: TextView) =
        pick(title, target, tokenResults?.projects.orEmpty().map {
            WriteInListData(it.default_values.pJobId, it.labels.primary, secondaryText = "${it.distance} mi")
        })

    /** Opens WriteInList on the given rows; the chosen row is written back into target. */
    private fun pick(title: String, target: TextView, rows: List<WriteInListData>, idTarget: EditText? = null) {
        // The shared source is reset before each pick; only the project pick sets the closure
        // again afterwards.
        WriteInListDataSource.clearDataSource()
        WriteInListDataSource.title = title
        WriteInListDataSource.txtView = target
        // Copied into a new ArrayList, so later changes to rows do not reach the list being shown.
        WriteInListDataSource.data = ArrayList(rows)
        if (idTarget != null) {
            WriteInListDataSource.closure = WriteInListDataSource.Closure.ManualLoadFillInJobId
            WriteInListDataSource.closureEditText = idTarget
        }
        startActivity(Intent(requireContext(), WriteInList::class.java))
    }

    /** A spinner choice is copied into the text field beside it; the text stays editable. */
    private fun fillSpinner(spinner: Spinner, items: List<String>, target: TextView) {
        // Each call sets a new adapter and replaces the listener as well, so every fill starts
        // again with initial set to true.
        spinner.adapter = ArrayAdapter(requireContext(), R.layout.simple_spinner, items)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            private var initial = true

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The new adapter reports its first row once by itself; that report keeps a value
                // the field already holds, such as the opened shift's phase code or material.
                if (!initial || target.text.isEmpty()) target.text = items[position]
                initial = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun confirmAndSend(fields: Map<String, String>) {
        // An empty list lets the ticket through to the confirmation dialog; otherwise a toast
        // names each missing label in the fixed order Ticket number, Job ID, Asset, Material, Net
        // tons.
        val missing = missingFields(fields)
        if (missing.isNotEmpty()) {
            Utils.toast(this, "Required: " + missing.joinToString(", "))
            return
        }
        val dialog = ManualLoadDialogBinding.inflate(layoutInflater)
        // For the shift form, whose map has no Ticket number key, orEmpty leaves this line as the
        // label with nothing after it.
        dialog.ticketNumberDialog.text = "Ticket number: ${fields["Ticket number"].orEmpty()}"
        dialog.jobIdDialog.text = "Job ID: ${fields["Job ID"]}"
        dialog.phaseCodeDialog.text = "Phase code: ${fields["Phase code"]}"
        dialog.assetNameDialog.text = "Asset: ${fields["Asset"]}"
        dialog.sourceDialog.text = "Source: ${fields["Source"]}"
        dialog.destDialog.text = "Destination: ${fields["Destination"]}"
        dialog.materialDialog.text = "Material: ${fields["Material"]}"
        dialog.tonnageDialog.text = "Net tons: ${fields["Net tons"]}"
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.manual_load)
            .setView(dialog.root)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> send(fields) }
            .show()
    }

    /** The ticket goes form-urlencoded, as createManualTicketRequest takes it. */
    private fun send(fields: Map<String, String>) {
        val results = tokenResults ?: return
        // eqid is found by matching the Asset text against equipment names, and the first match is
        // used; a name with no match leaves eqid null, so it is left out of the request.
        val eqId = results.equipment.firstOrNull { it.assetName == fields["Asset"] }?.eqID
        // Some values may be null: ticket_num for the shift form, shift_id for a custom ticket,
        // and eqid without a match. The filter below drops those pairs.
        val form = linkedMapOf(
            "api_token" to results.apiToken, "heroid" to results.heroID.toString(), "custid" to results.custID.toString(),
            "ticket_num" to fields["Ticket number"], "shift_id" to shift?.shift?.shiftID?.toString(),
            "job_id" to fields["Job ID"], "phase_code" to fields["Phase code"], "eqid" to eqId?.toString(),
            "asset_name" to fields["Asset"], "source" to fields["Source"], "dest" to fields["Destination"],
            "material" to fields["Material"], "net_tons" to fields["Net tons"])
        // Only the values are percent-encoded with Uri.encode, so a material "Pit A&B" becomes
        // material=Pit%20A%26B; the keys go as written and the pairs are joined with &.
        viewModel.createManualTicketRequest(form.filterValues { it != null }
            .map { "${it.key}=${Uri.encode(it.value)}" }.joinToString("&"))
        // The toast and the return to the previous screen follow the call at once; nothing here
        // waits on the outcome of the request.
        Utils.toast(this, "Manual load sent")
        findNavController().popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views and makes a late location callback stop at its
        // _binding check.
        _binding = null
    }

    override fun showDialogNeedPermission() {
    }
}
