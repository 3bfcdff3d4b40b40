package com.bridebex.foundation.map

/**
 * An item placed on a map through its marker info.
 */
interface MapItem {
    val gpsMarkerInfo: GPSMarkerInfo
}
