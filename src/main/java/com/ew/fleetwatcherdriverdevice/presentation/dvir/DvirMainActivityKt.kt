package com.ew.fleetwatcherdriverdevice.presentation.dvir

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import unnamed.SharedDvirViewModel

@Composable
fun MyApp(
    modifier: Modifier,
    eqId: String?, assetName: String?, driving: Boolean, custId: Int, trailer: String?,
    apiToken: String?, heroId: Int, trailerName: String?, trailerEqId: String?,
    lockEquipmentSelection: Boolean
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // The caller's modifier is handed to each destination; the Surface uses its own full-size
        // modifier instead.
        MyNavHost(
            navController = rememberNavController(),
            modifier = modifier,
            eqId = eqId,
            assetName = assetName,
            driving = driving,
            custId = custId,
            trailer = trailer,
            apiToken = apiToken,
            heroId = heroId,
            trailerName = trailerName,
            trailerEqId = trailerEqId,
            lockEquipmentSelection = lockEquipmentSelection
        )
    }
}

@Composable
fun MyNavHost(
    navController: NavHostController,
    modifier: Modifier,
    eqId: String?,
    assetName: String?,
    driving: Boolean,
    custId: Int,
    trailer: String?,
    apiToken: String?,
    heroId: Int,
    trailerName: String?,
    trailerEqId: String?,
    lockEquipmentSelection: Boolean
) {
    // Share a single ViewModel instance across all destinations
    val viewModel: SharedDvirViewModel = androidx.lifecycle.viewmodel.compose.viewModel()

    // Initialize the selection from the given equipment values when driving
    androidx.compose.runtime.LaunchedEffect(driving, eqId, assetName, trailerEqId, trailerName) {
        // Keyed on these five values, so the selection is pushed again whenever any of them
        // changes; when not driving, nothing is written to the view model here. Equipment numbers
        // are set even when both are null, as empty strings.
        if (driving) {
            // Set equipment numbers (use empty strings if null)
            viewModel.updateEqNumbers(eqId ?: "", trailerEqId ?: "")

            // Set equipment if provided
            if (!eqId.isNullOrEmpty()) {
                // Only eqId is checked, so assetName may reach the view model as null.
                viewModel.updateSelectedEquipment(eqId, assetName)
            }

            // Set trailer if provided (with proper null/empty checks)
            if (!trailerEqId.isNullOrEmpty() && !trailerName.isNullOrEmpty() && trailerName != "null") {
                // Both trailer id and name must be present, and a name equal to the literal text
                // "null" counts as missing.
                viewModel.updateSelectedTrailer(trailerEqId, trailerName)
            }
        }
    }

    // The view model is obtained outside NavHost, so it belongs to the owner around MyNavHost
    // rather than to one back stack entry, and its state survives moving between destinations.
    NavHost(
        navController = navController,
        startDestination = "DvirReport"
    ) {
        // Main DVIR Report Form
        composable("DvirReport") {
            DvirReportDestination(
                navController = navController,
                modifier = modifier,
                viewModel = viewModel,
                eqId = eqId,
                assetName = assetName,
                driving = driving,
                custId = custId,
                apiToken = apiToken ,
                heroId = heroId,
                trailerName=trailerName,
                trailerEqId=trailerEqId,
                lockEquipmentSelection = lockEquipmentSelection,
            )
        }

        // Checklist Inspection Screen
        composable("DvirChecking") {
            DvirCheckingDestination(
                navController = navController,
                modifier = modifier,
                viewModel = viewModel
            )
        }

        // Defect Entry Screen
        composable(
            route = "DvirDefect/{checklistItemId}",
            arguments = listOf(
                androidx.navigation.navArgument("checklistItemId") {
                    // Navigate with "DvirDefect/<id>"; the id arrives as a string.
                    type = androidx.navigation.NavType.StringType
                }
            )
        ) {
            DvirDefectDestination(
                navController = navController,
                modifier = modifier,
                viewModel = viewModel,
                apiToken = apiToken,
                heroId = heroId
            )
        }

        // Submission Screen
        composable("DvirSubmission") {
            DvirSubmissionDestination(
                navController = navController,
                modifier = modifier,
                viewModel = viewModel,
                apiToken = apiToken,
                heroId = heroId
            )
        }
    }
}
