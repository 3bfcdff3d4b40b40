package unnamed

import android.util.Log

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DVIRGetChecklist
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Info
import com.ew.fleetwatcherdriverdevice.data.remote.entity.TemplateItem
import com.google.gson.GsonBuilder

import okhttp3.Request
import okhttp3.RequestBody

class SharedDvirViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    var getChecklist = mutableStateOf(DVIRGetChecklist(null, Info(false, "", 0)))
    val checklistItems = mutableStateListOf<ChecklistItem>()

    // Initialize the reportData from savedStateHandle if available
    private val reportDataState = mutableStateOf(savedStateHandle.get<ReportData>("reportData"))
    var reportData: ReportData?
        get() = reportDataState.value
        set(value) {
            reportDataState.value = value
            savedStateHandle["reportData"] = value
        }

    /**
     * A report restored under "reportData" is kept. After construction reportData is non-null,
     * which the !! accesses below rely on.
     */
    init {
        // Start a new inspection with an empty report
        if (reportData == null) reportData = ReportData(0, "", "", 0, "", 0)
    }

    fun setChecklist(response: DVIRGetChecklist) {
        // The checklist name and id are copied before the identity check, so they update even when
        // the items are kept.
        reportData?.checklistName = response.data?.checklistName
        reportData?.checklistId = response.data?.id

        // Check if the new checklist is identical to the existing one
        if (isChecklistIdentical(response.data?.templateItems)) {
            Log.d("SharedDvirViewModel", "Checklist is identical. Skipping update.")
            return
        }

        // Populate checklistItems if the checklist is not identical
        val data = response.data ?: return
        checklistItems.clear()
        // This is reached only when isChecklistIdentical returned false. With null data the
        // loaded items are kept and nothing is rebuilt. Rebuilding resets
        // every item's status to null and note to "", so earlier answers are lost.
        data.templateItems.sortedBy { it.itemName }.forEach {
            checklistItems.add(
                ChecklistItem(
                    it.id,
                    it.itemName,
                    it.instructions,
                    null,
                    "",
                    it.itemType,
                )
            )
        }
    }

    // Helper function to compare the new checklist with the current one
    private fun isChecklistIdentical(newTemplateItems: List<TemplateItem>?): Boolean {
        // Case 1: If newTemplateItems is null or empty, check if checklistItems is also empty
        if (newTemplateItems.isNullOrEmpty()) {
            // Null or empty new items count as identical only while nothing is loaded.
            return checklistItems.isEmpty()
        }

        // Case 2: If checklistItems and newTemplateItems have different sizes, they're not identical
        if (checklistItems.size != newTemplateItems.size) {
            return false
        }

        // Case 3: Compare each item's properties between checklistItems and newTemplateItems
        for (i in checklistItems.indices) {
            val currentItem = checklistItems[i]
            val newItem = newTemplateItems.find { it.id == currentItem.id }

            // If the item in the new checklist does not exist in the current one, they're not identical
            if (newItem == null) return false

            // Compare key properties to check if they're identical
            if (currentItem.id != newItem.id ||
                currentItem.title != newItem.itemName ||
                currentItem.description != newItem.instructions ||
                currentItem.type != newItem.itemType) {
                return false
            }
        }

        // If all properties are the same for each item, the checklists are identical
        return true
    }

    /**
     * This reads the raw server items from getChecklist, unsorted. It is not the sorted
     * checklistItems list.
     */
    val checkListItems get() = getChecklist.value.data?.templateItems

    val milesFlag get() = reportData!!.milesFlag

    fun updateChecklistItemStatus(item: ChecklistItem, status: Int) {
        // indexOf matches by equals. An item not found in the list is ignored without error.
        val index = checklistItems.indexOf(item)
        if (index != -1) {
            checklistItems[index].modified = true
            checklistItems[index].status = status
        }
    }

    fun updateChecklistItem(item: ChecklistItem) {
        val index = checklistItems.indexOf(item)
        if (index != -1) {
            // The modified flag is set on the replacement item, not on the one it displaces.
            checklistItems[index] = item
            checklistItems[index].modified = true
        }
    }

    fun updateChecklistItemByIndex(index: Int, item: ChecklistItem) {
        // An index outside the list throws IndexOutOfBoundsException.
        checklistItems[index] = item
        checklistItems[index].modified = true
    }

    fun getChecklistItemById(id: Int): ChecklistItem? {
        return checklistItems.firstOrNull { it.id == id }
    }

    fun updateReportCondition(data: Int) {
        reportData!!.condition = data
    }

    fun updateReportType(data: Int) {
        reportData!!.tripType = data
    }

    // Display names of the selected equipment and trailer
    private val selectedEquipmentName = mutableStateOf<String?>(null)
    private val selectedTrailerName = mutableStateOf<String?>(null)

    fun updateEqNumbers(eqId: String, trailer: String) {
        reportData!!.equipmentNumber = eqId
        reportData!!.trailerNumber = trailer

        // Update the display names if they are not set yet
        if (selectedEquipmentName.value.isNullOrEmpty() && eqId.isNotEmpty()) {
            selectedEquipmentName.value = eqId
        }
        if (selectedTrailerName.value.isNullOrEmpty() && trailer.isNotEmpty()) {
            selectedTrailerName.value = trailer
        }
    }

    val eqNumbers: Pair<String?, String?> get() {
        val equipmentId = reportData?.equipmentNumber
        val trailerId = reportData?.trailerNumber
        return Pair(equipmentId, trailerId)
    }

    fun updateSelectedEquipment(eqId: String, displayName: String?) {
        reportData!!.equipmentNumber = eqId
        // Only null falls back to the id. An empty displayName is stored as is.
        selectedEquipmentName.value = displayName ?: eqId // Use displayName if available
    }

    fun updateSelectedTrailer(trailerId: String, displayName: String?) {
        reportData!!.trailerNumber = trailerId
        selectedTrailerName.value = displayName ?: trailerId // Use displayName if available
    }

    val equipmentDisplayName: String? get() = selectedEquipmentName.value
    val trailerDisplayName: String? get() = selectedTrailerName.value

    override fun onCleared() {
        super.onCleared()
        // Save the reportData to savedStateHandle when ViewModel is cleared
        savedStateHandle.set("reportData", reportData)
    }

    val defects = mutableStateOf("")
    val itemsText = mutableStateOf("Start Inspection")

    // Update signature, defects and item texts
    fun updateSignatureId(signatureId: String) {
        reportData!!.signatureId = signatureId
    }

    fun updateDefects(newDefects: String) {
        defects.value = newDefects
    }

    fun updateItemsText(newItemsText: String) {
        itemsText.value = newItemsText
    }


    // Update reportData functions
    fun updateMiles(milesFlag: Boolean) {
        reportData!!.milesFlag = milesFlag
    }


    // Update reportData functions
    fun updateOdometer(odometer: Int) {
        reportData!!.odometer = odometer
    }

    fun updateHourMeter(hourMeter: Int) {
        reportData!!.hourMeter = hourMeter
    }

    fun updateCreatedDate(createdDate: String) {
        reportData!!.createdDate = createdDate
    }


    // Helper functions to manage UI updates and intermediate states
    fun hasChecklist(): Boolean {
        return checklistItems.isNotEmpty()
    }

    @Suppress("unused")
    fun convertDataToJson(
        checklistItems: List<ChecklistItem>, reportData: ReportData?
    ): String {
        // Only items the user touched are sent. Untouched items are left out of
        // DriverInspectionItem.
        val checklistItemsData = checklistItems.filter { it.modified }.map {
            ChecklistItemJson(
                DriverInspectionTemplateItemId = it.id,
                ItemStatus = it.status,
                DriverInspectionItemPicture = it.imageId,
                ItemNote = it.note
            )
        }

        val reportDataJson = reportData?.let {
            ReportDataJson(
                DriverInspectionConditionId = it.condition,
                ReportType = it.tripType,
                DriverInspectionItem = checklistItemsData,
                EqId = it.equipmentNumber,
                TrailerEqId = it.trailerNumber,
                DriverInspectionChecklistId = it.checklistId,
                odometer = it.odometer,
                hourMeter = it.hourMeter,
                createdDate = it.createdDate,
                milesFlag = it.milesFlag,
                SignatureId = it.signatureId
            )
        }

        // With null reportData, Gson serializes null to the text "null".
        return GsonBuilder().setPrettyPrinting().create().toJson(reportDataJson)
    }

    fun createDvirRequest(formBody: RequestBody, apiToken: String): Request {
        return Request.Builder().addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Authorization", apiToken)
            .url("${ApiInfo.currentFWBaseUrl}/api/v1/mobile_api_bridge/connect").post(formBody)
            .build()
    }


    /**
     * Gson uses these property names as the JSON keys, so renaming a property changes what the
     * server receives.
     */
    data class ReportDataJson(
        val DriverInspectionConditionId: Int,
        val EqId: String,
        val TrailerEqId: String,
        val ReportType: Int,
        val DriverInspectionChecklistId: Int?,
        val SignatureId: String? = null,
        val odometer: Int? = null,
        val hourMeter: Int? = null,
        val milesFlag: Boolean = true,
        val createdDate: String? = null,
        val DriverInspectionItem: List<ChecklistItemJson>
    )

    data class ChecklistItemJson(
        val DriverInspectionTemplateItemId: Int,
        val ItemStatus: Int? = null,
        val ItemNote: String = "",
        val DriverInspectionItemPicture: List<String>? = null
    )
}
