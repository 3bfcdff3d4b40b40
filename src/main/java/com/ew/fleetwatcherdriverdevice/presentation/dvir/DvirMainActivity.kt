/*
 * Starts the DVIR flow and holds its report page. DvirMainActivity reads the equipment, trailer,
 * token and flags from intent extras and passes them through MyApp to MyNavHost. MyNavHost creates
 * one SharedDvirViewModel and routes between the report, checklist, defect and submission pages.
 * On the report page, DvirReport loads the customer's trucks and trailers through TruckViewModel.
 * It lets the driver pick equipment, trip type, units, odometer, hour meter and condition, and it
 * loads the chosen equipment's checklist through getChecklistRequest. checkIfCanSubmit gates the
 * move to the submission page.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.currentConnectivityState
import com.ew.fleetwatcherdriverdevice.data.dvir.InspectionChecklistManager
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DVIRGetChecklist
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Equipment
import com.ew.fleetwatcherdriverdevice.data.remote.entity.EquipmentWithTrailersResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.TrailerInfo
import com.ew.fleetwatcherdriverdevice.presentation.chooseTruck.TruckViewModel
import com.ew.fleetwatcherdriverdevice.presentation.components.OfflineBanner
import com.ew.fleetwatcherdriverdevice.presentation.dvir.ui.theme.FleetwatcherandroiddriverappTheme
import com.ew.fleetwatcherdriverdevice.presentation.main.MainActivity
import unnamed.SharedDvirViewModel

class DvirMainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Missing extras fall back to null strings, false flags, and 0 for custId and heroId. A
        // custId of 0 does not stop the flow here, because DvirReport checks the stored
        // custIdAssociateId instead.
        val eqId = intent.getStringExtra("eqId")
        val assetName = intent.getStringExtra("assetName")
        val isDriving = intent.getBooleanExtra("driving", false)
        val custId = intent.getIntExtra("custId", 0)
        val trailerList = intent.getStringExtra("trailerList")
        val apiToken = intent.getStringExtra("apiToken")
        val heroId = intent.getIntExtra("heroId", 0)
        val trailerName = intent.getStringExtra("trailerName")
        val trailerEquipment = intent.getStringExtra("trailerEquipment")
        val lockEquipmentSelection = intent.getBooleanExtra("lockEquipmentSelection", false)
        // The Scaffold's inner padding is passed down as the modifier that each page applies.
        setContent {
            FleetwatcherandroiddriverappTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    MyApp(
                        modifier = Modifier.padding(innerPadding),
                        eqId,
                        assetName,
                        isDriving,
                        custId,
                        trailerList,
                        apiToken,
                        heroId,
                        trailerName,
                        trailerEquipment,
                        lockEquipmentSelection
                    )
                }
            }
        }
    }
}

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
        // The controller is created with rememberNavController, so the back stack survives
        // recompositions of MyApp.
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

/**
 * Route map of the flow, with "DvirReport" as the start. The view model is obtained before NavHost
 * from the activity's ViewModelStoreOwner. Every destination therefore gets the same instance, and
 * its checklist, selections and report data carry over between pages.
 */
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
        // Runs again whenever driving or any of the equipment values changes. When not driving,
        // nothing is preset and the user picks in the dropdowns.
        if (driving) {
            // Set equipment numbers (use empty strings if null)
            viewModel.updateEqNumbers(eqId ?: "", trailerEqId ?: "")

            // Set equipment if provided
            if (!eqId.isNullOrEmpty()) {
                viewModel.updateSelectedEquipment(eqId, assetName)
            }

            // Set trailer if provided (with proper null/empty checks)
            if (!trailerEqId.isNullOrEmpty() && !trailerName.isNullOrEmpty() && trailerName != "null") {
                // Both the trailer id and the trailer name must be present, and the literal text
                // "null" is rejected as a name.
                viewModel.updateSelectedTrailer(trailerEqId, trailerName)
            }
        }
    }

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
                    // The id travels as a String, and DefectScreen turns it into an Int. A missing
                    // argument becomes "".
                    type = androidx.navigation.NavType.StringType
                }
            )
        ) { backStackEntry ->
            DvirDefectDestination(
                navController = navController,
                modifier = modifier,
                viewModel = viewModel,
                id = backStackEntry.arguments?.getString("checklistItemId") ?: "",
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

/**
 * Segmented Pre-Trip/Post Trip choice, stored as 0 or 1 through updateReportType.
 */
@Composable
fun TripTypeSelector(
    sharedDvirViewModel: SharedDvirViewModel,
) {
    // The start value is read from reportData.tripType once, defaulting to 0. Later changes in the
    // view model do not move it.
    val selectedTrip = remember {
        mutableIntStateOf(
            sharedDvirViewModel.reportData?.tripType ?: 0
        )
    }
    val options = listOf("Pre-Trip", "Post Trip")

    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.fillMaxWidth(0.9f).padding(8.dp)
    ) {
        // Each button's click lambda is remembered per index and view model, so SegmentedButton
        // gets the same lambda across recompositions.
        options.forEachIndexed { index, label ->
            val callback = remember(index, sharedDvirViewModel) {
                {
                    selectedTrip.value = index
                    sharedDvirViewModel.updateReportType(index)
                }
            }
            SegmentedButton(
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                onClick = callback,
                selected = index == selectedTrip.value,
                label = { Text(text = label) }
            )
        }

    }


}

/**
 * Units choice: index 0, Miles, calls updateMiles(true), and index 1, Kilometers, calls it with
 * false. callback gets the same Boolean, so DvirReport can relabel the odometer field.
 */
@Composable
fun OdometerUnitsSelector(
    sharedDvirViewModel: SharedDvirViewModel,
    callback: (Boolean) -> Unit,
) {
    val selectedUnit = remember {
        mutableIntStateOf(
            0
        )
    }
    // The view model's unit setting overrides the selection on every recomposition
    if (sharedDvirViewModel.milesFlag)
        selectedUnit.value = 0
    else
        selectedUnit.value = 1

    val options = listOf("Miles", "Kilometers")

    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.fillMaxWidth(0.9f).padding(8.dp)
    ) {
        options.forEachIndexed { index, label ->
            val onClick = remember(index, sharedDvirViewModel, callback) {
                {
                    selectedUnit.value = index
                    sharedDvirViewModel.updateMiles(index == 0)
                    callback(index == 0)
                }
            }
            SegmentedButton(
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                onClick = onClick,
                selected = index == selectedUnit.value,
                label = { Text(text = label) }
            )
        }
    }
}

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
    // Read from the view model on each recomposition: the first value is the truck id and the
    // second is the trailer id. Both feed the default logic below and the change check in
    // DropdownMenuItems.
    val (equipmentId, trailerEquipmentId) = sharedChecklistViewModel.eqNumbers

    // Collapse the dropdown when it is disabled
    LaunchedEffect(enabled) { if (!enabled) expanded = false }

    // While driving, apply the default equipment unless another selection is already in place
    LaunchedEffect(driving, defaultEqId, defaultAssetName, options) {
        // Presets apply only while driving and only with a non-empty default id.
        if (!driving) return@LaunchedEffect
        val idToApply = defaultEqId
        if (idToApply.isNullOrEmpty()) return@LaunchedEffect
        val currentId = if (eqDropdown) equipmentId else trailerEquipmentId
        val currentName = if (eqDropdown) sharedChecklistViewModel.equipmentDisplayName else sharedChecklistViewModel.trailerDisplayName
        // Keeps an existing choice. It continues only when no id is selected yet, or when the same
        // id is selected and its name is blank or just the id. Example: default "42" with current
        // id "42" and name "42" goes on to fill in a real name, while a current id of "17" stops
        // here.
        if (!currentId.isNullOrEmpty() && (currentId != idToApply || (!currentName.isNullOrEmpty() && currentName != idToApply))) return@LaunchedEffect
        // The name comes from the loaded option with this id, or else from defaultAssetName. With
        // neither, nothing is stored. options is a key of this effect, so it runs again once the
        // list arrives and can then replace a bare "42" with that truck's name.
        val nameToApply = options?.firstOrNull { it.eqId.toString() == idToApply }?.assetName ?: defaultAssetName
        if (nameToApply.isNullOrEmpty()) return@LaunchedEffect
        if (eqDropdown) {
            sharedChecklistViewModel.updateSelectedEquipment(idToApply, nameToApply)
        } else {
            sharedChecklistViewModel.updateSelectedTrailer(idToApply, nameToApply)
        }
    }

    // Determine resolved asset name from selection or fallback defaults
    val selectedId = (if (eqDropdown) equipmentId else trailerEquipmentId) ?: defaultEqId
    // Example: when selectedId is "42" and no option has id 42, the name falls back to
    // defaultAssetName, which may be null.
    val resolvedAssetName = when {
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

            // Opening is ignored while disabled, because both the box's expand callback and the
            // text's own click check enabled.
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
                    // The menu gets the ids read at this composition, so DropdownMenuItems
                    // compares a pick against the selection that was in place before the click.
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

// One item per option: a pick stores the equipment or trailer in the view model, asks for the
// checklist again when the choice changed, and closes the menu.
@Composable
fun ColumnScope.DropdownMenuItems(
    options: List<DropdownItemData>?,
    eqDropdown: Boolean,
    equipmentId: String?,
    sharedChecklistViewModel: SharedDvirViewModel,
    trailerEquipmentId: String?,
    heroId: Int,
    apiToken: String?,
    context: Context,
    activity: Activity,
    onOptionSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // A null options list, such as trucks not yet loaded, gives an empty menu. An option with no
    // name is labelled with its id.
    options?.forEach { option ->
        DropdownMenuItem(
            text = { Text(option.assetName ?: option.eqId) },
            onClick = {
                if (eqDropdown) {
                    // The pick is stored before getChecklistRequest runs; that function reads
                    // eqNumbers from the view model to decide which checklist to load.
                    sharedChecklistViewModel.updateSelectedEquipment(option.eqId, option.assetName)
                } else {
                    sharedChecklistViewModel.updateSelectedTrailer(option.eqId, option.assetName)
                }
                // The checklist depends on the equipment and trailer pair.
                if (option.eqId != (if (eqDropdown) equipmentId else trailerEquipmentId)) {
                    // Picking the current id again does not fetch. Picking a new truck or trailer
                    // shows the cached checklist first and then the server's.
                    getChecklistRequest(heroId, apiToken, sharedChecklistViewModel, context, activity)
                }
                onOptionSelected(option.eqId)
                onDismiss()
            }
        )
    }
}

/**
 * Shared top bar of the DVIR pages. On the "DvirReport" route, back starts MainActivity with
 * navigateTo set to "ReadyToGoFragment"; on other routes it pops the navigation stack. The forward
 * arrow shows only when showNext is true and calls onNextClicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DvirTopAppBar(title: String, onNextClicked: () -> Unit, navController: NavHostController, showNext: Boolean = true, context: Context) {
    val centerAlignedTopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        titleContentColor = MaterialTheme.colorScheme.primary
    )
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        },
        navigationIcon = {
            TextButton(
                onClick = {
                    if (navController.currentDestination?.route == "DvirReport") {
                        // Leave the DVIR flow and open the main screen on the ready-to-go view
                        val intent = Intent(context, MainActivity::class.java).apply {
                            putExtra("navigateTo", "ReadyToGoFragment")
                        }
                        context.startActivity(intent)
                    } else {
                        // Default back behavior
                        navController.popBackStack()
                    }
                },
                modifier = Modifier
                    .width(IntrinsicSize.Min)
                    .height(50.dp)
                    .padding(8.dp),
                shape = RectangleShape
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White
                )
            }
        },
        actions = {
            if (showNext) {
                TextButton(
                    onClick = onNextClicked,
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .height(50.dp)
                        .padding(8.dp),
                    shape = RectangleShape
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = "Next",
                        tint = Color.White,
                        modifier = Modifier
                            .height(50.dp)
                            .padding(8.dp)
                    )
                }
            }
        },
        colors = centerAlignedTopAppBarColors
    )
}

/**
 * Adapter from the route to DvirReport. driving becomes showSelections, and lockEquipmentSelection
 * becomes readOnly, which DvirReport passes only to the equipment dropdown.
 */
@Composable
fun DvirReportDestination(navController: NavHostController, modifier: Modifier, viewModel: SharedDvirViewModel, eqId: String?, assetName: String?, driving: Boolean, custId: Int, apiToken: String?, heroId: Int, trailerName: String?, trailerEqId: String?, lockEquipmentSelection: Boolean) {
    // In DvirReport's names, equipmentValue and equipmentTrailerValue are the truck's id and name,
    // trailerValue and trailerOtherValue the trailer's, and count the customer id.
    DvirReport(navController, modifier, viewModel, eqId, assetName, driving, custId, apiToken, heroId, trailerEqId, trailerName, lockEquipmentSelection)
}

/**
 * Routes "DvirChecking" to Checklist with the shared view model.
 */
@Composable
fun DvirCheckingDestination(navController: NavHostController, modifier: Modifier, viewModel: SharedDvirViewModel) {
    Checklist(modifier, navController, viewModel)
}

/**
 * Routes the defect route to DefectScreen, along with the token and heroId used for photo uploads.
 */
@Composable
fun DvirDefectDestination(navController: NavHostController, modifier: Modifier, viewModel: SharedDvirViewModel, id: String, apiToken: String?, heroId: Int) {
    DefectScreen(modifier, navController, viewModel, id, apiToken, heroId)
}

/**
 * Routes "DvirSubmission" to SignatureScreen with the shared view model, token and heroId.
 */
@Composable
fun DvirSubmissionDestination(navController: NavHostController, modifier: Modifier, viewModel: SharedDvirViewModel, apiToken: String?, heroId: Int) {
    SignatureScreen(modifier, navController, viewModel, apiToken, heroId)
}

// Condition values: 2 = "Yes", 1 = "No".
@Composable
fun YesNoButtons(
    sharedDvirViewModel: SharedDvirViewModel
) {
    // The starting selection is read from reportData.condition once. A null or 0 leaves both
    // buttons unselected.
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
/**
 * A selected button is filled with the primary color and raised, and an unselected one is
 * transparent with no elevation.
 */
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
/**
 * Loads the checklist for the view model's current truck and trailer ids. A cached checklist with
 * data is shown first, then a successful fetch replaces it. With a null token neither step
 * happens. View model updates are posted with runOnUiThread.
 */
fun getChecklistRequest(
    heroId: Int,
    apiToken: String?,
    sharedChecklistViewModel: SharedDvirViewModel,
    context: Context,
    activity: Activity
) {
    if (apiToken == null) {
        Log.e("getChecklistRequest", "API token is null, cannot proceed with the request.")
        return
    }

    val (currentEquipmentId, currentEquipmentType) = sharedChecklistViewModel.eqNumbers
    val appContext = context.applicationContext

    // The cache is looked up even without a truck id. A cached entry whose data is null is
    // ignored.
    InspectionChecklistManager.getCachedChecklist(appContext, currentEquipmentId, currentEquipmentType)?.let { cachedResponse ->
        if (cachedResponse.data != null) {
            activity.runOnUiThread {
                sharedChecklistViewModel.setChecklist(cachedResponse)
            }
        }
    }

    // A blank truck id stops here with a warning, and any cached checklist already set stays in
    // place.
    if (!currentEquipmentId.isNullOrBlank()) {
        InspectionChecklistManager.fetchChecklist(
            context = appContext,
            heroId = heroId,
            apiToken = apiToken,
            eqId = currentEquipmentId,
            trailerId = currentEquipmentType
        ) { result: Result<DVIRGetChecklist> ->
            result.onSuccess { response ->
                if (response.info.message == "Equipment has no checklist") {
                    // The server's message text decides the no-checklist case. The user gets a
                    // toast, and the current checklist is left as it is.
                    activity.runOnUiThread {
                        Toast.makeText(context, "This Equipment has no checklist", Toast.LENGTH_LONG).show()
                    }
                } else if (response.data != null) {
                    activity.runOnUiThread {
                        sharedChecklistViewModel.setChecklist(response)
                    }
                }
            }
            // A failed fetch is only logged, so a cached checklist, if one was set, stays shown.
            result.onFailure { throwable ->
                Log.e("getChecklistRequest", "Failed to update checklist", throwable)
            }
        }
    } else {
        Log.w("getChecklistRequest", "Cannot request checklist without an equipment id.")
    }
}

/**
 * Digits-only text field. The TextFieldValue is kept locally so the cursor and selection survive
 * edits, while the caller holds the plain String value.
 */
@Composable
fun IntegerInputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String
) {

    val textFieldValue = remember { mutableStateOf(TextFieldValue(value)) }

    // Sync cursor when resetting from outside
    LaunchedEffect(value) {
        // Replaces the local text only when the caller's value differs, for example after a reset,
        // and puts the cursor at the end. When the caller echoes back the user's own typing, the
        // values match and the cursor is left alone.
        if (textFieldValue.value.text != value) {
            textFieldValue.value = TextFieldValue(
                text = value,
                selection = TextRange(value.length)
            )
        }
    }

    // Non-digits are dropped before the local state or the caller sees the text, so typing "12a3"
    // gives "123". Signs and separators are dropped too, so only non-negative whole numbers can be
    // entered.
    OutlinedTextField(
        value = textFieldValue.value,
        onValueChange = { newValue ->
            val digitsOnly = newValue.text.filter { it.isDigit() }

            textFieldValue.value = newValue.copy(
                text = digitsOnly
            )

            onValueChange(digitsOnly)
        },
        modifier = Modifier.padding(horizontal = 16.dp),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    )

}


/**
 * Next action of the report page. It moves to "DvirSubmission" when checkIfCanSubmit passes, and
 * otherwise shows an "Inspection not complete" toast.
 */
fun onNextClicked(
    navController: NavHostController,
    sharedChecklistViewModel: SharedDvirViewModel,
    activity: Activity,
    context: Context
) {
    if (checkIfCanSubmit(sharedChecklistViewModel)) {
        navController.navigate("DvirSubmission")
    } else {
        activity.runOnUiThread {
            Toast.makeText(context, "Inspection not complete", Toast.LENGTH_LONG)
                .show()
        }
    }
}

/**
 * True when a truck id is selected, an odometer or hour meter value is set, and the condition is
 * answered. Example: truck "42", odometer 0, hour meter null and condition 1 passes, while the
 * same with condition null fails. Checklist item statuses are not checked here.
 */
fun checkIfCanSubmit(sharedChecklistViewModel: SharedDvirViewModel): Boolean {
    val isSelectedEqId = !sharedChecklistViewModel.eqNumbers.first.isNullOrEmpty()
    // DvirReport stores a blank input as 0, so clearing a field still counts as a value.
    val isSelectedOdometerOrHours = (sharedChecklistViewModel.reportData?.odometer != null || sharedChecklistViewModel.reportData?.hourMeter != null)
    // 0 is the unanswered condition (Yes is 2, No is 1).
    val isSelectedCondition = (sharedChecklistViewModel.reportData?.condition ?: 0) != 0

    if (!isSelectedEqId
        || !isSelectedOdometerOrHours
        || !isSelectedCondition
    ) {
        return false
    }else
        return true
}

/**
 * DVIR report screen: the equipment and trailer pickers, the odometer and hour meter
 * inputs, and the satisfactory question with its buttons.
 */
@Composable
fun DvirReport(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    sharedChecklistViewModel: SharedDvirViewModel,
    equipmentValue: String?,
    equipmentTrailerValue: String?,
    showSelections: Boolean,
    count: Int,
    apiToken: String?,
    heroId: Int,
    trailerValue: String?,
    trailerOtherValue: String?,
    readOnly: Boolean
) {
    val connectivityState by currentConnectivityState()

    val defects = sharedChecklistViewModel.defects
    val itemsText = sharedChecklistViewModel.itemsText

    val trucksWithTrailers = remember { mutableStateOf<List<Equipment>?>(null) }
    val trailerInfo = remember { mutableStateOf(TrailerInfo(null, null, null, null, null)) }

    // Takes milesFlag at first composition. The units selector's callback updates it to relabel
    // the odometer field.
    val milesMode = remember { mutableStateOf(sharedChecklistViewModel.milesFlag) }

    val context = LocalContext.current
    // The context must be an Activity; the cast throws otherwise.
    val activity = context as Activity

    // Loads the checklist once, when the page enters the composition, using the ids the view model
    // holds at that moment.
    LaunchedEffect(Unit) {
        getChecklistRequest(heroId, apiToken, sharedChecklistViewModel, context, activity)
    }

    sharedChecklistViewModel.checkListItems

    /* Set the defects title in view data */
    val updatedDefects = sharedChecklistViewModel.checklistItems.count { it.status == 2 }

    // Counts the items with status 2 on each recomposition and writes, for example, "3 Items". A
    // count of 0 leaves the previous defects text unchanged.
    if (updatedDefects > 0){
        sharedChecklistViewModel.updateDefects("$updatedDefects Items")
    }

    val custId = App.prefs?.custIdAssociateId
    // A stored custIdAssociateId of -1 or 0 sends the user back to MainActivity and finishes this
    // activity, and the early return composes nothing else. A null value passes this check, and
    // then no trucks are requested.
    if (custId == -1 || custId == 0) { /* No customer association: go back to the ready-to-go screen */

        LaunchedEffect(Unit) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("navigateTo", "ReadyToGoFragment")
            activity.startActivity(intent)
            activity.finish()
        }
        return
    }

    val application = LocalContext.current.applicationContext as Application
    // Created with remember rather than a ViewModel provider, so it lives only as long as this
    // composition.
    val viewModel = remember { TruckViewModel(application) }

    // Requests the customer's trucks with their trailers. The result arrives through
    // equipmentWithTrailersResults below.
    LaunchedEffect(custId) {
        if (custId != null) {
            viewModel.getListOfTrucksWithTrailers(custId, true)
        }
    }

    val truckAndTrailerResult = viewModel.equipmentWithTrailersResults

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is remembered, so the same instance is passed to observe on every
    // recomposition, and LiveData ignores a repeated observe of the same observer with the same
    // owner. On success it fills the truck list and the trailer info, and an error is only logged.
    val response = remember {
        Observer { result: Resource<EquipmentWithTrailersResult> ->

            when (result.status) {
                Resource.Status.SUCCESS -> {
                    // Display the result

                    trucksWithTrailers.value = result.data?.equipmentList

                    // Missing trailer info becomes an all-null TrailerInfo. The option builder
                    // then sees null lists and makes no trailer options.
                    trailerInfo.value = result.data?.trailerInfo ?: TrailerInfo(null, null, null, null, null)
                }
                Resource.Status.ERROR -> {
                    Log.e("Error", "${result.exception}")
                }
                Resource.Status.LOADING -> {
                    print("loading")
                }
            }
        }
    }

    truckAndTrailerResult.observe(lifecycleOwner, response)

    // Rebuilt whenever trailerInfo changes. Unassigned trailers go in first, so for a duplicate id
    // distinctBy keeps the unassigned entry. The options are then sorted by name, with null names
    // first. Example: unassigned 7 "B", assigned 7 "B2" and assigned 3 "A" give [3 "A", 7 "B"].
    val trailerOptions = remember(trailerInfo.value) {

        val options = mutableListOf<DropdownItemData>()

        trailerInfo.value.unassignedTrailers?.forEach { trailer ->

            options.add(
                DropdownItemData(
                    eqId = "${trailer.eqId}",
                    assetName = trailer.assetName
                )
            )
        }

        trailerInfo.value.assignedTrailers?.forEach { trailer ->
            options.add(
                DropdownItemData(
                    eqId = "${trailer.eqId}",
                    assetName = trailer.assetName
                )
            )
        }

        /* De dup the list */
        options.distinctBy { it.eqId }.sortedBy { it.assetName }
    }

    // Null until the truck list loads, which leaves the equipment menu empty.
    val truckOptions = remember(trucksWithTrailers.value) {

        trucksWithTrailers.value?.map { truck ->
            DropdownItemData(
                eqId = "${truck.eqId}",
                assetName = truck.assetName
            )
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {

        // The top bar's next action goes to the submission; the inspection row opens the checklist.
        DvirTopAppBar(
            title = "New Inspection",
            onNextClicked = { onNextClicked(navController, sharedChecklistViewModel, activity, context) },
            navController = navController,
            showNext = true,
            context
        )

        OfflineBanner(connectivityState)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()

        ) {
            TripTypeSelector(sharedChecklistViewModel)
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onSecondary)
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = "Equipment Number",
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.CenterVertically)
            )

            // The defaults are passed only when showSelections is set.
            EquipmentDropdown(
                options = truckOptions,
                onOptionSelected = {},
                sharedChecklistViewModel = sharedChecklistViewModel,
                eqDropdown = true,
                heroId = heroId,
                apiToken = apiToken,
                context = context,
                activity = activity,
                driving = showSelections,
                defaultEqId = if (showSelections) equipmentValue else null,
                defaultAssetName = if (showSelections) equipmentTrailerValue else null,
                enabled = !readOnly
            )
        }

        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onSecondary)
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                "Trailer",
                modifier = Modifier.padding(16.dp)
            )

            // Blank values and the literal text "null" are rejected here.
            EquipmentDropdown(
                options = trailerOptions,
                onOptionSelected = {},
                sharedChecklistViewModel = sharedChecklistViewModel,
                eqDropdown = false,
                heroId = heroId,
                apiToken = apiToken,
                context = context,
                activity = activity,
                driving = showSelections,
                defaultEqId = if (showSelections && trailerValue != null && trailerValue != "" && trailerValue != "null") trailerValue else null,
                defaultAssetName = if (showSelections && trailerOtherValue != null && trailerOtherValue != "" && trailerOtherValue != "null") trailerOtherValue else null
            )
        }

        Text(
            text = "INSPECTION",
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            fontWeight = FontWeight.Light,
            fontSize = 12.sp
        )

        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onSecondary)
                .fillMaxWidth()
                .clickable {

                    // Opens the checklist page only when the view model has a checklist; see
                    // onRowClicked.
                    onRowClicked(context, navController, sharedChecklistViewModel, activity)
                },
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            // These two texts come from the view model's itemsText and defects states, which
            // onRowClicked and the defect count above change.
            Text(
                text = itemsText.value.toString(),
                modifier = Modifier
                    .padding(16.dp)
            )

            Text(
                text = defects.value.toString(),
                modifier = Modifier
                    .padding(16.dp)
            )
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .background(MaterialTheme.colorScheme.onSecondary)
        ) {

            // The callback only relabels the odometer field; the selector itself updates the view
            // model.
            OdometerUnitsSelector(sharedDvirViewModel = sharedChecklistViewModel) {
                milesMode.value = it
            }
        }

        // Read from reportData on each recomposition and passed to IntegerInputField, which
        // resyncs its text when these values change.
        val odometer = sharedChecklistViewModel.reportData?.odometer?.toString() ?: ""
        val hours = sharedChecklistViewModel.reportData?.hourMeter?.toString() ?: ""


        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onSecondary)
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                "Odometer",
                modifier = Modifier.padding(16.dp)
            )

            // Blank input is stored as 0. The text holds only digits, but a value above
            // Int.MAX_VALUE (2147483647) is not stored.
            IntegerInputField(odometer, {
                val parsed = if (it == "") 0 else it.toIntOrNull()
                if (parsed != null) sharedChecklistViewModel.updateOdometer(parsed)
            }, modifier, if(milesMode.value) "Miles" else "Kilometers")
        }

        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onSecondary)
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(bottom = 16.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                "Hour Meter",
                modifier = Modifier.padding(16.dp)
            )

            // Same mapping as the odometer: blank becomes 0, and digits past Int range are not
            // stored.
            IntegerInputField(hours, {
                val parsed = if (it == "") 0 else it.toIntOrNull()
                if (parsed != null) sharedChecklistViewModel.updateHourMeter(parsed)
            }, modifier, "Enter Hours")
        }

        Text(
            text = "Is the condition of the above equipment satisfactory?",
            modifier = Modifier
                .padding(start = 16.dp),
            fontWeight = FontWeight.Light,
            fontSize = 12.sp
        )

        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.onSecondary)
                .fillMaxWidth()
        ) {
            YesNoButtons(sharedDvirViewModel = sharedChecklistViewModel)
        }
    }

}

// Opens the checklist page for the selected equipment, or tells the user it has none.
private fun onRowClicked(
    context: Context,
    navCtl: NavHostController,
    viewModel: SharedDvirViewModel,
    activity: Activity
) {
    // navigate is called before the labels are set. On return, DvirReport's count replaces "No
    // Items" when any item has status 2.
    if (viewModel.hasChecklist()) {
        navCtl.navigate("DvirChecking")
        viewModel.updateItemsText("Defective Items")
        viewModel.updateDefects("No Items")
    } else {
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
    // The preview shows only the theme, with no content inside it.
    FleetwatcherandroiddriverappTheme {

    }
}
