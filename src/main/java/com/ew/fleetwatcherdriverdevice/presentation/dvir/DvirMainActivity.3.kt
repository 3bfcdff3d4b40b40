package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.SharedDvirViewModel

// Selector for an equipment or trailer that keeps the chosen asset in step with the
// shared checklist view model.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EquipmentDropdown(
    options: List<DropdownItemData>?,
    onOptionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    displayText: String = "Select an option",
    sharedChecklistViewModel: SharedDvirViewModel,
    eqDropdown: Boolean,
    heroId: Int,
    apiToken: String?,
    context: Context,
    activity: Activity,
    driving: Boolean,
    defaultEqId: String? = null,
    defaultAssetName: String? = null,
    enabled: Boolean = true
) {
    var expanded by remember { mutableStateOf(false) }
    val (equipmentId, trailerEquipmentId) = sharedChecklistViewModel.eqNumbers

    // Collapse the dropdown when it is disabled
    LaunchedEffect(enabled) { if (!enabled) expanded = false }

    // While driving, apply the default equipment unless another selection is already in place
    LaunchedEffect(driving, defaultEqId, defaultAssetName, options) {
        // This effect also reruns when options change, so a default applied before the list loaded
        // can pick up its proper asset name later.
        if (!driving) return@LaunchedEffect
        val idToApply = defaultEqId
        if (idToApply.isNullOrEmpty()) return@LaunchedEffect
        val currentId = if (eqDropdown) equipmentId else trailerEquipmentId
        val currentName = if (eqDropdown) sharedChecklistViewModel.equipmentDisplayName else sharedChecklistViewModel.trailerDisplayName
        // Stop unless the slot is empty, or it already holds the default id with no display name
        // or a name equal to that id. For example, id "42" shown as "42" is re-applied with its
        // asset name, but id "42" shown as "Truck 7" is left alone.
        if (!currentId.isNullOrEmpty() && (currentId != idToApply || (!currentName.isNullOrEmpty() && currentName != idToApply))) return@LaunchedEffect
        // Ids are matched as strings against eqId, and defaultAssetName is used when no option
        // matches or options is null.
        val nameToApply = options?.firstOrNull { it.eqId.toString() == idToApply }?.assetName ?: defaultAssetName
        // Nothing is applied without a name, so the view model never gets an id with an empty
        // display name from here.
        if (nameToApply.isNullOrEmpty()) return@LaunchedEffect
        if (eqDropdown) {
            sharedChecklistViewModel.updateSelectedEquipment(idToApply, nameToApply)
        } else {
            sharedChecklistViewModel.updateSelectedTrailer(idToApply, nameToApply)
        }
    }

    // Determine resolved asset name from selection or fallback defaults
    val selectedId = (if (eqDropdown) equipmentId else trailerEquipmentId) ?: defaultEqId
    val resolvedAssetName = when {
        // selectedId may come only from defaultEqId, so the label can show the default before the
        // view model holds any selection.
        selectedId != null -> options?.firstOrNull { it.eqId.toString() == selectedId }?.assetName ?: defaultAssetName
        else -> defaultAssetName
    }

    // Display text: prefer human-readable display name if present; else asset name; else id; else placeholder
    val displayLabel = (if (eqDropdown) sharedChecklistViewModel.equipmentDisplayName else sharedChecklistViewModel.trailerDisplayName)
        ?: resolvedAssetName
        ?: selectedId.takeIf { !it.isNullOrEmpty() }
        ?: if (eqDropdown) "Select Equipment" else "Select Trailer"

    Box(
        modifier = modifier
            .padding(8.dp)
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp))
    ) {
        Column(modifier = Modifier.padding(8.dp)) {

            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { if (enabled) expanded = it }
            ) {
                // Text showing the display label
                Text(
                    text = displayLabel,
                    modifier = Modifier
                        .menuAnchor()
                        .fillMaxWidth()
                        .height(56.dp)
                        .then(if (enabled) Modifier.clickable { expanded = true } else Modifier)
                        .padding(12.dp)
                        .background(MaterialTheme.colorScheme.surface),
                    color = MaterialTheme.colorScheme.onSurface
                )

                // Dropdown Menu (disabled when !enabled)
                ExposedDropdownMenu(
                    expanded = expanded && enabled,
                    onDismissRequest = { expanded = false }
                ) {
                    // Closing the menu is left to the items through onDismiss, so a selection can
                    // close it after it updates the view model.
                    DropdownMenuItems(
                        options = options,
                        eqDropdown = eqDropdown,
                        equipmentId = equipmentId,
                        sharedChecklistViewModel = sharedChecklistViewModel,
                        trailerEquipmentId = trailerEquipmentId,
                        heroId = heroId,
                        apiToken = apiToken,
                        context = context,
                        activity = activity,
                        onOptionSelected = onOptionSelected,
                        onDismiss = { expanded = false }
                    )
                }
            }

        }
    }
}
