/*
 * Holds one list row: its display text, optional subtitle, id and checked state.
 */
package com.ew.fleetwatcherdriverdevice.presentation.manualload

class WriteInListData(

    var id : String? = "",

    var primaryText: String?,

    var checked: Boolean = false,

    var showSecondaryText: Boolean = true,

    var secondaryText: String? = ""
)
