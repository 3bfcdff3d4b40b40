/*
 * Geometry helpers that shift map coordinates. One offsets a LatLng by a distance along each axis.
 * Two others spread out markers that sit at nearly the same spot by nudging their latitude and
 * longitude in place. The spreaders change the given items directly and return nothing, so callers
 * see the new positions on the same objects.
 */
package com.bridebex.foundation.map

import com.bridebex.foundation.extensions.isNear
import com.google.android.gms.maps.model.LatLng

object LocationUtils {
    const val EARTH_RADIUS: Int = 6366198
    const val LOCATION_NEAR_OFFSET: Double = 0.00001
    const val LOCATION_MOVE_OFFSET: Double = 0.00003
    const val LOCATION_INCREMENT: Double = 0.00001

    @Suppress("unused")
    @JvmStatic
    fun getLocationAtDistance(
        location: LatLng,
        latDelta: Double,
        lonDelta: Double
    ): LatLng {
        // Distance divided by radius gives the arc angle in radians, so the deltas must use
        // EARTH_RADIUS's unit; e.g. a latDelta of 6366.198 gives 0.001 rad, about 0.0573 degrees.
        val dLatitude = Math.toDegrees(latDelta / EARTH_RADIUS)
        // A degree of longitude shrinks with cos(latitude); at latitude 60 the same delta gives
        // twice the change, about 0.1146 degrees.
        val dLongitude = Math.toDegrees(lonDelta / (EARTH_RADIUS * Math.cos(Math.toRadians(location.latitude))))
        val newLatitude = location.latitude + dLatitude
        val newLongitude = location.longitude + dLongitude
        return LatLng(newLatitude, newLongitude)
    }

    /**
     * Modifies points that have the same coordinates so that they display in a grid.
     */
    @JvmStatic
    fun modifyDuplicates(
        gpsData: List<GPSMarkerInfo>
    ) {
        // Working copy from which each visited item is removed, so an item is never matched with
        // itself and each pair is found only from the earlier item's side.
        val checkedObjects = ArrayList(gpsData)

        // Moved duplicates stay in the working copy, so later passes compare against their shifted
        // coordinates.
        gpsData.forEachIndexed { _, locationInfo ->
            checkedObjects.remove(locationInfo)

            val duplicates = checkedObjects.filter {
                isNear(it.latitude, locationInfo.latitude, LOCATION_NEAR_OFFSET)
                        && isNear(it.longitude, locationInfo.longitude, LOCATION_NEAR_OFFSET)
            }

            // Index 0 moves 0.00003 south and east, 1 moves 0.00004 north and west, 2 moves
            // 0.00005 south and west, and 3 moves 0.00006 north and east; the growing offset keeps
            // the points apart.
            duplicates.forEachIndexed { integer, duplicate ->
                val offset =
                    LOCATION_MOVE_OFFSET + LOCATION_INCREMENT * integer // Spaces the duplicate points
                duplicate.latitude += offset * if (integer % 2 == 0) -1 else 1 // Alternates south and north
                duplicate.longitude += offset * if (integer % 3 == 0) 1 else -1 // East every third point, otherwise west
            }
        }
    }

    /**
     * Modifies points that have the same coordinates so that they display in a grid.
     */
    @Suppress("unused")
    @JvmStatic
    fun modifyDuplicateMapItems(
        gpsData: List<MapItem>
    ) {
        val checkedObjects = ArrayList(gpsData)

        // Same spreading as modifyDuplicates, applied to each item's gpsMarkerInfo.
        gpsData.forEach { locationInfo ->
            checkedObjects.remove(locationInfo)

            val duplicates = checkedObjects.filter {
                isNear(
                    it.gpsMarkerInfo.latitude,
                    locationInfo.gpsMarkerInfo.latitude,
                    LOCATION_NEAR_OFFSET
                ) && isNear(
                    it.gpsMarkerInfo.longitude,
                    locationInfo.gpsMarkerInfo.longitude,
                    LOCATION_NEAR_OFFSET
                )
            }

            duplicates.forEachIndexed { integer, duplicate ->
                val offset = LOCATION_MOVE_OFFSET + LOCATION_INCREMENT * integer
                duplicate.gpsMarkerInfo.latitude += offset * if (integer % 2 == 0) -1 else 1
                duplicate.gpsMarkerInfo.longitude += offset * if (integer % 3 == 0) 1 else -1
            }
        }
    }
}
