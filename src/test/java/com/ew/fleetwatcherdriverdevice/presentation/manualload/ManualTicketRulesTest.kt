package com.ew.fleetwatcherdriverdevice.presentation.manualload

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manual ticket's required fields, for both forms. */
@RunWith(RobolectricTestRunner::class)
class ManualTicketRulesTest {
    private val complete = linkedMapOf("Ticket number" to "T-1", "Job ID" to "J-1001", "Phase code" to "",
        "Asset" to "TRUCK-101", "Source" to "", "Destination" to "", "Material" to "Gravel", "Net tons" to "20")

    @Test
    fun requiredFields() {
        assertEquals(emptyList<String>(), ManualLoadFragment.missingFields(complete))
        assertEquals(listOf("Ticket number", "Job ID", "Asset", "Material", "Net tons"),
            ManualLoadFragment.missingFields(complete.mapValues { " " }))
        // The shift form has no ticket number; blank optional fields pass.
        assertEquals(listOf("Net tons"), ManualLoadFragment.missingFields(complete - "Ticket number" + ("Net tons" to "")))
    }
}
