/*
 * Holds one process-wide set of mutable state for a write-in list screen: the view type, a string
 * list, the closure kind, the target text views, a title and data rows. Every caller shares the
 * same values. clearDataSource puts all seven fields back to their starting values.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

import android.widget.EditText
import android.widget.TextView

object WriteInListDataSource {
    var viewType: ViewType = ViewType.writeIn
    var stringArray = mutableListOf<String>()

    var closure: Closure = Closure.None
    var txtView: TextView? = null
    var title: String? = null
    var closureEditText: EditText? = null
    var data = arrayListOf<WriteInListData>()

    enum class Closure {
        ManualLoadFillInJobId,
        None
    }

    /**
     * Assigns fresh empty lists instead of clearing the old ones, so a caller still holding a
     * previous list reference keeps its contents.
     */
    fun clearDataSource() {
        viewType = ViewType.writeIn
        stringArray = mutableListOf<String>()
        closure = Closure.None
        txtView = null
        title = null
        closureEditText = null
        data = arrayListOf<WriteInListData>()
    }

    enum class ViewType {
        searchOnly,
        writeIn,
        None
    }
}
