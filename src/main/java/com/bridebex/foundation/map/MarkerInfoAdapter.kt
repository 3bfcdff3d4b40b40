/*
 * Supplies custom info windows for map markers that have a GPSWindowInfo in markerInfoMap, keyed
 * by marker id. On each request the view is inflated fresh from viewHandler.viewResource and
 * filled by viewHandler.
 */
package com.bridebex.foundation.map

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class MarkerInfoAdapter(
    private val activity: Activity,
    private val viewHandler: MarkerViewHandler,
    private val markerInfoMap: Map<String, GPSMarkerInfo>
) : GoogleMap.InfoWindowAdapter {

    private val layoutInflater: LayoutInflater = activity.getLayoutInflater()

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker): View? {
        val windowInfo: GPSWindowInfo? = markerInfoMap[marker.id]?.GPSWindowInfo
        // No entry means null, so the map falls back to its default info window.
        if (windowInfo == null) {
            return null
        }

        val customView = layoutInflater.inflate(viewHandler.viewResource, null)
        viewHandler.setupMarkerInfo(activity, customView, marker, windowInfo)
        return customView
    }
}
