/*
 * Shows a list of marker infos on a Google map through a ClusterManager, and keeps lookups from
 * each info id to its Marker and from each Marker id back to its info so that updates, clicks and
 * info windows can find each other. The overriding addMarkersToMap() has to run before the other
 * methods, because it creates the cluster manager, the renderer and the lookup maps they all use.
 * Updates go through updateMarkers, which either rebuilds everything or diffs the new list against
 * gpsObjects and applies the inserts, removals and changes. The nested Builder writes its options
 * into the fragment's argument Bundle, and the fragment reads them back by key.
 */
package com.bridebex.foundation.map

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bridebex.foundation.extensions.diffLists
import com.bridebex.foundation.map.interpolators.LinearLocationInterpolator
import com.bridebex.foundation.models.DiffCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import timber.log.Timber
import java.util.UUID

/**
 * MWIMF - map with info markers fragment
 *
 */
open class MapWithInfoMarkersFragment : MapsFragment() {
    /**
     * Reads the "should_cluster" argument that Builder.build writes, and is true when there are no
     * arguments or the key is missing; the value is handed to the renderer.
     */
    private val cluster: Boolean by lazy { arguments?.getBoolean("should_cluster", true) ?: true }
    lateinit var clusterManager: ClusterManager<GPSMarkerInfo>
    protected lateinit var clusterRenderer: MapWithMarkerRenderer
    /**
     * markerMap is keyed by info id and markerInfoMap by the Marker's own id string; the renderer
     * gets these same instances, so both must be changed together, as updateMarkerInfo and the
     * removed callback do.
     */
    lateinit var markerMap: MutableMap<UUID, Marker>
    protected lateinit var markerInfoMap: MutableMap<String, GPSMarkerInfo>
    protected var viewHandler: MarkerViewHandler? = null
    private var hideNavOptionsOnMarkerSelection = false
    /**
     * Main-looper handler, used only for the delayed info window in viewLocations.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Circle drawn around the last clicked marker, built from that marker's selection circle options.
     */
    private var singleSelectionCircle: Circle? = null

    /**
     * Sets up the cluster manager and its renderer and adds the initial markers.
     */
    override fun addMarkersToMap() {
        // Fresh collections are created here, so calling this again drops every earlier lookup;
        // the cluster manager below is replaced as well.
        markerLocations = ArrayList()
        markerMap = HashMap()
        markerInfoMap = HashMap()
        mapMarkers = HashMap()

        //Clustering on map Load
        val algorithm = NonHierarchicalDistanceBasedAlgorithm<GPSMarkerInfo>()

        //Max distance between clustered items may be tweaked for a better UX for your project
        algorithm.maxDistanceBetweenClusteredItems = 32
        clusterManager = ClusterManager(context, map)
        // The renderer gets the same markerMap and markerInfoMap instances, so entries it adds are
        // visible here too.
        clusterRenderer = MapWithMarkerRenderer(
            requireContext(), map!!, clusterManager, markerMap, markerInfoMap,
            DEFAULT_ZOOM, 2f, cluster
        )

        clusterManager.apply {
            this.algorithm = algorithm
            renderer = clusterRenderer
            // A cluster click gathers the position of each item in the cluster and fits the camera
            // to them; returning true marks the click as handled.
            setOnClusterClickListener {
                val locations: MutableList<LatLng> = ArrayList()
                for (item in it.items) {
                    locations.add(item.position)
                }
                viewMarkers(locations, true, false)
                true
            }
        }
        // ClusterManager listens for camera idle so it can recluster after the zoom changes.
        map!!.setOnCameraIdleListener(clusterManager)
        // The selection circle is redrawn first, and then the cluster manager's click result
        // becomes the listener's result.
        map!!.setOnMarkerClickListener {
            this.onSingleMarkerClicked(it)
            clusterManager.onMarkerClick(it)
        }
        // Any gpsObjects already present when the map loads are shown straight away.
        if (gpsObjects != null) {
            markerLocations!!.clear()
            addMarkersToMap(gpsObjects!!)
        }
    }

    /**
     * Adds the markers to the cluster manager and records their locations
     */
    protected fun addMarkersToMap(gpsInfos: List<GPSMarkerInfo>) {
        // Needs the overriding addMarkersToMap() to have run first; otherwise the lateinit
        // clusterManager throws and markerLocations may be null.
        for (info in gpsInfos) {
            markerLocations!!.add(info.position())
        }
        clusterManager!!.addItems(gpsInfos)
        clusterManager!!.cluster()
    }

    /**
     * Used for adding markers between load of map
     */
    protected fun addMarkerToMap(gpsInfo: GPSMarkerInfo) {
        // Any exception, such as the one thrown when clusterManager is not yet initialized before
        // the map loads, is logged rather than thrown.
        try {
            clusterManager.addItem(gpsInfo)
            clusterManager.cluster()
        } catch (e: Exception) {
            Timber.e(e, "Failed to add marker to map")
        }
    }

    /**
     * Picks the icon in this order: the resource when markerRes is not -1, then the info's bitmap,
     * then a default marker tinted with markerHue; it then records the lookup in both directions.
     */
    protected fun updateMarkerInfo(marker: Marker, gpsInfo: GPSMarkerInfo) {
        val markerIcon: BitmapDescriptor =
            if (gpsInfo.markerRes != -1) {
                BitmapDescriptorFactory.fromResource(gpsInfo.markerRes)
            } else if (gpsInfo.hasMarkerBitmap()) {
                val bitmap = gpsInfo.bitmap()
                BitmapDescriptorFactory.fromBitmap(bitmap!!)
            } else {
                BitmapDescriptorFactory.defaultMarker(gpsInfo.markerHue)
            }

        marker.let {
            it.setIcon(markerIcon)
            it.title = gpsInfo.title
        }

        markerMap[gpsInfo.id] = marker
        markerInfoMap[marker.id] = gpsInfo
    }

    /**
     * Creates the marker view handler from the arguments if needed and sets up the info windows.
     */
    override fun onMapInitialized() {
        // The handler class stored under "info_handler" is created with its no-argument
        // constructor. If that fails, the error is logged and viewHandler stays null, so no info
        // window adapter is set. A viewHandler assigned before this point is kept and the argument
        // is ignored.
        if (viewHandler == null && requireArguments().containsKey("info_handler")) {
            val handlerClass =
                requireArguments().getSerializable("info_handler") as Class<*>
            try {
                viewHandler = handlerClass.newInstance() as MarkerViewHandler
            } catch (e: Exception) {
                Timber.e(e, "Threw exception while creating handler")
            }
        }
        if (viewHandler != null) {
            map!!.setInfoWindowAdapter(MarkerInfoAdapter(requireActivity(), viewHandler!!, markerInfoMap))
        }
        // Applies a hide request made before the map was ready.
        if (hideNavOptionsOnMarkerSelection) {
            map!!.uiSettings.isMapToolbarEnabled = false
        }
    }

    /**
     * May be called before the map is ready; the setting is then applied in onMapInitialized
     */
    fun hideNavOptionsOnMarkerSelection(hide: Boolean) {
        // With no map yet this does nothing now; the flag is applied in onMapInitialized.
        map?.uiSettings?.isMapToolbarEnabled = !hide
        hideNavOptionsOnMarkerSelection = hide
    }

    /**
     * Updates a single marker on the map, and moves the view to its location
     */
    fun updateMapMarkers(gpsInfo: GPSMarkerInfo) {
        // The single info goes through the same diff as a full list, and then the camera moves to
        // it.
        val updatedMapMarkers = ArrayList<GPSMarkerInfo>(1)
        updatedMapMarkers.add(gpsInfo)
        updateMapMarkers(updatedMapMarkers)
        gotoLocation(gpsInfo)
    }

    /**
     * This should be called to update any of the objects displayed on the map.
     * The Map items are diffed with the previous state to determine which to update.
     *
     */
    fun updateMapMarkers(updatedMapMarkers: List<GPSMarkerInfo>) {
        updateMarkers(updatedMapMarkers, false)
    }

    fun updateMarkers(updatedMapMarkers: List<GPSMarkerInfo>, forced: Boolean) {
        // A forced call or an empty previous list takes the full rebuild: cluster items and every
        // lookup are cleared, gpsObjects is replaced by a copy of the new list, and all items are
        // added.
        if (forced || gpsObjects!!.isEmpty()) {
            clusterManager.clearItems()
            markerMap.clear()
            markerInfoMap.clear()
            markerLocations!!.clear()
            gpsObjects = updatedMapMarkers.toMutableList()
            addMarkersToMap(updatedMapMarkers)
            return
        }
        // Otherwise diffLists compares the previous gpsObjects with the new list using
        // GpsInfoDiffCallback and reports the inserted, removed and changed groups to the
        // callbacks below.
        gpsObjects!!.diffLists(updatedMapMarkers, GpsInfoDiffCallback(),
            object : DiffCallback<List<GPSMarkerInfo>> {
                override fun inserted(item: List<GPSMarkerInfo>) {
                    item.forEach { transformGpsInfo(it) }
                    addMarkersToMap(item)
                }

                override fun removed(item: List<GPSMarkerInfo>) {
                    for (i in item) {
                        // The Marker is found through its info id first, so that its id can be
                        // cleared from markerInfoMap before the id entry goes.
                        val marker = markerMap[i.id]
                        if (marker != null) {
                            markerInfoMap.remove(marker.id)
                        }
                        clusterManager.removeItem(i)
                        markerMap.remove(i.id)
                        // LatLng compares by value, so this removes the first stored location
                        // equal to the item's coordinates.
                        markerLocations!!.remove(LatLng(i.latitude, i.longitude))
                    }
                    // The map is reclustered once, after all removals.
                    clusterManager.cluster()
                }

                override fun changed(originalItems: List<GPSMarkerInfo>, updatedItems: List<GPSMarkerInfo>) {
                    // Originals and updates are paired by index, so updatedItems must be at least
                    // as long as originalItems; the !! below throws when no Marker is recorded for
                    // an updated id.
                    for (i in originalItems.indices) {
                        val updatedInfo = updatedItems[i]
                        transformGpsInfo(updatedInfo)

                        val originalPickup = originalItems[i]
                        val marker = markerMap[updatedInfo.id]!!
                        updateMarkerInfo(marker, updatedInfo)
                        // The cluster manager's item is swapped for the new object; no cluster()
                        // call follows here.
                        clusterManager.removeItem(originalPickup)
                        clusterManager.addItem(updatedInfo)

                        // Only a moved item has its old location replaced in markerLocations, and
                        // its Marker slides to the new point instead of jumping.
                        if (GPSUtils.hasLocationChanged(originalPickup, updatedInfo)) {
                            val latLng = LatLng(updatedInfo.latitude, updatedInfo.longitude)
                            markerLocations!!.remove(LatLng(originalPickup.latitude, originalPickup.longitude))
                            markerLocations!!.add(latLng)
                            MarkerAnimation.animateMarkerToNewPosition(marker, latLng, LinearLocationInterpolator())
                        }
                    }
                }
            })

        // A copy of the new list becomes the baseline for the next diff, so later changes to the
        // caller's list don't affect it.
        gpsObjects = updatedMapMarkers.toMutableList()
    }

    protected open fun onSingleMarkerClicked(marker: Marker) {
        // The previous circle is removed first, so at most one selection circle is shown; a marker
        // with no info or no circle options leaves none.
        singleSelectionCircle?.remove()
        val info = markerInfoMap[marker.id]
        if (info != null) {
            info.selectionCircleOptions?.let {
                // The returned circle is kept so that the next click can remove it.
                singleSelectionCircle = map.addCircleSafely(it)
            }
        }
    }

    /**
     * Safe to call with a null gpsInfo or before the map is ready
     */
    fun gotoLocation(gpsInfo: GPSMarkerInfo?) {
        if (gpsInfo != null && map != null) {
            val latLng = LatLng(gpsInfo.latitude, gpsInfo.longitude)
            map!!.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM))
            // The info window and selection circle appear only when a Marker is recorded for the
            // info's id.
            val marker = markerMap!![gpsInfo.id]
            if (marker != null) {
                marker.showInfoWindow()
                onSingleMarkerClicked(marker)
            }
        }
    }

    /**
     * Goto a gps object already contained in the map
     */
    fun gotoLocation(gpsMarkerId: UUID) {
        // The Marker is found by info id and then its info by Marker id; an unknown id throws at
        // the !!.
        val marker = markerMap[gpsMarkerId]
        gotoLocation(markerInfoMap[marker!!.id])
    }

    /**
     * Clusters the given marker locations and moves the map to fit all the specified markers.
     * The info window of the first marker is shown when showInfoWindow is set
     *
     */
    fun viewLocations(gpsInfos: List<GPSMarkerInfo>?, animateChange: Boolean, showInfoWindow: Boolean = true) {
        // Replaces the cluster items and markerLocations with the given list, but leaves
        // gpsObjects and the lookup maps as they are; gpsInfos must not be null once the map
        // exists.
        if (map != null) {
            clusterManager.clearItems()
            markerLocations!!.clear()

            addMarkersToMap(gpsInfos!!)
            viewMarkers(markerLocations, animateChange)
            if (showInfoWindow && gpsInfos.isNotEmpty()) {
                // After 200 ms on the main thread, the first item's Marker, if one is recorded by
                // then, shows its info window and selection circle.
                handler.postDelayed({
                    val marker = markerMap!![gpsInfos[0].id]
                    if (marker != null) {
                        marker.showInfoWindow()
                        onSingleMarkerClicked(marker)
                    }
                }, 200)
            }
        }
    }

    fun viewAllLocations() {
        // Passes gpsObjects, so a null list throws at the !! in viewLocations.
        viewLocations(gpsObjects, false)
    }

    /**
     * Hook for adjusting a marker info before it is shown; does nothing by default
     */
    override fun transformGpsInfo(info: GPSMarkerInfo) {}

    /**
     * Collects the fragment's options; build writes only the options that were set into the
     * arguments, since zero ints and null values are skipped.
     */
    class Builder {
        private var viewAllOnLoad: Boolean = false
        private var markerInfoObjects: ArrayList<GPSMarkerInfo>? = null
        private var zoomToFitPadding: Int? = null
        private var defaultZoom: Float? = null
        private var mapTypeButtonId: Int = 0
        private var setMapTypeMapDrawable: Int = 0
        private var setMapTypeSatelliteDrawable: Int = 0
        private var mapTypeButtonLayout: Int = 0
        private var cluster: Boolean = true
        private var handler: Class<out MarkerViewHandler>? = null

        fun markerHandler(markerHandler: Class<out MarkerViewHandler>): Builder {
            this.handler = markerHandler
            return this
        }

        fun markerInfoList(markerInfoArrayList: ArrayList<GPSMarkerInfo>): Builder {
            this.markerInfoObjects = markerInfoArrayList
            return this
        }

        fun defaultZoom(defaultZoom: Float): Builder {
            this.defaultZoom = defaultZoom
            return this
        }

        /**
         * Whether the markers are clustered; defaults to true
         */
        fun clusterLocations(cluster: Boolean): Builder {
            this.cluster = cluster
            return this
        }

        fun viewAllOnLoad(viewAllOnLoad: Boolean): Builder {
            this.viewAllOnLoad = viewAllOnLoad
            return this
        }

        /**
         * Specifies the layout containing the map type button
         */
        fun mapTypeButtonLayout(layout: Int): Builder {
            this.mapTypeButtonLayout = layout
            return this
        }

        /**
         * The button to toggle by clicking it
         * Must be within the currently set layout
         */
        fun mapTypeButtonResourceId(resourceId: Int): Builder {
            this.mapTypeButtonId = resourceId
            return this
        }

        /**
         * Drawable used for the map type
         */
        fun mapButtonDrawable(icActionMap: Int): Builder {
            this.setMapTypeMapDrawable = icActionMap
            return this
        }

        /**
         * Padding used when zooming to fit the markers
         */
        fun paddingForZoomToFit(padding: Int): Builder {
            this.zoomToFitPadding = padding
            return this
        }

        /**
         * Drawable used for the satellite type
         */
        fun satelliteButtonDrawable(icActionSatellite: Int): Builder {
            this.setMapTypeSatelliteDrawable = icActionSatellite
            return this
        }

        fun build(): MapWithInfoMarkersFragment {
            val infoMapsFragment = MapWithInfoMarkersFragment()
            return build(infoMapsFragment)
        }

        /**
         * Reuses any existing arguments, so earlier keys survive unless they are overwritten;
         * "view_all" and "should_cluster" are always written.
         */
        fun <MapFragment : MapWithInfoMarkersFragment> build(fragment: MapFragment): MapFragment {
            val args = fragment.arguments ?: Bundle()
            args.putBoolean("view_all", viewAllOnLoad)
            args.putBoolean("should_cluster", cluster)
            handler?.let {
                args.putSerializable("info_handler", it)
            }
            markerInfoObjects?.let {
                args.putSerializable("gps_info", it)
            }
            defaultZoom?.let {
                args.putFloat("gps_default_zoom", it)
            }

            // Zero means unset here, so a resource id of 0 is never stored.
            if (mapTypeButtonId != 0) {
                args.putInt("map_type_button_id", mapTypeButtonId)
            }
            if (setMapTypeMapDrawable != 0) {
                args.putInt("type_map_drawable", setMapTypeMapDrawable)
            }
            if (setMapTypeSatelliteDrawable != 0) {
                args.putInt("type_satellite_drawable", setMapTypeSatelliteDrawable)
            }
            if (mapTypeButtonLayout != 0) {
                args.putInt("map_type_button_layout", mapTypeButtonLayout)
            }
            if (zoomToFitPadding != null) {
                args.putInt("marker_padding", zoomToFitPadding!!)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
