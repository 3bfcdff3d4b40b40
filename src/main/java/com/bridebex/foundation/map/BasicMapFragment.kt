/*
 * Specializes MapsFragment into a plain map that places markers without transforming them first.
 * newInstance packs the marker list and optional settings into the fragment arguments. onCreate
 * builds a main-thread Handler, which resetMapWithMarker later uses to stage its work.
 * addMarkersToMap rebuilds the shared marker collections from gpsObjects. resetMapWithMarker
 * clears those collections, moves the camera, then adds a single marker and opens its info window.
 */
package com.bridebex.foundation.map

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

open class BasicMapFragment : MapsFragment() {

    lateinit var handler: Handler

    companion object {
        @JvmStatic
        fun newInstance(
                gpsInfos: ArrayList<GPSMarkerInfo>,
                enableHybridOption: Boolean? = null,
                viewAllMarkers: Boolean? = null,
                defaultZoom: Float? = null
        ): BasicMapFragment {

            val fragment = BasicMapFragment()

            val bundle = Bundle()
            bundle.putSerializable(BundleKeys.GPS_INFO, gpsInfos)
            // Each optional setting is written only when it is non-null, so a null argument leaves
            // its key out of the bundle instead of storing false or zero.
            enableHybridOption?.run { bundle.putBoolean(BundleKeys.MAP_INFO, this) }
            viewAllMarkers?.run { bundle.putBoolean(BundleKeys.VIEW_ALL, this) }
            defaultZoom?.run { bundle.putFloat(BundleKeys.GPS_DEFAULT_ZOOM, this) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the main looper so the delayed callbacks in resetMapWithMarker touch the map on
        // the UI thread; calling resetMapWithMarker before onCreate fails on this uninitialized
        // field, and the catch there only logs it.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onMapInitialized() {
    }

    override fun transformGpsInfo(info: GPSMarkerInfo) {
    }

    override fun addMarkersToMap() {
        // initialize new collections / clear old data
        markerLocations = ArrayList()
        markerRadius = HashMap()
        mapMarkerCircles = HashMap()
        mapMarkers = HashMap()

        // add marker to map
        gpsObjects?.forEach { gpsInfo ->
            try {
                // Each marker is tried on its own, so one bad entry is logged and skipped while
                // the rest are still added.
                processAndAddMarker(gpsInfo)
            } catch (e: Exception) {
                Timber.e(e, "Failed to add marker to map")
            }
        }
    }

    fun resetMapWithMarker(gpsInfo: GPSMarkerInfo) {
        try {
            mapMarkers?.clear()
            markerRadius?.clear()
            markerLocations?.clear()
            map?.clear()

            // goto location
            gotoLocation(gpsInfo)

            // Work runs in two 500 ms steps: the marker is added half a second after the camera
            // move starts, and its info window opens half a second after that, about one second in
            // all. Each step re-checks map and isVisible because the fragment may have been hidden
            // or torn down in the meantime.
            handler.postDelayed({
                if (map == null || !isVisible) return@postDelayed

                // transform gpsinfo and add to map
                transformGpsInfo(gpsInfo)
                val marker = processAndAddMarker(gpsInfo)

                handler.postDelayed({
                    if (map == null || !isVisible || marker == null) return@postDelayed
                    // show info
                    marker.showInfoWindow()
                }, 500)
            }, 500
            )
        } catch (e: Exception) {
            Timber.e(e, "Failed to add marker to map")
        }
    }

    open fun gotoLocation(gpsInfo: GPSMarkerInfo?) {
        // Does nothing when either the info or the map is missing; otherwise it zooms to
        // MapsFragment.DEFAULT_ZOOM.
        gpsInfo ?: return
        map ?: return

        // get latlng
        val latLng = LatLng(gpsInfo.latitude, gpsInfo.longitude)

        // goto location
        map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, MapsFragment.DEFAULT_ZOOM))
        // Opens the info window of a marker already placed under the same id, if there is one.
        mapMarkers!![gpsInfo.id]?.showInfoWindow()
    }
}
