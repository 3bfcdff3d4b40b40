/*
 * Snapshots the platform, Android API level, hardware names and telephony details into strings,
 * using fallbacks when a value is missing.
 */
package com.bridebex.foundation.models

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

data class DeviceInfo(
    val platform: String,
    val osVersion: String,
    val manufacturer: String,
    val brand: String,
    val model: String,
    val carrier: String,
    val phoneType: String
) {
    companion object {
        @JvmStatic
        fun create(context: Context): DeviceInfo {
            // Get telephony information.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val carrier: String? = if (tm != null) tm.networkOperatorName else ""
            val phoneType = tm?.phoneType ?: 0

            // Compile device info.
            val platform = "Android"
            // The API level, such as "33", not the release name.
            val osVersion = Build.VERSION.SDK_INT.toString()
            val manu = Build.MANUFACTURER ?: "Unknown Manufacturer"
            val brand = Build.BRAND ?: "Unknown Brand"
            val model = Build.MODEL ?: "Unknown Model"
            // Null only if the service returned a null operator name.
            val carrierName = carrier ?: "Unknown Carrier"
            val phoneTypeName = mapPhoneType(phoneType)

            return DeviceInfo(platform, osVersion, manu, brand, model, carrierName, phoneTypeName)
        }

        private fun mapPhoneType(phoneType: Int): String {
            // Any other code, including types added in later API levels, becomes "Unavailable".
            return when (phoneType) {
                TelephonyManager.PHONE_TYPE_GSM -> "GSM"
                TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
                TelephonyManager.PHONE_TYPE_SIP -> "SIP"
                TelephonyManager.PHONE_TYPE_NONE -> "NONE"
                else -> "Unavailable"
            }
        }
    }
}
