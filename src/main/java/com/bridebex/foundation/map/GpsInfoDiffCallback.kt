package com.bridebex.foundation.map

import com.bridebex.foundation.models.DiffComparator

/**
 * Pairs markers by id; a paired marker changed when its position or window info differs.
 */
class GpsInfoDiffCallback : DiffComparator<GPSMarkerInfo> {
    override fun areItemsTheSame(oldItem: GPSMarkerInfo, newItem: GPSMarkerInfo): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: GPSMarkerInfo, newItem: GPSMarkerInfo): Boolean =
        !GPSUtils.hasLocationChanged(oldItem, newItem) && oldItem.GPSWindowInfo == newItem.GPSWindowInfo
}
