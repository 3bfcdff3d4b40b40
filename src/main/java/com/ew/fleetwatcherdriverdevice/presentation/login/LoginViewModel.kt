/*
 * Handles driver login and logout for the login screen. Each request sends credential and device
 * headers through the injected Api and publishes its outcome as a Resource in LiveData. Each
 * public request method checks its LiveData for a LOADING status, so repeat calls during a request
 * only return the same LiveData. Rx calls run on the io scheduler, deliver on the main thread, and
 * are registered through addDisposable. A 500 on login triggers a logout, and a 500 on logout
 * saves per-profile counters to the repository and clears preferences, which restorePersistentData
 * later reads back.
 */
package com.ew.fleetwatcherdriverdevice.presentation.login

import android.app.Application
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.AppException
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.common.NoNetworkException
import com.ew.fleetwatcherdriverdevice.common.Resource
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.remote.entity.LoginUniqueResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ResultBoolean
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import com.ew.fleetwatcherdriverdevice.presentation.service.entity.PreserveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber

class LoginViewModel(val context: Application) : BaseViewModel(context) {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var repository: Repository

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Injection runs at construction so the lateinit api, repository and retrofit fields are set
     * before any request method reads them.
     */
    init {
        initializeDagger()
    }

    private val loginResult: MutableLiveData<Resource<LoginUniqueResult>> = MutableLiveData()

    /**
     * Returns loginResult even when no new request starts, so a caller that taps twice observes
     * the request already in flight.
     */
    fun makeLogin(email: String, password: String, kickExisting : Boolean = false): LiveData<Resource<LoginUniqueResult>> {
        if (loginResult.value?.status != Resource.Status.LOADING)
            makeLoginRequest(email, password, kickExisting)

        return loginResult
    }

    private fun makeLoginRequest(email: String, password: String, kickExisting : Boolean = false) {
        val headers = Utils.getHeadersBaseMap(context)
        headers["email"] = email
        headers["pwd"] = password
        // The flag is carried by the header's presence alone, with an empty value, and is added
        // only when kickExisting is true.
        if (kickExisting) headers["kick_existing"] = ""
        headers["platform"] = "Android"
        headers["model"] = "${Build.BRAND}; ${Build.MANUFACTURER}, ${Build.MODEL}"
        headers["version"] = "SDK: ${Build.VERSION.SDK_INT} (ver ${Build.VERSION.RELEASE})"
        headers["app_version"] = "2026.8.0 (110)"

        // LOADING is set before subscribing so that any makeLogin call arriving before the
        // response is ignored by the status check.
        loginResult.value = Resource.loading(null)
        val logInUserObservable = api.logInUser(headers)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = logInUserObservable
            .subscribe({ result ->
                if (result.success)
                    // A response with success false still becomes an error, carrying the server
                    // message passed through Utils.getTranslatedIfHas and no cause exception.
                    loginResult.value = Resource.success(result)
                else
                    loginResult.value = Resource.error(
                        "Error happened", AppException(
                            null, Utils.getTranslatedIfHas(context, result?.message)
                        )
                    )
            }, { error ->
                Timber.e("error: $error")
                if (error is HttpException) {
                    // The error body is converted with the injected retrofit instance, while the
                    // AppException gets the raw HTTP code from the exception.
                    val err = Utils.errorConverter(context, retrofit, error)

                    loginResult.value = Resource.error(
                        "Error happened", AppException(
                            error, Utils.getTranslatedIfHas(context, err.message),
                            error.code()
                        )
                    )

                    // Once the error has been published, a status of 500 starts a logout. If that
                    // logout also gets a 500, preferences are cleared.
                    if (err.statusCode == 500) {
                        makeLogOut()
                    }

                } else if (error is NoNetworkException) {
                    loginResult.value = Resource.error(
                        "Error happened", AppException(
                            error, context.getString(R.string.error_no_internet_connection)
                        )
                    )
                } else {
                    loginResult.value = Resource.error(
                        "Error happened", AppException(
                            error, context.getString(R.string.error_happened)
                        )
                    )
                }
            })

        addDisposable(disposable)
    }

    fun makeLogOut(): LiveData<Resource<ResultBoolean>> {
        // Same guard as makeLogin: while a logout is LOADING, this only returns the existing
        // LiveData.
        if (logoutResult.value?.status != Resource.Status.LOADING)
            makeLogOutRequest()

        return logoutResult
    }

    private val logoutResult: MutableLiveData<Resource<ResultBoolean>> = MutableLiveData()

    private fun makeLogOutRequest() {
        val headers = Utils.getHeadersBaseMap(context)

        logoutResult.value = Resource.loading(null)
        val logOffObservable = api.logOutUser(headers)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val disposable = logOffObservable
            .subscribe({ result ->
                if (result != null)
                    // A null result is reported with the no-internet message rather than a generic
                    // error.
                    logoutResult.value = Resource.success(result)
                else
                    logoutResult.value = Resource.error(
                        "Error happened", AppException(
                            null, context.getString(R.string.error_no_internet_connection)
                        )
                    )
            }, { error ->
                Timber.e("error: $error")
                if (error is HttpException) {
                    val err = Utils.errorConverter(context, retrofit, error)

                    // Here the 500 check runs before the error is published, so observers see the
                    // error after preferences are already cleared. The code passed on is
                    // err.statusCode, not the HTTP code.
                    if (err.statusCode == 500) {
                        savePersistentAndClearPreferences()
                    }

                    logoutResult.value = Resource.error(
                        "Error happened", AppException(
                            error, Utils.getTranslatedIfHas(context, err.message),
                            err.statusCode
                        )
                    )

                } else if (error is NoNetworkException) {
                    logoutResult.value = Resource.error(
                        "Error happened", AppException(
                            error, context.getString(R.string.error_no_internet_connection)
                        )
                    )
                } else {
                    logoutResult.value = Resource.error(
                        "Error happened", AppException(
                            error, context.getString(R.string.error_happened)
                        )
                    )
                }
            })

        addDisposable(disposable)
    }

    fun restorePersistentData() {
        uiScope.launch {
            withContext(Dispatchers.IO) {
                // Nothing changes when there is no current profile or its heroId is null. If the
                // repository returns no row, all three counters are set to null.
                val heroId = prefs.currentProfile?.heroId ?: return@withContext

                // Get from db
                val persistedData = repository.getPersistDataById(heroId)

                // Save to shared prefs
                prefs.engineRunningTimeBeforeStart = persistedData?.engineRunningTime
                prefs.rollTime = persistedData?.rollTime
                prefs.distanceMoved = persistedData?.distance
            }
        }
    }

    fun savePersistentAndClearPreferences() {

        // Create data for saving in db with profile id
        val persistData = prefs.currentProfile?.run {
            // A null heroId is stored as -1. If any of the three counters is null while a profile
            // exists, the !! throws before preferences are cleared.
            PreserveData(
                heroId ?: -1, prefs.engineRunningTimeBeforeStart!!,
                prefs.rollTime!!, prefs.distanceMoved!!
            )
        }

        // Clear all shared prefs
        prefs.clearAll()

        // The snapshot is built before clearAll so its values survive the wipe. With no profile,
        // preferences are still cleared but nothing is inserted. The insert runs on Dispatchers.IO
        // inside uiScope.
        persistData?.let { data ->
            uiScope.launch(Dispatchers.IO) {
                repository.insertPersist(data)
            }
        }
    }

    private fun initializeDagger() {
        App.appComponent.inject(this)
    }
}
