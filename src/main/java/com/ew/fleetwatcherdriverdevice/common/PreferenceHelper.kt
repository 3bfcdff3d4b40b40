/*
 * Stores the driver's session and monitoring state in one private SharedPreferences file, and
 * exposes each entry as a property. Each getter reads the stored value, and each setter writes it
 * at once with commit(). Nullable numeric properties never read back as null: a missing key or a
 * null assignment gives -1 or 0, so callers must test for that value. The status profile is stored
 * as a Gson JSON string. Other components can watch writes through the change-listener methods.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.content.Context
import android.content.SharedPreferences
import com.ew.fleetwatcherdriverdevice.data.remote.entity.StatusProfile
import com.google.gson.Gson

class PreferenceHelper(context: Context) {

    /**
     * The keys are public so that a change listener can compare the key it receives against them.
     * Each value must stay unique, or two properties would overwrite the same entry.
     */
    companion object {
        const val PREFS_FILENAME = "com.ew.fleetwatcherdriverdevice.prefs"
        const val PREFS_LOGGED_IN = "com.ew.fleetwatcherdriverdevice.prefs.loged_in"
        const val PREFS_ASSOCIATE_NAME = "com.ew.fleetwatcherdriverdevice.prefs.associate_name"
        const val PREFS_ASSOCIATE_ID = "com.ew.fleetwatcherdriverdevice.prefs.associate_id"
        const val PREFS_CURRENT_EQUIPMENT_ID = "com.ew.fleetwatcherdriverdevice.prefs.current_eq_id"
        const val PREFS_CURRENT_EQUIPMENT_ASSET_NAME = "com.ew.fleetwatcherdriverdevice.prefs.current_eq_asset_name"
        const val PREFS_STATUS_PROFILE = "com.ew.fleetwatcherdriverdevice.prefs.status_profile"
        const val PREFS_STARTED_MONITORING = "com.ew.fleetwatcherdriverdevice.prefs.started_monitoring"
        const val PREFS_LOCATION_WAS_DISABLED = "com.ew.fleetwatcherdriverdevice.prefs.location_was_disabled"
        const val PREFS_REVOKED_LOCATION_PERMISSION = "com.ew.fleetwatcherdriverdevice.prefs.revoked_location_permission"
        const val PREFS_RUNNING_TIME_BEFORE_START = "com.ew.fleetwatcherdriverdevice.prefs.engine_running_time_before_start"
        const val PREFS_STARTED_MONITORING_TIME = "com.ew.fleetwatcherdriverdevice.prefs.started_time"
        const val PREFS_ROLL_TIME = "com.ew.fleetwatcherdriverdevice.prefs.roll_time"
        const val PREFS_DISTANCE_MOVED = "com.ew.fleetwatcherdriverdevice.prefs.distance_moved"
        const val PREFS_CURRENT_SEQUENCE_NUMBER = "com.ew.fleetwatcherdriverdevice.prefs.current_sequence_number"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    var isLoggedIn: Boolean
        get() = prefs.getBoolean(PREFS_LOGGED_IN, false)
        set(value) { prefs.edit().putBoolean(PREFS_LOGGED_IN, value).commit() }

    var associateName: String?
        get() = prefs.getString(PREFS_ASSOCIATE_NAME, null)
        set(value) { prefs.edit().putString(PREFS_ASSOCIATE_NAME, value).commit() }

    /**
     * Null is stored as -1, here and in equipmentId, so the getter never returns null. For
     * example, setting null and then reading gives -1.
     */
    var custIdAssociateId: Int?
        get() = prefs.getInt(PREFS_ASSOCIATE_ID, -1)
        set(value) { prefs.edit().putInt(PREFS_ASSOCIATE_ID, value ?: -1).commit() }

    var equipmentId: Int?
        get() = prefs.getInt(PREFS_CURRENT_EQUIPMENT_ID, -1)
        set(value) { prefs.edit().putInt(PREFS_CURRENT_EQUIPMENT_ID, value ?: -1).commit() }

    var currentEqupAssetName: String?
        get() = prefs.getString(PREFS_CURRENT_EQUIPMENT_ASSET_NAME, null)
        set(value) { prefs.edit().putString(PREFS_CURRENT_EQUIPMENT_ASSET_NAME, value).commit() }

    /**
     * The profile is stored as JSON, and each access builds a new Gson. Assigning null writes a
     * null string, which SharedPreferences treats as removing the key, so the getter returns null
     * again.
     */
    var currentProfile: StatusProfile?
        get() {
            val strProfile: String? = prefs.getString(PREFS_STATUS_PROFILE, null)
            return if (strProfile != null) Gson().fromJson(strProfile, StatusProfile::class.java) else null
        }
        set(value) {
            val strProfile: String? = if (value == null) null else Gson().toJson(value)
            prefs.edit().putString(PREFS_STATUS_PROFILE, strProfile).commit()
        }

    var isStartedMonitoring: Boolean
        get() = prefs.getBoolean(PREFS_STARTED_MONITORING, false)
        set(value) { prefs.edit().putBoolean(PREFS_STARTED_MONITORING, value).commit() }

    var isLocationWasDisabled: Boolean
        get() = prefs.getBoolean(PREFS_LOCATION_WAS_DISABLED, false)
        set(value) { prefs.edit().putBoolean(PREFS_LOCATION_WAS_DISABLED, value).commit() }

    var isRevokedLocationPermission: Boolean
        get() = prefs.getBoolean(PREFS_REVOKED_LOCATION_PERMISSION, false)
        set(value) { prefs.edit().putBoolean(PREFS_REVOKED_LOCATION_PERMISSION, value).commit() }

    /**
     * Null is stored as 0 here and in rollTime, distanceMoved and lastSequenceNumber, so a read
     * cannot tell "unset" apart from a real zero.
     */
    var engineRunningTimeBeforeStart: Int?
        get() = prefs.getInt(PREFS_RUNNING_TIME_BEFORE_START, 0)
        set(value) { prefs.edit().putInt(PREFS_RUNNING_TIME_BEFORE_START, value ?: 0).commit() }

    /**
     * This property uses -1 rather than 0 as its unset value, so a start time that was never set
     * reads back as -1.
     */
    var startedMonitoringTime: Long?
        get() = prefs.getLong(PREFS_STARTED_MONITORING_TIME, -1)
        set(value) { prefs.edit().putLong(PREFS_STARTED_MONITORING_TIME, value ?: -1).commit() }

    var rollTime: Int?
        get() = prefs.getInt(PREFS_ROLL_TIME, 0)
        set(value) { prefs.edit().putInt(PREFS_ROLL_TIME, value ?: 0).commit() }

    var distanceMoved: Int?
        get() = prefs.getInt(PREFS_DISTANCE_MOVED, 0)
        set(value) { prefs.edit().putInt(PREFS_DISTANCE_MOVED, value ?: 0).commit() }

    var lastSequenceNumber: Long?
        get() = prefs.getLong(PREFS_CURRENT_SEQUENCE_NUMBER, 0)
        set(value) { prefs.edit().putLong(PREFS_CURRENT_SEQUENCE_NUMBER, value ?: 0).commit() }

    /**
     * SharedPreferences holds listeners only by weak reference, so the caller must keep its own
     * reference or callbacks can stop. Pair each call with the unregister method below.
     */
    fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }


    /**
     * This uses apply instead of commit: the in-memory values clear at once, the disk write runs
     * in the background, and afterwards every getter returns its default.
     */
    fun clearAll() {
        prefs.edit().clear().apply()
    }

}
