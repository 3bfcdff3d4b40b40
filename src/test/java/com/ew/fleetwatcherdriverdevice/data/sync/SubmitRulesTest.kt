package com.ew.fleetwatcherdriverdevice.data.sync

import androidx.lifecycle.SavedStateHandle
import com.ew.fleetwatcherdriverdevice.presentation.dvir.checkIfCanSubmit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SharedDvirViewModel

/** What a DVIR report may submit, and the report a restored view model keeps. */
@RunWith(RobolectricTestRunner::class)
class SubmitRulesTest {
    @Test
    fun onlyACompleteReportMaySubmitAndARestoredReportIsKept() {
        val vm = SharedDvirViewModel(SavedStateHandle())
        assertFalse(checkIfCanSubmit(vm))
        vm.updateSelectedEquipment("202", "TRACTOR-202")
        vm.updateOdometer(10)
        assertFalse(checkIfCanSubmit(vm))
        vm.updateReportCondition(1)
        assertTrue(checkIfCanSubmit(vm))
        assertEquals(vm.reportData, SharedDvirViewModel(SavedStateHandle(mapOf("reportData" to vm.reportData))).reportData)
    }
}
