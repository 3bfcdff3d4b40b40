/*
 * Checks two rules the DVIR flow relies on. The first test fills a SharedDvirViewModel step by
 * step and checks that checkIfCanSubmit passes only once equipment, odometer and condition are all
 * set. It also checks that reportData survives a SavedStateHandle round trip. The second test
 * queues two reports in Room and runs OfflineSubmissionHelper.syncPendingReports against StandIns.
 * It checks that a rejected report blocks the queue with its retry count raised, and that it goes
 * out first once its equipment id is changed.
 */
package com.ew.fleetwatcherdriverdevice.data.sync

import androidx.lifecycle.SavedStateHandle
import com.ew.fleetwatcherdriverdevice.StandInDriver.awaitOnMain
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.data.dao.entity.PendingInspectionReportEntity
import com.ew.fleetwatcherdriverdevice.presentation.dvir.checkIfCanSubmit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIns
import unnamed.SharedDvirViewModel

/** The rules the DVIR jobs rest on: what may be submitted, and the offline queue's order and retries. */
@RunWith(RobolectricTestRunner::class)
class OfflineQueueTest {
    @Test
    fun onlyACompleteReportMaySubmitAndARestoredReportIsKept() {
        val vm = SharedDvirViewModel(SavedStateHandle())
        assertFalse(checkIfCanSubmit(vm))
        vm.updateSelectedEquipment("202", "TRACTOR-202")
        vm.updateOdometer(10)
        // Equipment and odometer alone are not enough: the report condition is still unset.
        assertFalse(checkIfCanSubmit(vm))
        vm.updateReportCondition(1)
        assertTrue(checkIfCanSubmit(vm))
        // A view model built from a handle that holds reportData under that key must restore an
        // equal report.
        assertEquals(vm.reportData, SharedDvirViewModel(SavedStateHandle(mapOf("reportData" to vm.reportData))).reportData)
    }

    @Test
    fun reportsGoOldestFirstAndAFailedOneIsRetriedFirstOnTheNextSync() {
        // The servers run for this test only; the finally block stops them even when an assertion
        // fails.
        StandIns.start()
        try {
            ApiInfo.setFWEnvironment("NOAH")
            val app = RuntimeEnvironment.getApplication()
            val dao = App.appComponent.roomDriverDataSource().driverDao()
            // insertPendingReport returns the new row's id. createdAt sets the order the sync
            // works through the reports.
            fun queue(eqId: String, at: Long) = runBlocking(Dispatchers.IO) { dao.insertPendingReport(PendingInspectionReportEntity(heroId = 8,
                apiToken = "token-hero-8", reportJson = """{"EqId":"$eqId","DriverInspectionItem":[]}""", createdAt = at, allImagesUploaded = true)) }
            // Equipment 999 is queued oldest, and the back end is expected to refuse it.
            val unknown = queue("999", 1)
            queue("202", 2)

            OfflineSubmissionHelper.syncPendingReports(app)
            // The first sync must stop at the failed oldest report. Its retryCount becomes 1, both
            // reports stay queued, and the back end records none, so 202 is not sent ahead of it.
            awaitOnMain { runBlocking(Dispatchers.IO) { dao.getPendingReportById(unknown)!!.retryCount } == 1 }
            assertEquals(2, runBlocking(Dispatchers.IO) { dao.getAllPendingReports().size })
            assertTrue(StandIns.backend().reports().isEmpty())

            // Rewriting the stored JSON to equipment 102 gives the retried report an id the back
            // end takes.
            runBlocking(Dispatchers.IO) { dao.updatePendingReport(dao.getPendingReportById(unknown)!!.copy(reportJson = """{"EqId":"102","DriverInspectionItem":[]}""")) }
            OfflineSubmissionHelper.syncPendingReports(app)
            awaitOnMain { runBlocking(Dispatchers.IO) { dao.getAllPendingReports().isEmpty() } }
            // The back end's order shows that the retried report still goes before the newer one.
            assertEquals(listOf("102", "202"), StandIns.backend().reports().map { it.inspection().get("EqId").asString })
        } finally {
            StandIns.stop()
        }
    }
}
