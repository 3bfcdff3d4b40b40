/*
 * Loads and updates the driver's profile through the API, exposing the loaded profile and any load
 * failure as LiveData and reporting submit outcomes with toasts. A successful submit stores the
 * returned profile, reloads it with getUserProfile and then calls the caller's callback. Both
 * requests subscribe on a new thread and deliver on the main thread. Their subscriptions share one
 * CompositeDisposable, which is cleared in onCleared.
 */
package com.ew.fleetwatcherdriverdevice.presentation.diagnostic

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.ew.fleetwatcherdriverdevice.R
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.common.NoNetworkException
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.remote.entity.UserProfile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

class ProfileViewModel(val context: Application) : BaseViewModel(context) {
    /**
     * These are the body keys for the profile fields sent by submitNewProfile.
     */
    companion object {
        const val FIRST_NAME_KEY = "first_name"
        const val LAST_NAME_KEY = "last_name"
        const val PASSWORD_KEY = "password"
        const val PHONECELL_KEY = "phonecell"
        const val CARRIER_KEY = "carrier"
    }

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Both holders are public and mutable, so the screen can also write to them.
     */
    val userProfile: MutableLiveData<UserProfile> by lazy { MutableLiveData<UserProfile>() }
    val userProfileError: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }

    private val disposable = CompositeDisposable()

    init {
        App.appComponent.inject(this)
    }

    fun getUserProfile() {
        val headersMap = Utils.getHeadersBaseMap(context)
        // Failures are logged and posted to userProfileError, cleared at each request, and
        // userProfile keeps its previous value.
        userProfileError.value = null
        disposable.add(api.getDriverProfile(headersMap)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userProfileResp ->
                userProfile.value = userProfileResp
            }, { t: Throwable? ->
                Timber.e("error: $t")
                userProfileError.value = t
            }))
    }

    fun submitNewProfile(
        first: String,
        last: String,
        pwd: String,
        phone: String?,
        carrier: String?,
        onSuccessCallback: (UserProfile) -> Unit
    ) {
        val bodyMap = mutableMapOf<String, String>()
        val headersMap = Utils.getHeadersBaseMap(context)
        bodyMap.putAll(headersMap)
        // Field values are written after the header entries, so they replace any header that uses
        // the same key.
        bodyMap[FIRST_NAME_KEY] = first
        bodyMap[LAST_NAME_KEY] = last
        bodyMap[PASSWORD_KEY] = pwd
        // A null phone or carrier leaves its key out of the body, while an empty string is still
        // sent.
        phone?.let { bodyMap[PHONECELL_KEY] = phone }
        carrier?.let { bodyMap[CARRIER_KEY] = carrier }

        disposable.add(api.setDriverProfile(bodyMap)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userProfileResp: UserProfile ->
                // error can be in response
                when {
                    // The server can report a failure inside a successful response. A null or
                    // blank error means success; any other text is shown as a toast, userProfile
                    // stays unchanged and the callback is not called.
                    userProfileResp.error.isNullOrBlank() -> {
                        userProfile.value = userProfileResp
                        Toast.makeText(context, R.string.profile_change_success, Toast.LENGTH_SHORT).show()
                        // userProfile is set twice: first from the submit response, then again
                        // when this fetch returns.
                        getUserProfile()
                        onSuccessCallback.invoke(userProfileResp)
                    }
                    else -> {
                        Toast.makeText(context, userProfileResp.error, Toast.LENGTH_SHORT).show()
                    }
                }
            }, { t: Throwable? ->
                Timber.e("error: $t")
                // HTTP errors show the converted server message and keep userProfile. Network and
                // other errors set userProfile to null, so observers must handle null.
                when (t) {
                    is HttpException -> {
                        val errorResponse = Utils.errorConverter(context, retrofit, t)
                        Toast.makeText(context, errorResponse.message, Toast.LENGTH_SHORT).show()
                    }
                    is NoNetworkException -> {
                        userProfile.value = null
                        Toast.makeText(context,
                            context.getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        userProfile.value = null
                        Toast.makeText(context, context.getString(R.string.error_happened), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the pending requests so their callbacks no longer touch LiveData or show
        // toasts, and it leaves the container usable.
        disposable.clear()
    }
}
