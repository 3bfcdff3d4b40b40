/*
 * Renders GPSMarkerInfo items for a ClusterManager, choosing each marker's icon, anchor and
 * z-index and drawing an optional radius circle. As markers render, it fills two maps the caller
 * supplies: one from item id to Marker and one from marker id to item. Circles are kept in a
 * private map keyed by item id. Clustering depends on the last camera zoom seen by a listener set
 * in the constructor. When items fold into a cluster, their circles are removed and
 * onClusterCallback receives the cluster's items.
 */
package com.bridebex.foundation.map

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import java.util.UUID

/**
 * DefaultClusterRenderer that takes marker icons and radius circles from GPSMarkerInfo items.
 */
class MapWithMarkerRenderer : DefaultClusterRenderer<GPSMarkerInfo> {

    /**
     * Stays at 0 until the camera first moves, so until then any cluster with more than one item
     * is grouped when zoomThreshold is at least 0.
     */
    private var currentZoom: Float = 0f
    private val map: GoogleMap
    private val zoomThreshold: Float
    private val zIndex: Float
    private val shouldCluster: Boolean
    var clusterColor: Int? = null

    private val markerMap: MutableMap<UUID, Marker>
    private val markerInfoMap: MutableMap<String, GPSMarkerInfo>
    /**
     * Circles are added directly to the map, not through the cluster manager, so this map is the
     * only handle for removing them.
     */
    private val markerRadiusMap: MutableMap<UUID, Circle> = HashMap()
    var onClusterCallback: ((Collection<GPSMarkerInfo>) -> Unit)? = null

    constructor(
        context: Context,
        map: GoogleMap, clusterManager: ClusterManager<GPSMarkerInfo>,
        markerMap: MutableMap<UUID, Marker>,
        markerInfoMap: MutableMap<String, GPSMarkerInfo>,
        zoomThreshold: Float,
        zIndex: Float = 2f,
        shouldCluster: Boolean = true
    ) : super(context, map, clusterManager) {
        this.map = map
        this.markerMap = markerMap
        this.markerInfoMap = markerInfoMap
        this.zoomThreshold = zoomThreshold
        this.zIndex = zIndex
        this.shouldCluster = shouldCluster

        // This sets the map's single camera-move listener, replacing any listener set before.
        map.setOnCameraMoveListener {
            currentZoom = map.cameraPosition.zoom
        }
    }

    override fun onClusterItemRendered(clusterItem: GPSMarkerInfo, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        markerMap[clusterItem.id] = marker
        markerInfoMap[marker.id] = clusterItem
    }

    override fun onBeforeClusterItemRendered(item: GPSMarkerInfo, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        val bitmapDescriptor =
            when {
                // Icon precedence: a resource id other than -1 comes first, then a bitmap, then
                // the default pin tinted with markerHue.
                item.markerRes != -1 -> {
                    BitmapDescriptorFactory.fromResource(item.markerRes!!)
                }
                item.hasMarkerBitmap() -> {
                    val bitmap = item.bitmap()!!
                    BitmapDescriptorFactory.fromBitmap(bitmap)
                }
                else -> {
                    BitmapDescriptorFactory.defaultMarker(item.markerHue)
                }
            }

        markerOptions.icon(bitmapDescriptor)
        if (item.centerPin) {
            markerOptions.anchor(0.5f, 0.5f)
        }
        markerOptions.zIndex(item.zIndex ?: zIndex)

        if (item.circleOptions != null) {
            // Drops the item's earlier circle first, so rendering the same item again does not
            // stack circles.
            markerRadiusMap[item.id]?.remove()
            map.addCircleSafely(item.circleOptions!!)?.let {
                markerRadiusMap[item.id] = it
            }
        }
    }

    override fun onClusterRendered(cluster: Cluster<GPSMarkerInfo>, marker: Marker) {
        super.onClusterRendered(cluster, marker)

        if (markerRadiusMap.isNotEmpty()) {
            cluster.items?.forEach {
                markerRadiusMap[it.id]?.let { circle ->
                    circle.remove()
                    markerRadiusMap.remove(it.id)
                }
            }
        }
        cluster.items?.let { onClusterCallback?.invoke(it) }
    }

    override fun shouldRenderAsCluster(cluster: Cluster<GPSMarkerInfo>): Boolean {
        // E.g. with a threshold of 12, a 3-item cluster groups at zoom 11 or 12 but shows separate
        // markers at zoom 13; a single item never clusters.
        return shouldCluster && (currentZoom <= zoomThreshold) && cluster.size > 1
    }

    override fun getColor(clusterSize: Int): Int {
        // A set clusterColor applies to every cluster size.
        return clusterColor ?: super.getColor(clusterSize)
    }

    fun clearCircles() {
        markerRadiusMap.values.forEach { it.remove() }
        markerRadiusMap.clear()
    }
}
