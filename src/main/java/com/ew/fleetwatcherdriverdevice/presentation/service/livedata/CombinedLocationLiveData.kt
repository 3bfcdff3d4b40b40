/*
 * Publishes the device's location together with the number of satellites used in the latest GNSS
 * fix as CombinedLocationStatus values. Construction builds the fused client, the location
 * callback, the request and the GNSS status callback, and asks once for the last known location.
 * While observed, onActive subscribes to fused updates and GNSS status, and onInactive removes
 * both. The satellite count is shared state: the GNSS callback writes it, and each posted location
 * reads it, so a location carries the count from the most recent status event, or 0 before any.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.annotation.SuppressLint
import android.content.Context
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import androidx.lifecycle.LiveData

import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.CombinedLocationStatus
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import timber.log.Timber

class CombinedLocationLiveData(private val appContext: Context) : LiveData<CombinedLocationStatus>() {

    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    private var mGnssStatusCallback: GnssStatus.Callback? = null
    private var mGpsStatusListener: GpsStatus.Listener? = null
    /**
     * Last count of satellites used in a fix; it starts at 0 and is only read, never recomputed,
     * when a location is posted.
     */
    private var satellitesInFix = 0
    private lateinit var mLocationCallback: LocationCallback
    private lateinit var mLocationRequest: LocationRequest
    private lateinit var mLocationManager: LocationManager
    /**
     * Everything is set up eagerly because onActive and onInactive use the lateinit fields and
     * would throw UninitializedPropertyAccessException without this.
     */
    init {
        buildGoogleApiClient(appContext)
    }

    /**
     * Sets up the fused location client, the location manager, the location callback,
     * the location request and the GNSS status callback.
     */
    @Synchronized
    private fun buildGoogleApiClient(appContext: Context) {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(appContext)
        mLocationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // lastLocation can be null, in which case the result is dropped instead of posted.
                val lastLocation = locationResult.lastLocation
                if (lastLocation != null) {
                    onNewLocation(lastLocation)
                }
            }
        }
        // The request must exist before onActive, which reads it; the GNSS callback is only
        // created here and is registered later in onActive.
        createLocationRequest()
        getLastLocation()
        addGnssStatusCallback()
    }

    private fun addGpsStatusCallback() {
        mGpsStatusListener = GpsStatus.Listener {
            var cnt = 0
            val gpsStatus = mLocationManager.getGpsStatus(null)
            for (satellite in gpsStatus?.satellites!!) {
                if (satellite.usedInFix()) {
                    cnt++
                }
            }
            if (cnt != satellitesInFix) {
                satellitesInFix = cnt
            }
        }
    }

    private fun addGnssStatusCallback() {

        mGnssStatusCallback = object : GnssStatus.Callback() {
            override fun onSatelliteStatusChanged(status: GnssStatus) {
                super.onSatelliteStatusChanged(status)
                // Counts only satellites flagged as used in the fix; for example, 12 reported with
                // 7 used sets the count to 7.
                val satCount = status.satelliteCount
                var satellitesInFixCount = 0
                for (i in 0 until satCount) {
                    if (status.usedInFix(i)) {
                        satellitesInFixCount++
                    }
                }
                if (satellitesInFixCount != satellitesInFix) {
                    satellitesInFix = satellitesInFixCount
                }
            }
        }
    }

    /**
     * Tries to get a last location from system
     */
    private fun getLastLocation() {
        try {
            // The task completes asynchronously, and nothing is posted if it fails or if no
            // location is known.
            mFusedLocationClient.lastLocation
                .addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result != null) {
                        postValue(CombinedLocationStatus(task.result!!, satellitesInFix, true))
                    }
                }
        } catch (unlikely: SecurityException) {
            Timber.e("Lost location permission." + unlikely)
        }
    }

    /**
     * Posts a new location.
     *
     * @param location
     */
    private fun onNewLocation(location: Location) {
        // postValue works from whatever thread delivers the result; if several posts happen before
        // the main thread runs, only the last value reaches observers.
        postValue(CombinedLocationStatus(location, satellitesInFix))
    }

    /**
     * Sets up a preferable request for high accuracy GPS polling.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()
        //Set the desired interval for active location updates, in milliseconds.
        mLocationRequest.interval = UPDATE_INTERVAL_IN_MILLISECONDS
        //Explicitly set the fastest interval for location updates, in milliseconds.
        mLocationRequest.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        //Sets the priority of the request, which gives a hint to the location services about
        //which location sources to use.
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        //Set the maximum time when batched location updates are delivered. Updates may be
        //delivered sooner than this interval.
        mLocationRequest.maxWaitTime = MAX_WAIT_TIME
        //Set the minimum displacement between location updates in meters
        mLocationRequest.smallestDisplacement = SMALLEST_DISPLACEMENT
    }

    /**
     * The lint warning is suppressed because the Utils permission check guards the calls; without
     * permission, nothing is registered while active.
     */
    @SuppressLint("MissingPermission")
    override fun onActive() {
        if (Utils.hasLocationPermissions(appContext)) {
            Timber.d("CombinedLocationLiveData onActive")
            //noinspection MissingPermission
            try {
                // LiveData calls onActive on the main thread, so Looper.myLooper() is the main
                // looper and fused results arrive there.
                mFusedLocationClient.requestLocationUpdates(
                    mLocationRequest,
                    mLocationCallback,
                    Looper.myLooper()
                )
            } catch (unlikely: SecurityException) {
                Timber.e("Lost location permission. Could not request updates. $unlikely")
            }
            // The GNSS callback is registered in the same permission branch, so satellite counts
            // are gathered only while something observes.
            if (mGnssStatusCallback != null) {
                mLocationManager.registerGnssStatusCallback(mGnssStatusCallback!!)
            }
        }
    }

    /**
     * Unlike onActive, removal is not gated on the permission check, so it runs even when nothing
     * was registered.
     */
    override fun onInactive() {
        Timber.d("CombinedLocationLiveData onInactive")
        //noinspection MissingPermission
        try {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
        } catch (unlikely: SecurityException) {
            Timber.e("Lost location permission. Could not remove updates. $unlikely")
        }
        if (mGnssStatusCallback != null) {
            mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback!!)
        }
    }

    companion object {

        /**
         * Updates are requested every 5000 ms, accepted as often as every 2500 ms, batched for at
         * most 5000 ms, and sent only after a move of at least 10 m.
         */
        private val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 5000
        private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2
        private val MAX_WAIT_TIME = UPDATE_INTERVAL_IN_MILLISECONDS
        private val SMALLEST_DISPLACEMENT = 10f
    }
}
