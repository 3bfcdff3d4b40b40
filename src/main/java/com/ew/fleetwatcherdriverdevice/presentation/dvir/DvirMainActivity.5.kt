package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ew.fleetwatcherdriverdevice.data.dvir.InspectionChecklistManager
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DVIRGetChecklist
import unnamed.SharedDvirViewModel

// Condition values: 2 = "Yes", 1 = "No".
@Composable
fun YesNoButtons(
    sharedDvirViewModel: SharedDvirViewModel
) {
    // This reads the condition once, on first composition. A null condition leaves neither button
    // selected.
    val selectedState = remember { mutableStateOf(sharedDvirViewModel.reportData?.condition) }
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.onSecondary)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SelectableButton(
            text = "Yes",
            isSelected = selectedState.value == 2,
            onClick = {
                selectedState.value = 2
                sharedDvirViewModel.updateReportCondition(2)
            }
        )
        SelectableButton(
            text = "No",
            isSelected = selectedState.value == 1,
            onClick = {
                selectedState.value = 1
                sharedDvirViewModel.updateReportCondition(1)
            }
        )
    }
}
@Composable
fun SelectableButton(text: String, isSelected: Boolean, onClick: () -> Unit) {
    val buttonShape = RoundedCornerShape(4.dp)
    Button(
        onClick = onClick,
        modifier = Modifier
            .height(50.dp)
            .padding(4.dp)
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        shape = buttonShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent,
            contentColor = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
        ),
        elevation = if (isSelected) ButtonDefaults.buttonElevation() else null
    ) {
        Text(text)
    }
}
fun getChecklistRequest(
    heroId: Int,
    apiToken: String?,
    sharedChecklistViewModel: SharedDvirViewModel,
    context: Context,
    activity: Activity
) {
    // A null token returns before the cache is read, so not even a cached checklist is shown.
    if (apiToken == null) {
        Log.e("getChecklistRequest", "API token is null, cannot proceed with the request.")
        return
    }

    val (currentEquipmentId, currentEquipmentType) = sharedChecklistViewModel.getEqNumbers()
    val appContext = context.applicationContext

    // Whatever checklist is cached is shown first, and a successful fetch below replaces it. A
    // cached entry with null data is ignored.
    InspectionChecklistManager.getCachedChecklist(appContext, currentEquipmentId, currentEquipmentType)?.let { cachedResponse ->
        if (cachedResponse.data != null) {
            // Posting to the UI thread lets setChecklist run on the main thread whichever thread
            // calls this.
            activity.runOnUiThread {
                sharedChecklistViewModel.setChecklist(cachedResponse)
            }
        }
    }

    // The cache lookup above still runs for a null or blank id; only the network fetch is skipped.
    if (!currentEquipmentId.isNullOrBlank()) {
        InspectionChecklistManager.fetchChecklist(
            context = appContext,
            heroId = heroId,
            apiToken = apiToken,
            eqId = currentEquipmentId,
            eqType = currentEquipmentType
        ) { result: Result<DVIRGetChecklist> ->
            result.onSuccess { response ->
                if (response.info.message == "Equipment has no checklist") {
                    // This matches the server message text exactly. The user only gets a toast,
                    // and any cached checklist already set stays in place.
                    activity.runOnUiThread {
                        Toast.makeText(context, "This Equipment has no checklist", Toast.LENGTH_LONG).show()
                    }
                } else if (response.data != null) {
                    activity.runOnUiThread {
                        sharedChecklistViewModel.setChecklist(response)
                    }
                }
            }
            // Failures are only logged, so the cached checklist, if any, stays visible.
            result.onFailure { throwable ->
                Log.e("getChecklistRequest", "Failed to update checklist", throwable)
            }
        }
    } else {
        Log.w("getChecklistRequest", "Cannot request checklist without an equipment id.")
    }
}
