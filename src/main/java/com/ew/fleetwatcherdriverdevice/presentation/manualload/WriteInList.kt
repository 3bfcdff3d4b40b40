/*
 * Shows a selectable, searchable list from the shared WriteInListDataSource and writes the chosen
 * or typed value back into the source's text view. onCreate reads the current value, marks the
 * matching row checked and wires the adapter. It also picks a search background for night or day
 * mode and sets up the layout for the searchOnly or writeIn view type. Search text filters the
 * adapter and typing updates selectedText. A row tap or the Done text calls
 * dismissActivityWithClosure, which writes back according to the closure kind and then clears the
 * data source and finishes.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ew.fleetwatcherdriverdevice.R

class WriteInList : AppCompatActivity() {

    lateinit var listView: ListView
    /**
     * Same list object as WriteInListDataSource.data and as the adapter's list, so checked flags
     * set here show in the rows on the next refresh.
     */
    var writeInListData: ArrayList<WriteInListData> = arrayListOf()
    var writeInTextView: EditText? = null
    /**
     * Value shown in the source field when the screen opened; used to mark the current row and to
     * detect a second tap on it.
     */
    var existingText: String? = null
    /**
     * Value written back on dismiss: the tapped row's text, the typed text, or empty to clear the
     * field.
     */
    var selectedText = ""
    var adapter: WriteInListAdapter? = null
    var writeInSearch : SearchView? = null
    var writeInSectionTitle : TextView? = null
    var writeInTVDone: TextView? = null
    var writeInPageTitle: TextView? = null
    var writeInSearchSection: LinearLayout? = null
    var writeInSearchButton: Button? = null
    var writeInBackButton: Button? = null
    var writeInValueSection: LinearLayout? = null
    /**
     * Id of the tapped row; it is written to closureEditText only for the ManualLoadFillInJobId
     * closure.
     */
    var selectedId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.write_in_list_dialog)

        existingText = WriteInListDataSource.txtView?.text.toString()
        selectedText = WriteInListDataSource.txtView?.text.toString()

        listView = findViewById<ListView>(R.id.writeInListView)

        writeInListData = WriteInListDataSource.data
        // Set checked if it's current
        for (data in writeInListData) {
            // Example: the field shows "Truck 12", so only the row whose primaryText is "Truck 12"
            // is checked; a blank field checks none.
            data.checked = !existingText.isNullOrBlank() && existingText.toString() == data.primaryText
        }

        adapter = WriteInListAdapter(baseContext, writeInListData)
        listView.adapter = adapter

        writeInTextView = findViewById<EditText>(R.id.WriteInValue)
        writeInSearch = findViewById<SearchView>(R.id.WriteInSearch)
        writeInSectionTitle = findViewById<TextView>(R.id.writeInSectionTitle)
        writeInTVDone = findViewById<TextView>(R.id.writeInTVDone)
        writeInPageTitle = findViewById<TextView>(R.id.WriteInPageTitle)
        writeInSearchSection = findViewById<LinearLayout>(R.id.WriteInSearchSection)
        writeInSearchButton = findViewById<Button>(R.id.WriteInSearchButton)
        writeInBackButton = findViewById<Button>(R.id.WriteInBackButton)
        writeInValueSection = findViewById<LinearLayout>(R.id.WriteInValueSection)

        // The editable field starts with the current value, so Done without typing writes the same
        // value back.
        writeInTextView?.setText(WriteInListDataSource.txtView?.text)
        writeInPageTitle?.text = WriteInListDataSource.title

        // Theme handling
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                writeInSearch?.background = ContextCompat.getDrawable(baseContext, R.drawable.search_background_dark)

            }

            else -> {
                writeInSearch?.background = ContextCompat.getDrawable(baseContext, R.drawable.search_background_light)
            }
        }

        // view type / style
        if (WriteInListDataSource.viewType == WriteInListDataSource.ViewType.searchOnly) {
            // searchOnly hides the write-in field and opens the search section at once.
            writeInValueSection?.visibility = View.GONE
            setupSearchBar()

        }
        if (WriteInListDataSource.viewType == WriteInListDataSource.ViewType.writeIn) {

            // Only writeIn gets a Done action, and it commits whatever selectedText holds at that
            // moment.
            writeInTVDone?.setOnClickListener {
                this.dismissActivityWithClosure()
            }
        }

        // OnSearch
        writeInSearch?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // Runs the adapter's prefix filter on the query, then leaves checked only the row
                // whose primaryText equals the query exactly: "Tr" checks nothing, while "Truck
                // 12" checks that row. Returning false leaves the SearchView's own handling in
                // place.
                val adapter = listView.adapter as WriteInListAdapter?
                val filter = adapter?.filter
                filter?.filter(s)
                // set checked
                for (data in writeInListData) {
                    data.checked = data.primaryText == s
                }
                return false
            }

        })

        // OnWrite
        writeInTextView?.addTextChangedListener (object : TextWatcher {
            override fun beforeTextChanged(old: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(new: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke replaces selectedText, so Done writes the typed text even when
                // it matches no row.
                selectedText = new.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // OnListItem
        listView.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->

                parent.getItemAtPosition(position)
                // grab values from view
                selectedText = view.findViewById<TextView>(R.id.write_in_list_text).text.toString()
                // Text and id come from the tapped row's views rather than from writeInListData,
                // because the adapter may be showing a filtered list whose positions differ from
                // the full list.
                selectedId = view.findViewById<TextView>(R.id.write_in_list_id).text.toString()
                val checked = view.findViewById<View>(R.id.write_in_list_checkMark) as TextView
                // check only the selected item
                for (data in writeInListData) {
                    // Check only the rows whose text matches the tapped text.
                    data.checked = data.primaryText == selectedText
                }
                // selecting the current value again clears it
                if (selectedText == existingText) {
                        // Example: the field holds "A" and the user taps "A", so selectedText
                        // becomes "" and the dismiss clears the field; for ManualLoadFillInJobId
                        // the empty text also makes closureEditText "".
                        selectedText = "" // uncheck
                }
                val adapter = listView.adapter as WriteInListAdapter?
                adapter?.notifyDataSetChanged() // refresh list

                // A tap closes the screen at once; there is no separate confirm step.
                dismissActivityWithClosure()

            }
    }

    /**
     * Clears the shared source and finishes; the write-back paths call this only after they have
     * read txtView and closureEditText from the source.
     */
    fun clearDataAndEndActivity() {
        WriteInListDataSource.clearDataSource()
        this.finish()
    }

    /**
     * ManualLoadFillInJobId writes the display text to txtView, and writes the row id, or "" when
     * nothing is selected, to closureEditText. Other closures write back only for the writeIn view
     * type, so a searchOnly tap there leaves txtView unchanged.
     */
    fun dismissActivityWithClosure() {
        // Closure
        if (WriteInListDataSource.closure == WriteInListDataSource.Closure.ManualLoadFillInJobId) {

            WriteInListDataSource.txtView?.text = selectedText

            if (selectedText.isEmpty()) {
                WriteInListDataSource.closureEditText?.setText("")
            } else {
                WriteInListDataSource.closureEditText?.setText(selectedId)
            }

        } else { // else standard
            if (WriteInListDataSource.viewType == WriteInListDataSource.ViewType.writeIn) {
                WriteInListDataSource.txtView?.text = selectedText
            }
        }

        clearDataAndEndActivity()

    }

    /**
     * Toggles the search section based on whether it is currently visible.
     */
    fun writeInSearchClickHandler(view: View) {
        if (writeInSearchSection?.visibility == View.VISIBLE) {
            deActivateSearchBar()
        } else {
            activateSearchBar()
        }
    }

    // shows the search section with a cancel button
    fun setupSearchBar() {
        // While search is open the button reads "cancel" without its icon; in writeIn the value
        // field is hidden so only one input shows.
        writeInSearchButton?.text = "cancel"
        writeInSearchButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        writeInSearchSection?.visibility = View.VISIBLE

        if (WriteInListDataSource.viewType == WriteInListDataSource.ViewType.writeIn) {
            writeInValueSection?.visibility = View.GONE
        }
    }

    /**
     * Expands the SearchView instead of leaving it as an icon and gives it focus so typing goes
     * straight into the query.
     */
    fun activateSearchBar() {
        setupSearchBar()
        writeInSearch?.isFocusable = true
        writeInSearch?.setIconifiedByDefault(false)
        writeInSearch?.setIconified(false)
        writeInSearch?.requestFocusFromTouch()
    }

    /**
     * Reverses setupSearchBar: restores the search icon and hides the search section; in writeIn
     * it shows the value field again.
     */
    fun deActivateSearchBar() {
        writeInSearchButton?.text = ""
        writeInSearchSection?.visibility = View.GONE
        writeInSearch?.isFocusable = false
        writeInSearchButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search, 0)
        if (WriteInListDataSource.viewType == WriteInListDataSource.ViewType.writeIn) {
            writeInValueSection?.visibility = View.VISIBLE
        }
    }

    /**
     * Leaves without writing anything back.
     */
    fun writeInBackClickHandler(view: View) {
       clearDataAndEndActivity()
    }
}
