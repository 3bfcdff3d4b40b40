/*
 * Blends latitude and longitude separately; fraction 0.5 between longitudes 170 and -170 gives 0,
 * going the long way rather than across 180.
 */
package com.bridebex.foundation.map.interpolators

import com.google.android.gms.maps.model.LatLng

class LinearLocationInterpolator : LocationInterpolator {

    override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
        val newLatitude = (fraction * (b.latitude - a.latitude)) + a.latitude
        val newLongitude = (fraction * (b.longitude - a.longitude)) + a.longitude
        return LatLng(newLatitude, newLongitude)
    }
}
