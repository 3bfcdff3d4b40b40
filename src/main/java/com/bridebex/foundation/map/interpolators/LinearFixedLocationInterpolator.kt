package com.bridebex.foundation.map.interpolators

import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs

class LinearFixedLocationInterpolator : LocationInterpolator {

    override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
        val newLatitude = (fraction * (b.latitude - a.latitude)) + a.latitude

        var dif = b.longitude - a.longitude

        // We need to normalize the difference, e.g. from 10 to 350 you should actually go to -10
        if (abs(dif) > 180) {
            // Takes the short way across the antimeridian: from 170 to -170, -340 becomes 20, so
            // the marker moves east.
            dif -= Math.signum(dif) * 360
        }

        // Values past 180 are left to LatLng, which wraps longitude.
        val newLongitude = fraction * dif + a.longitude

        return LatLng(newLatitude, newLongitude)
    }
}
