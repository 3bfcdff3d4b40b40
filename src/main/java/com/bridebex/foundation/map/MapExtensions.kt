/*
 * Map drawing helpers. One approximates a circle as a ring of LatLng points on a sphere. The other
 * adds a circle to a GoogleMap while absorbing null input and exceptions.
 */
package com.bridebex.foundation.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import timber.log.Timber

@Suppress("unused")
fun coordinatesForCircle(centerLocation: LatLng, radius: Double): ArrayList<LatLng> {
    val d: Double = radius / 6371000 // mean radius of the earth in metres = 6371000
    val lat1: Double = (PI * centerLocation.latitude) / 180.0
    val lon1: Double = (PI * centerLocation.longitude) / 180.0

    // iterate around the circle in steps of 8 degrees
    val pointsForCircle = ArrayList<LatLng>()
    // The 45 bearings run 0, 8, ... 352 degrees; the first point is not repeated at the end, so
    // the ring is open.
    for (i in 0 until 45) {
        val degree = i * 8
        val bearing: Double = (PI * (degree.toDouble())) / 180; // in radian
        // Spherical destination-point formula: travel angular distance d from the center along the
        // bearing; e.g. a radius of 6371 gives d = 0.001 rad.
        var lat2 = asin(sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(bearing));
        val lon2 = lon1 + atan2(
            sin(bearing) * sin(d) * cos(lat1),
            cos(d) - sin(lat1) * sin(lat2)
        )
        lat2 *= 180.0
        lat2 /= PI
        var lon = lon2 * 180
        lon /= PI
        pointsForCircle.add(LatLng(lat2, lon))
    }
    return pointsForCircle
}

fun GoogleMap?.addCircleSafely(circleOptions: CircleOptions?): Circle? {
    // Returns null without touching the map when the map, the options or their center is missing.
    if (this == null || circleOptions == null || circleOptions.center == null) {
        return null
    }
    return try {
        this.addCircle(circleOptions)
    } catch (e: Exception) {
        Timber.e(e, "Failed to add circle to map with options: $circleOptions")
        null
    }
}
