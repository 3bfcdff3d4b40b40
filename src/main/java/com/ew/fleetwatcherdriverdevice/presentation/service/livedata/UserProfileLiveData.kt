/*
 * Mirrors the stored status profile from PreferenceHelper to observers. On activation it posts the
 * current value and subscribes to preference changes, posting again only when the status profile
 * key changes. It unsubscribes when no observer is active.
 */
package com.ew.fleetwatcherdriverdevice.presentation.service.livedata

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.PreferenceHelper
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile

import timber.log.Timber

class UserProfileLiveData(val context: Context) : LiveData<StatusProfile?>() {

    /**
     * Resolved on first use; the !! throws if App.prefs is still null at that point.
     */
    val prefs: PreferenceHelper by lazy { App.prefs!! }

    override fun onActive() {
        super.onActive()
        Timber.d("UserProfileLiveData onActive()")
        postState()
        prefs.registerOnSharedPreferenceChangeListener(profileListener)
    }

    override fun onInactive() {
        super.onInactive()
        Timber.d("UserProfileLiveData onInactive()")
        prefs.unregisterOnSharedPreferenceChangeListener(profileListener)
    }

    private fun postState() {
        postValue(prefs.currentProfile)
    }

    private val profileListener = SharedPreferences.OnSharedPreferenceChangeListener { _sharedPreferences,
                                                                                       key ->
        when (key) {
            "com.ew.fleetwatcherdriverdevice.prefs.status_profile" -> {
                postState()
            }
        }
    }
}
