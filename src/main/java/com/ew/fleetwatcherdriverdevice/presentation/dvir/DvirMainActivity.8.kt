package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import com.ew.fleetwatcherdriverdevice.presentation.dvir.ui.theme.FleetwatcherandroiddriverappTheme
import unnamed.SharedDvirViewModel

// Opens the checklist page for the selected equipment, or tells the user it has none.
private fun onRowClicked(
    context: Context,
    navCtl: NavHostController,
    viewModel: SharedDvirViewModel,
    activity: Activity
) {
    if (viewModel.hasChecklist()) {
        navCtl.navigate("DvirChecking")
        // Each open resets the item heading and defect text to their default values.
        viewModel.updateItemsText("Defective Items")
        viewModel.updateDefects("No Items")
    } else {
        // Toasts must be shown on the main thread, so this is posted there in case the click
        // handler runs on another thread.
        activity.runOnUiThread {
            Toast.makeText(
                context,
                "This Equipment has no checklist",
                Toast.LENGTH_LONG
            ).show()

        }
    }
}

/*** ============================
 ***  Preview
 *** ============================*/
@Preview
@Composable
fun MyAppPreview() {
    FleetwatcherandroiddriverappTheme {

    }
}
