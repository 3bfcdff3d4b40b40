/*
 * Maps a progress fraction, 0 at a and 1 at b, to a point.
 */
package com.bridebex.foundation.map.interpolators

import com.google.android.gms.maps.model.LatLng

interface LocationInterpolator {
    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng
}
