/*
 * Hosts a Google map in a fragment, places markers and optional circles from GPSMarkerInfo items,
 * fits the camera around them and lets the user toggle between normal and hybrid map types.
 * onCreateView resets per-view state and reads the "gps_info" list and options from the arguments;
 * onResume requests the map asynchronously; onMapReady stores it and setupMap styles it, asks the
 * subclass to add markers, fits the camera and adds the type button. mapMarkers, mapMarkerCircles,
 * markerRadius and markerLocations are kept in step by the add, update and remove methods. This
 * class never assigns them, so a subclass must.
 */
package com.bridebex.foundation.map

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.bridebex.foundation.R
import com.bridebex.foundation.extensions.findCheckAndCast
import com.bridebex.foundation.extensions.getCheckAndCast
import com.bridebex.foundation.extensions.setSingleClickListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.util.UUID

import timber.log.Timber

/**
 * A wrapper class around google maps
 */
abstract class MapsFragment : Fragment(), OnMapReadyCallback {

	companion object {
		val DEFAULT_ZOOM = 17f
		/**
		 * Distance passed to LocationUtils.getLocationAtDistance on both sides of the centre, so a
		 * multi-marker fit always spans at least this box and never zooms in too tightly on close
		 * markers.
		 */
		val MIN_DIAGONAL_RADIUS = 120.0
	}

	protected var map: GoogleMap? = null

	protected var gpsObjects: MutableList<GPSMarkerInfo>? = null

	/**
	 * Positions the camera fit uses; when null, viewAllMarkers does nothing.
	 */
	protected var markerLocations: MutableList<LatLng>? = null

	/**
	 * Keyed by the options each circle was drawn from, so their centre and radius can widen the
	 * fit; entries are removed by searching for the Circle value.
	 */
	protected var markerRadius: MutableMap<CircleOptions, Circle>? = null

	/**
	 * Keyed by GPSMarkerInfo.id; upsertMarker treats null here as "map not set up yet".
	 */
	protected var mapMarkers: HashMap<UUID, Marker>? = null

	protected var mapMarkerCircles: HashMap<UUID, Circle>? = null

	/**
	 * Lets the first IllegalStateException from viewMarkers pass silently; later ones are logged.
	 */
	private var didFallBack = false
	internal var viewAllOnLoad = false

	internal var didViewAll = false

	protected var showHybridOption = false

	@LayoutRes
	protected var mapTypeLayout = 0

	@DrawableRes
	protected var mapTypeMapDrawable = 0

	@DrawableRes
	protected var mapTypeSatelliteDrawable = 0

	@IdRes
	protected var mapTypeButtonViewId = 0
	protected var defaultZoom = 0f
	protected var mapFitMarkersPadding = 100

	/**
	 * Map type asked for through setMapTo* before the map existed, applied at the end of setupMap.
	 */
	private var unsetMapType: Int? = null

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		val view: View = inflater.inflate(R.layout.location_map, container, false)
		// Cleared for each new view so a new map is requested and the first-load fit and the one
		// silent failure apply again.
		map = null
		didViewAll = false
		didFallBack = false
		// Items are passed to the subclass before any map exists.
		gpsObjects = arguments?.let {
			it.getCheckAndCast<ArrayList<GPSMarkerInfo>>("gps_info")
		}
		gpsObjects?.forEach { transformGpsInfo(it) }
		getBundledData()
		return view
	}

	protected open fun getBundledData() {
		arguments?.let {
			// Missing keys default to showing the type button, fitting on load and zoom 16.
			showHybridOption = it.getBoolean("map_info", true)
			viewAllOnLoad = it.getBoolean("view_all", true)
			mapTypeButtonViewId = it.getInt("map_type_button_id", 0)
			mapTypeMapDrawable = it.getInt("type_map_drawable", 0)
			mapTypeSatelliteDrawable = it.getInt("type_satellite_drawable", 0)
			mapTypeLayout = it.getInt("map_type_button_layout", 0)
			defaultZoom = it.getFloat("gps_default_zoom", 16f)
			// Checked first so that a missing key keeps the 100 default instead of getInt's 0.
			if (it.containsKey("marker_padding")) {
				mapFitMarkersPadding = it.getInt("marker_padding")
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// onCreateView clears map, so a recreated view requests a new map here, while a plain
		// resume with a live map does not.
		if (map == null) {
			val mapFragment = childFragmentManager
					.findFragmentById(R.id.location_map) as SupportMapFragment
			mapFragment.getMapAsync(this)
		}
	}

	override fun onMapReady(map: GoogleMap) {
		this.map = map
		setupMap()
	}

	fun mapIsLoaded(): Boolean = map != null

	/**
	 * Dark style applies only when the night bits of uiMode equal UI_MODE_NIGHT_YES. The fit runs
	 * after addMarkersToMap so it sees the subclass's marker locations.
	 */
	private fun setupMap() {
		(requireContext().resources.configuration.uiMode and UI_MODE_NIGHT_MASK)
				.takeIf { it == UI_MODE_NIGHT_YES }?.let {
					map?.setMapStyle(
							MapStyleOptions.loadRawResourceStyle(
									requireContext(),
									R.raw.dark_theme
							)
					)
				}
		addMarkersToMap()
		viewMarkersWhenVisible()
		onMapInitialized()
		// The button layout is inflated into the fragment's root view and attached to it.
		inflateMapTypeSwitcherButton(view)
		unsetMapType?.let {
			map?.mapType = it
		}
	}

	protected fun inflateMapTypeSwitcherButton(viewGroup: View?) {
		// Needs a layout resource, an attached fragment and the hybrid option; otherwise no button
		// is added.
		if (mapTypeLayout != 0 && isAdded && showHybridOption) {
			layoutInflater.inflate(mapTypeLayout, viewGroup as ViewGroup?)
			viewGroup!!.findCheckAndCast<ImageButton>(mapTypeButtonViewId)
					.setSingleClickListener {
						switchMapType()
						setMapTypeIcon()
					}
			setMapTypeIcon()
		}
	}

	protected fun switchMapType() {
		map?.run {
			// Only normal and hybrid alternate; satellite or any other type is left as is.
			when (mapType) {
				GoogleMap.MAP_TYPE_NORMAL -> mapType = GoogleMap.MAP_TYPE_HYBRID
				GoogleMap.MAP_TYPE_HYBRID -> mapType = GoogleMap.MAP_TYPE_NORMAL
			}
		}
	}

	protected fun setMapTypeIcon() {
		// The icon shows the type a tap leads to: the map drawable while hybrid, the satellite
		// drawable otherwise.
		val iconRes = if (map!!.mapType == GoogleMap.MAP_TYPE_HYBRID)
			mapTypeMapDrawable else mapTypeSatelliteDrawable
		(requireView().findViewById<View>(mapTypeButtonViewId) as? ImageButton)?.setImageResource(iconRes)
	}

	private fun viewMarkersWhenVisible() {
		// This early fit can throw before the map is laid out; because it skips viewAllMarkers,
		// didViewAll stays false and the loaded callback fits again.
		if (viewAllOnLoad) {
			viewMarkers(markerLocations, false)
		}
		map?.setOnMapLoadedCallback {
			if (viewAllOnLoad && !didViewAll) {
				viewAllMarkers(false)
			}
		}
	}

	fun setMapToStandard() {
		if (map == null) unsetMapType = GoogleMap.MAP_TYPE_NORMAL
		map?.mapType = GoogleMap.MAP_TYPE_NORMAL
	}

	fun setMapToHybrid() {
		if (map == null) unsetMapType = GoogleMap.MAP_TYPE_HYBRID
		map?.mapType = GoogleMap.MAP_TYPE_HYBRID
	}

	fun setMapToSatellite() {
		if (map == null) unsetMapType = GoogleMap.MAP_TYPE_SATELLITE
		map?.mapType = GoogleMap.MAP_TYPE_SATELLITE
	}

	fun viewAllMarkers(animate: Boolean) {
		didViewAll = true
		viewMarkers(markerLocations, animate)
	}

	fun viewMarkers(
			markerLocations: List<LatLng>?,
			animate: Boolean,
			includeRadius: Boolean = true
	) {
		try {
			if (markerLocations == null || map == null) return
			// Duplicates collapse, so two markers at one point take the single-location zoom path;
			// an empty list moves nothing.
			val locations = markerLocations.distinct()
			if (locations.size == 1) {
				if (animate) map!!.animateCamera(
						CameraUpdateFactory.newLatLngZoom(locations[0], defaultZoom)
				)
				else map!!.moveCamera(
						CameraUpdateFactory.newLatLngZoom(locations[0], defaultZoom)
				)
			} else if (locations.size > 1) {
				val builder = LatLngBounds.Builder()
				for (loc in locations) {
					builder.include(loc)
				}
				// Each circle adds corner points offset by plus and minus its radius on both axes,
				// so the whole circle falls inside the fit.
				markerRadius?.takeIf { it.isNotEmpty() && includeRadius }?.let {
					it.keys.forEach { circleOptions ->
						circleOptions.center?.run {
							val radius = circleOptions.radius
							builder.include(LocationUtils.getLocationAtDistance(this, radius, radius))
							builder.include(LocationUtils.getLocationAtDistance(this, -radius, -radius))
						}
					}
				}
				// The centre of the markers' bounds anchors a minimum box: for two markers a few
				// metres apart, the bounds still grow to MIN_DIAGONAL_RADIUS on either side of
				// that centre.
				val center = builder.build().center
				val boundsLL = LocationUtils.getLocationAtDistance(
						center, MIN_DIAGONAL_RADIUS, MIN_DIAGONAL_RADIUS
				)
				val boundsUR = LocationUtils.getLocationAtDistance(
						center, -MIN_DIAGONAL_RADIUS, -MIN_DIAGONAL_RADIUS
				)
				builder.include(boundsUR).include(boundsLL)
				val bounds = builder.build()
				if (animate) map!!.animateCamera(
						CameraUpdateFactory.newLatLngBounds(
								bounds, mapFitMarkersPadding
						)
				)
				else map!!.moveCamera(
						CameraUpdateFactory.newLatLngBounds(bounds, mapFitMarkersPadding)
				)
			}
		} catch (e: IllegalStateException) {
			// didFallBack is reset per view, so each new view gets one silent failure.
			if (!didFallBack) {
				didFallBack = true
			} else {
				Timber.e(e, "Failed to load map with markers, we may have received a bad location")
			}
		}
	}

	/**
	 * Animates without changing zoom; a null location is ignored.
	 */
	fun gotoLocation(latLng: LatLng?) {
		latLng?.let { map?.animateCamera(CameraUpdateFactory.newLatLng(it)) }
	}

	/**
	 * Jumps without animation to the given zoom.
	 */
	fun gotoLocation(latLng: LatLng?, zoom: Float) {
		latLng?.let { map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, zoom)) }
	}

	fun updateMarker(location: LatLng, markerId: UUID) {
		mapMarkers?.let { updateMarker(location, it[markerId]) }
	}

	/**
	 * With a marker, its old position in markerLocations is swapped for the new one and the marker
	 * moved; with null, an untitled default marker is added, which needs a loaded map.
	 */
	fun updateMarker(location: LatLng, mapMarker: Marker?) {
		mapMarker?.let {
			markerLocations?.run {
				remove(it.position)
				add(location)
			}
		}
		mapMarker?.run {
			position = location
		} ?: map!!.addMarker(
				MarkerOptions()
						.position(location)
						.title("")
						.icon(BitmapDescriptorFactory.defaultMarker())
		)
	}

	/**
	 * Before mapMarkers exists the item is queued in gpsObjects; a known id moves its marker and
	 * redraws its circle, a new id adds a marker.
	 */
	fun upsertMarker(gpsInfo: GPSMarkerInfo) {
		if (mapMarkers == null) {
			if (gpsObjects == null) gpsObjects = arrayListOf()
			gpsObjects!!.add(gpsInfo)
			return
		}
		val existing = mapMarkers!![gpsInfo.id]
		if (existing != null) {
			updateMarker(gpsInfo.position(), existing)
			updateCircleOnMap(gpsInfo)
		} else {
			processAndAddMarker(gpsInfo)
		}
	}

	/**
	 * Drops the marker, its tracked location, its circle and the markerRadius entry whose value is
	 * that circle.
	 */
	fun removeMarker(markerId: UUID) {
		mapMarkers?.run {
			this.remove(markerId)?.let {
				markerLocations!!.remove(it.position)
				it.remove()
			}
		}
		mapMarkerCircles?.run {
			this.remove(markerId)?.let { circle ->
				circle.remove()
				markerRadius!!.remove(
						markerRadius!!.filterValues { it == circle }.keys.first()
				)
			}
		}
	}

	/**
	 * Icon priority: a markerRes other than -1, then a bitmap, then a default marker whose hue is
	 * clamped so a negative value such as -5 becomes 0.
	 */
	fun processAndAddMarker(gpsInfo: GPSMarkerInfo): Marker? {
		val latLng = LatLng(gpsInfo.latitude, gpsInfo.longitude)
		markerLocations?.let { it.add(latLng) }
		val mIcon = when {
			gpsInfo.markerRes != -1 -> BitmapDescriptorFactory
					.fromResource(gpsInfo.markerRes)
			gpsInfo.hasMarkerBitmap() -> BitmapDescriptorFactory.fromBitmap(gpsInfo.bitmap()!!)
			else -> BitmapDescriptorFactory.defaultMarker(
					gpsInfo.markerHue!!.takeIf { it >= 0f } ?: 0f
			)
		}
		val m = map!!.addMarker(
				MarkerOptions()
						.position(latLng)
						.title(gpsInfo.title)
						.icon(mIcon)
		)
		gpsInfo.zIndex?.let { index -> m?.let { it.zIndex = index } }
		// centerPin anchors the icon at its middle instead of the default anchor.
		if (gpsInfo.centerPin) m?.setAnchor(0.5f, 0.5f)
		addCircleToMap(gpsInfo)
		// The marker is stored under its id only when addMarker returned one.
		m?.let { mapMarkers!![gpsInfo.id] = it }
		return m
	}

	/**
	 * A circle is recorded in both maps only when addCircleSafely returns one.
	 */
	private fun addCircleToMap(gpsInfo: GPSMarkerInfo) {
		gpsInfo.circleOptions?.let {
			map.addCircleSafely(it)?.let { circle ->
				markerRadius?.put(it, circle)
				mapMarkerCircles?.put(gpsInfo.id, circle)
			}
		}
	}

	/**
	 * The previous circle for this id and its markerRadius entry are removed before the new one is
	 * drawn; with no circleOptions the old circle stays.
	 */
	private fun updateCircleOnMap(gpsInfo: GPSMarkerInfo) {
		gpsInfo.circleOptions?.let {
			mapMarkerCircles?.let { markerCircles ->
				markerCircles[gpsInfo.id]?.let { circle ->
					circle.remove()
					val it = markerRadius!!
					it.remove(it.filterValues { v -> v == circle }.keys.first())
				}
			}
			map.addCircleSafely(it)?.let { circle ->
				markerRadius?.put(it, circle)
				mapMarkerCircles?.put(gpsInfo.id, circle)
			}
		}
	}

	/**************************************************************************************
	 * Child class methods
	 **************************************************************************************/

	protected abstract fun addMarkersToMap()

	/**
	 * Called after the first camera fit and before the type button is added.
	 */
	protected abstract fun onMapInitialized()

	/**
	 * Called on each "gps_info" item in onCreateView, before the map is ready.
	 */
	abstract fun transformGpsInfo(info: GPSMarkerInfo)
}
