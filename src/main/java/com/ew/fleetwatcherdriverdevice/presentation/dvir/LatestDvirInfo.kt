/*
 * Result of fetchLatestDvirReportInfo, holding the assembled report URL.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

data class LatestDvirInfo(
    val reportUrl: String?,
)
