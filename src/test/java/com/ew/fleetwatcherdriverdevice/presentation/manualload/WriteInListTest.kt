/*
 * Checks the write-in picker activity. It must show the configured title, and clicking a row must
 * write that row's description into the target TextView and its id into the job-id EditText. The
 * activity then finishes and clears its target. Every input reaches the activity through static
 * fields of WriteInListDataSource, so they are all set before the activity is built.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.ew.fleetwatcherdriverdevice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WriteInListTest {
    @Test
    fun pickedRowIsWrittenBackWithItsJobId() {
        val app = RuntimeEnvironment.getApplication()
        val project = TextView(app)
        val jobId = EditText(app)
        WriteInListDataSource.title = "Project"
        WriteInListDataSource.txtView = project
        WriteInListDataSource.closureEditText = jobId
        WriteInListDataSource.closure = WriteInListDataSource.Closure.ManualLoadFillInJobId
        WriteInListDataSource.data = arrayListOf(WriteInListData("J-1001", "Main Street Paving"), WriteInListData("J-1002", "North Quarry"))
        val activity = Robolectric.buildActivity(WriteInList::class.java).setup().get()
        assertEquals("Project", activity.findViewById<TextView>(R.id.WriteInPageTitle).text)

        val list = activity.findViewById<ListView>(R.id.writeInListView)
        // The list is given a size so its rows exist as child views for the shadow's item click.
        // Position 1 picks the second entry, J-1002 with its description.
        list.layout(0, 0, 480, 800)
        shadowOf(list).performItemClick(1)

        assertEquals(listOf("North Quarry", "J-1002"), listOf(project.text.toString(), jobId.text.toString()))
        assertTrue(activity.isFinishing)
        assertEquals(null, WriteInListDataSource.txtView)
    }
}
