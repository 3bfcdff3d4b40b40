/*
 * Moves along the great circle between two points. It finds their central angle with the haversine
 * formula, weights both points as unit vectors with spherical linear interpolation factors, and
 * converts the sum back to degrees.
 */
package com.bridebex.foundation.map.interpolators

import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SphericalLocationInterpolator : LocationInterpolator {
    override fun interpolate(fraction: Float, from: LatLng, to: LatLng): LatLng {
        // Conversion to radians
        val fromLat = Math.toRadians(from.latitude)
        val fromLng = Math.toRadians(from.longitude)
        val toLat = Math.toRadians(to.latitude)
        val toLng = Math.toRadians(to.longitude)

        val cosFromLat = cos(fromLat)
        val cosToLat = cos(toLat)

        // Computing Angle
        val angle = computeAngleBetween(fromLat, fromLng, toLat, toLng)

        // sin(theta)
        val sinAngle = sin(angle)
        // A zero angle (the same point) or an angle near 180 degrees (opposite points) makes
        // sinAngle tiny, so dividing by it would blow up; the start point is returned instead.
        if (sinAngle < 1E-6) {
            return from
        }

        // Trigonometric values of angle
        val a = sin((1 - fraction) * angle) / sinAngle
        // At fraction 0 these are a = 1 and b = 0, giving from; at fraction 1 they give to.
        val b = sin(fraction * angle) / sinAngle

        // Compute the Cartesian coordinates of the interpolated point
        val x = a * cosFromLat * cos(fromLng) +
                b * cosToLat * cos(toLng)
        val y = a * cosFromLat * sin(fromLng) +
                b * cosToLat * sin(toLng)
        val z = a * sin(fromLat) + b * sin(toLat)

        // Computing New Points
        val lat = atan2(z, sqrt(x * x + y * y))
        // atan2 keeps longitude in -180..180 degrees.
        val lng = atan2(y, x)
        return LatLng(Math.toDegrees(lat), Math.toDegrees(lng))
    }

    /**
     * Calculate the angle between the two latlngs
     */
    private fun computeAngleBetween(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double): Double {
        val dLat = fromLat - toLat
        val dLng = fromLng - toLng

        // Result is in radians, 0..π.
        return 2.0 * asin(
            sqrt(
                sin(dLat / 2.0).pow(2.0) +
                        cos(fromLat) * cos(toLat) *
                        sin(dLng / 2.0).pow(2.0)
            )
        )
    }
}
