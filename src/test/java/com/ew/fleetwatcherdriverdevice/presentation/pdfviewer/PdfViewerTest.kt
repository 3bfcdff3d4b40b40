/*
 * Opens the PDF viewer through its global navigation action and checks that it shows the named
 * file. A minimal PDF is first written to the activity's cache directory, and the action's
 * filename and filePath arguments point at it.
 */
package com.ew.fleetwatcherdriverdevice.presentation.pdfviewer

import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.ew.fleetwatcherdriverdevice.DriverSession
import com.ew.fleetwatcherdriverdevice.R
import com.github.barteksc.pdfviewer.PDFView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandIns
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfViewerTest {
    @Before fun setUp() = DriverSession.startStandIns()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun pdfViewerOpenedThroughItsActionLoadsTheFile() {
        DriverSession.start()
        val activity = DriverSession.launchMain()
        File(activity.cacheDir, "ticket-1001.pdf").writeText("%PDF-1.4\n%%EOF\n")
        activity.findNavController(R.id.my_nav_host_fragment).navigate(
            R.id.action_global_pdfViewer, bundleOf("filename" to "ticket-1001.pdf", "filePath" to activity.cacheDir.absolutePath))
        // Waits for the PDF view to be created, then expects its text to carry the file name
        // passed in the arguments.
        DriverSession.idle { activity.findViewById<PDFView>(R.id.pdfView) != null }
        assertEquals("ticket-1001.pdf", activity.findViewById<PDFView>(R.id.pdfView).text.toString())
    }
}
