package com.bridebex.foundation.map

object GPSUtils {
    /**
     * Checks list for items that have been added or changed between two lists
     * @param originalList: The original list of GPSMarkerInfo from before the recent state change
     * @param updatedList: The Latest GPSMarkerInfo from after a potential state change
     * @return true if there have been elements added, removed, or modified between the two
     */
    @JvmStatic
    fun hasChanged(originalList: List<GPSMarkerInfo>, updatedList: List<GPSMarkerInfo>): Boolean {
        // Lists have different sizes, therefore at least one item has been removed or added
        if (originalList.size != updatedList.size)
            return true

        // The two lists have the same number of elements, check each item in the new list to see it has been
        updatedList.forEach {
            // contains uses GPSMarkerInfo.equals, so only id, coordinates and window info count.
            // Reordering alone reports no change.
            val contains = originalList.contains(it)

            // One of the items in the updated lis was not found in the original. True Change detected!
            if (!contains)
                return true
        }

        // No changes detected. return false
        return false
    }

    /**
     * Values within |delta| of each other compare as 0. NaN fails every range test and falls to
     * the later branches, which order it above every number and make two NaNs equal.
     */
    @JvmStatic
    private fun compareDoubles(d1: Double, d2: Double, delta: Double): Int {
        return if (d1 > d2 + Math.abs(delta)) {
            1
        } else if (d1 < d2 - Math.abs(delta)) {
            -1
        } else if (d1 <= d2 + Math.abs(delta) && d1 >= d2 - Math.abs(delta)) {
            0
        } else if (d1.isNaN()) {
            if (d2.isNaN()) 0 else 1
        } else if (d2.isNaN()) {
            -1
        } else if (d1 == d2) {
            0
        } else if (d1 < d2) {
            -1
        } else 1
    }

    @JvmStatic
    fun hasLocationChanged(originalInfo: GPSMarkerInfo, updatedInfo: GPSMarkerInfo): Boolean {
        // A tolerance of 0.000001 degrees is about 0.11 m of latitude (1 degree ≈ 111 km), so
        // smaller GPS jitter doesn't count as movement.
        val coordsChanged = compareDoubles(originalInfo.latitude, updatedInfo.latitude, 0.000001) != 0 || compareDoubles(originalInfo.longitude, updatedInfo.longitude, 0.000001) != 0


        //TODO: check other attributes
        return coordsChanged
    }
}
