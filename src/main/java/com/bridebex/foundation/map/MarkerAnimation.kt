/*
 * Slides a map marker from its current position to a target over two seconds by re-posting one
 * Runnable on the main looper about every 16 ms. Each frame turns elapsed time into a 0..1
 * progress, eases it, and asks the given LocationInterpolator for the point in between.
 */
package com.bridebex.foundation.map

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.bridebex.foundation.map.interpolators.LocationInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

object MarkerAnimation {

    @JvmStatic
    fun animateMarkerToNewPosition(marker: Marker, finalPosition: LatLng, latLngInterpolator: LocationInterpolator) {
        val startPosition = marker.position
        val handler = Handler(Looper.getMainLooper())
        val start = SystemClock.uptimeMillis()
        val interpolator: Interpolator = AccelerateDecelerateInterpolator()
        val durationInMs = 2000f

        handler.post(object : Runnable {
            internal var elapsed: Long = 0
            internal var t: Float = 0f
            internal var v: Float = 0f

            override fun run() {
                // Calculate progress using interpolator, capped at 1
                elapsed = SystemClock.uptimeMillis() - start
                // Progress clamps at 1: after 2500 ms, 2500 / 2000 = 1.25 becomes 1f, which also
                // ends the loop.
                t = (elapsed / durationInMs).takeIf { it < 1f } ?: 1f
                v = interpolator.getInterpolation(t)
                marker.position = latLngInterpolator.interpolate(v, startPosition, finalPosition)

                // Repeat till progress is complete.
                if (t < 1) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16)
                } else {
                    // Snaps exactly onto the target, so the end point does not depend on
                    // interpolator rounding.
                    marker.position = finalPosition
                }
            }
        })
    }
}
