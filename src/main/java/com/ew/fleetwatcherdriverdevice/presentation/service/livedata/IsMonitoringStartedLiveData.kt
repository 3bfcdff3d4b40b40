/*
 * Exposes the stored started-monitoring flag as Boolean LiveData. While observed, it posts the
 * current flag at once and reposts it whenever the preference with that key changes; other keys
 * are ignored.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.PreferenceHelper

import timber.log.Timber

class IsMonitoringStartedLiveData(val context:Context) : LiveData<Boolean>() {

    val prefs: PreferenceHelper by lazy { App.prefs!! }

    private val isMonitoringStartedListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "com.ew.fleetwatcherdriverdevice.prefs.started_monitoring" -> postValue(prefs.isStartedMonitoring)
        }
    }

    override fun onActive() {
        super.onActive()
        Timber.d("IsMonitoringStartedLiveData onActive()")
        // Posting before registering gives a new observer the current state even if the preference
        // never changes. The lazy prefs throws here if App.prefs is still null.
        checkAndPostState()
        prefs.registerOnSharedPreferenceChangeListener(isMonitoringStartedListener)
    }

    private fun checkAndPostState() {
        postValue(prefs.isStartedMonitoring)
    }

    override fun onInactive() {
        super.onInactive()
        Timber.d("IsMonitoringStartedLiveData onInactive()")
        prefs.unregisterOnSharedPreferenceChangeListener(isMonitoringStartedListener)
    }
}
