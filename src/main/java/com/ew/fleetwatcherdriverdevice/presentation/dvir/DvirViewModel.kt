/*
 * Builds the address of the latest DVIR review page and exposes it as LiveData.
 * fetchLatestDvirReportInfo emits loading, then success with the URL from getLastDvirUrl, on
 * Dispatchers.IO. No request is made; the URL is only assembled.
 */
package com.ew.fleetwatcherdriverdevice.presentation.dvir

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ew.fleetwatcherdriverdevice.common.ApiInfo
import com.ew.fleetwatcherdriverdevice.common.AppException
import com.ew.fleetwatcherdriverdevice.common.Resource
import kotlinx.coroutines.Dispatchers

class DvirViewModel: ViewModel() {
    fun fetchLatestDvirReportInfo(heroId: String, custId: String, apiToken: String): LiveData<Resource<LatestDvirInfo>>  = liveData(Dispatchers.IO) {
        emit(Resource.loading())
        try {
            val url  = getLastDvirUrl(heroId, custId, apiToken)
            val latestDvirInfo = LatestDvirInfo(url)
            emit(Resource.success(latestDvirInfo))
        }  catch (e: Exception) {
            // Any exception becomes an error Resource. The cast yields null when the exception is
            // not an AppException.
            emit(Resource.error("Exception fetching latest DVIR data: ${e.message}", e as? AppException))
        }
    }

    fun getLastDvirUrl(heroId: String, custId: String, apiToken: String): String =
        ApiInfo.currentFWBaseUrl + "/equipment/inspection_mobile_recent_review?token=" + apiToken + "&hero_id=" + heroId + "&custid=" + custId


}
