/*
 * Holds the string keys under which map fragment arguments are stored in a Bundle. In the code
 * shown, newInstance writes GPS_INFO, MAP_INFO, VIEW_ALL and GPS_DEFAULT_ZOOM.
 */
package com.bridebex.foundation.map

object BundleKeys {
    const val INFO_HANDLER = "info_handler"
    const val GPS_INFO: String = "gps_info"
    const val SHOULD_CLUSTER: String = "should_cluster"
    const val MAP_TYPE_BUTTON_ID: String = "map_type_button_id"
    const val MAP_TYPE_BUTTON_LAYOUT: String = "map_type_button_layout"
    const val MAP_SIDE_NAV_ENABLED: String = "map_side_nav_enabled"
    const val MAP_SHOW_SIDE_NAV_START: String = "map_show_side_nav_start"
    const val GPS_NAVIGATION_URI: String = "nav_uri"
    const val MAP_TYPE_MAP_DRAWABLE: String = "type_map_drawable"
    const val MAP_TYPE_SATELLITE_DRAWABLE: String = "type_satellite_drawable"
    /**
     * newInstance stores its enableHybridOption flag under this key.
     */
    const val MAP_INFO: String = "map_info"
    const val MARKER_PADDING: String = "marker_padding"
    const val VIEW_ALL: String = "view_all"
    const val GPS_DEFAULT_ZOOM: String = "gps_default_zoom"
}
