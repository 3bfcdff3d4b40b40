/*
 * Goes through the truck, tractor and trailer choice screens with a Device session. Each test logs
 * in, picks equipment by its shown name and answers any dialog with its positive button. It then
 * reads device.asset(), the shown text views, or the form fields the app posted in
 * driver_equipment_associate or customer_equipment_list. @After closes the device after every
 * test.
 */
package com.ew.fleetwatcherdriverdevice.presentation.chooseTruck

import android.content.DialogInterface
import android.widget.TextView
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.presentation.main.Device
import com.ew.fleetwatcherdriverdevice.presentation.main.Device.Companion.EVE
import com.ew.fleetwatcherdriverdevice.presentation.main.Device.Companion.EVE_PASS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TruckChoiceTest {
    private val device = Device()

    @After
    fun close() = device.close()

    /**
     * Reads the shown text of a view on the current activity by its id.
     */
    private fun text(id: Int) = device.activity.findViewById<TextView>(id).text.toString()

    @Test
    fun aTruckIsChosenFromTheListAndDrivenAway() {
        device.launch().drivingTruck101()
        assertEquals("TRUCK-101", device.asset())
        // single() also proves that the association was posted exactly once.
        assertEquals("true", device.requests("driver_equipment_associate").single().form()["force_couple"])
    }

    @Test
    fun theCompanyChosenDecidesTheTrucksListed() {
        device.launch().logInToTrucks(EVE, EVE_PASS, company = "Acme Paving")
        // last() takes the list fetched after the company was chosen. The same id must also be
        // stored in prefs as custIdAssociateId.
        assertEquals("12", device.requests("customer_equipment_list").last().form()["custid"])
        assertEquals(12, device.activity.prefs.custIdAssociateId)
    }

    @Test
    fun aTruckNotAuthorizedIsTakenWhenTheDriverInsists() {
        device.launch().logInToTrucks(EVE, EVE_PASS, company = "Acme Paving")
        device.clickText("TRUCK-102")
        // Picking TRUCK-102 brings up a dialog first. Its positive button goes ahead with the
        // truck.
        device.press(device.awaitDialog(), DialogInterface.BUTTON_POSITIVE)
        device.awaitAt(R.id.readyToGoFragment)
        device.await("TRUCK-102") { device.asset() == "TRUCK-102" }
        assertEquals("102", device.requests("driver_equipment_associate").single().form()["eqid"])
    }

    @Test
    fun aTractorIsTakenWithTheTrailersAdded() {
        device.launch().logInToTrucks(EVE, EVE_PASS, company = "Baker Aggregates")
        device.awaitAt(R.id.chooseNewTrailerTractorFragment)
        device.clickText("TRACTOR-201")
        device.click(R.id.btnAddTrailer)
        device.clickText("TRAILER-301")
        device.click(R.id.btnStartDriving)
        device.awaitAt(R.id.readyToGoFragment)
        // The asset name joins tractor and trailer with " - ".
        device.await("tractor and trailer") { device.asset() == "TRACTOR-201 - TRAILER-301" }
        // trailer_ids carries the trailer's number, 301 for TRAILER-301.
        assertEquals("301", device.requests("driver_equipment_associate").single().form()["trailer_ids"])
    }

    @Test
    fun aTrailerHitchedElsewhereWaitsForTheDriversAnswer() {
        device.launch().logInToTrucks(EVE, EVE_PASS, company = "Baker Aggregates")
        device.awaitAt(R.id.chooseNewTrailerTractorFragment)
        device.clickText("TRACTOR-201")
        device.click(R.id.btnAddTrailer)
        device.clickText("TRAILER-302")
        val ask = device.awaitDialog()
        // While the dialog is open, TRAILER-302 is not yet shown as chosen.
        assertNotEquals("TRAILER-302", text(R.id.tvCurrentlyChosenTrailer1))
        // Yes: the tractor it is hitched to comes with it.
        device.press(ask, DialogInterface.BUTTON_POSITIVE)
        // Answering yes replaces the chosen TRACTOR-201 with TRACTOR-202.
        assertEquals("TRACTOR-202", text(R.id.tvCurrentlyChosenTruck))
        assertEquals("TRAILER-302", text(R.id.tvCurrentlyChosenTrailer1))
    }
}
