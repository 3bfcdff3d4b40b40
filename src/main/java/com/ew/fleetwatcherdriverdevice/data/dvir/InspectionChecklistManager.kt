/*
 * Fetches the DVIR inspection checklist for an equipment and trailer pair with a form POST, and
 * stores successful results in SharedPreferences under a key built from both ids. fetchChecklist
 * checks the equipment id, queues the request, parses the JSON body into DVIRGetChecklist, caches
 * it when its data is non-null, and reports the outcome through a Result callback.
 * getCachedChecklist reads the same key back, so both methods must build keys with buildKey.
 */
package com.ew.fleetwatcherdriverdevice.data.dvir

import android.content.Context
import android.util.Log
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.data.remote.entity.DVIRGetChecklist
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object InspectionChecklistManager {

    private const val TAG = "InspectionChecklistMgr"
    private const val PREFS_NAME = "inspection_checklists_cache"
    private const val KEY_PREFIX = "checklist_"

    private val gson = Gson()
    private val client by lazy { OkHttpClient() }

    /**
     * Null ids become empty strings, so null and "" share a key; for example, eqId "12" with a
     * null trailer gives "checklist_12_".
     */
    private fun buildKey(eqId: String?, trailerId: String?): String {
        val safeEq = eqId ?: ""
        val safeTrailer = trailerId ?: ""
        return "$KEY_PREFIX${safeEq}_${safeTrailer}"
    }

    fun cacheChecklist(context: Context, eqId: String?, trailerId: String?, checklist: DVIRGetChecklist) {
        // Returning here keeps a checklist without data from overwriting an earlier cached one
        // under the same key.
        if (checklist.data == null) {
            Log.w(TAG, "Attempted to cache checklist with null data for eq=$eqId trailer=$trailerId")
            return
        }

        // apply() writes in the background and replaces any earlier entry for this key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(buildKey(eqId, trailerId), gson.toJson(checklist))
            .apply()
    }

    /**
     * Returns null both when nothing is stored for the key and when the stored JSON cannot be
     * decoded.
     */
    fun getCachedChecklist(context: Context, eqId: String?, trailerId: String?): DVIRGetChecklist? {
        val cached = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(buildKey(eqId, trailerId), null)
            ?: return null

        return try {
            gson.fromJson(cached, DVIRGetChecklist::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to decode cached checklist for eq=$eqId trailer=$trailerId", e)
            null
        }
    }

    fun fetchChecklist(
        context: Context,
        heroId: Int,
        apiToken: String,
        eqId: String?,
        trailerId: String?,
        callback: (Result<DVIRGetChecklist>) -> Unit
    ) {
        // A missing or blank equipment id fails at once on the caller's thread, with no network
        // call; a missing trailer is sent as an empty string.
        if (eqId.isNullOrBlank()) {
            callback(Result.failure(IllegalArgumentException("Equipment id required to fetch checklist")))
            return
        }

        val requestBody = FormBody.Builder()
            .add("path", "dvir_get_eqid_inspection")
            .add("heroid", heroId.toString())
            .add("api_token", apiToken)
            .add("eqid", eqId)
            .add("trailer", trailerId ?: "")
            .build()

        // The base URL is read on each call, so a change to ApiInfo.currentFWBaseUrl applies from
        // the next request on.
        val baseUrl = ApiInfo.currentFWBaseUrl
        val request = Request.Builder()
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Authorization", apiToken)
            .url("$baseUrl/api/v1/mobile_api_bridge/connect")
            .post(requestBody)
            .build()

        // enqueue returns at once; the callback later runs on an OkHttp background thread, not on
        // the caller's thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Checklist request failed: ${e.message}", e)
                callback(Result.failure(e))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every branch below, including the early returns.
                response.use { resp ->
                    if (!resp.isSuccessful) {
                        val error = IOException("Unexpected code ${resp.code}")
                        Log.e(TAG, "Checklist request failed: ${resp.message}")
                        callback(Result.failure(error))
                        return
                    }

                    try {
                        // A null body is treated as empty, and the body string can be read only
                        // once.
                        val body = resp.body?.string().orEmpty()
                        if (body.isEmpty()) {
                            callback(Result.failure(IOException("Empty checklist response")))
                            return
                        }

                        // Gson returns null for a whitespace-only body, which the else branch
                        // handles; malformed JSON throws and is caught below.
                        val checklist = gson.fromJson(body, DVIRGetChecklist::class.java)
                        if (checklist != null) {
                            // A parsed checklist with null data is still reported as success, but
                            // it is not cached.
                            if (checklist.data != null) {
                                cacheChecklist(context, eqId, trailerId, checklist)
                            }
                            callback(Result.success(checklist))
                        } else {
                            callback(Result.failure(IOException("Unable to parse checklist response")))
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error processing checklist response", e)
                        callback(Result.failure(e))
                    }
                }
            }
        })
    }
}
