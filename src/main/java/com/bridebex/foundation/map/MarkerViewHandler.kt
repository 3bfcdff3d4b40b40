/*
 * Lets callers choose the layout resource for a marker info window and fill it.
 */
package com.bridebex.foundation.map

import android.app.Activity
import android.view.View
import com.google.android.gms.maps.model.Marker

interface MarkerViewHandler {

    fun setupMarkerInfo(activity: Activity?, view: View, marker: Marker, info: GPSWindowInfo)

    val viewResource: Int
}
