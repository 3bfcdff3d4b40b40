/*
 * Describes one selectable API target and builds its option label.
 */
package com.ew.fleetwatcherdriverdevice.presentation.api

data class ApiInfoData (
    val title: String,
    val endpoint: String,
    val environmentName: String,
    val port: Int? = null
) {
    fun getOptionText(): String {
        // With title "Local" and port 8080 the label is "Local (8080)"; with a null port it is
        // just the title.
        return if (port != null) {
            "$title ($port)"
        } else {
            title
        }
    }
}
