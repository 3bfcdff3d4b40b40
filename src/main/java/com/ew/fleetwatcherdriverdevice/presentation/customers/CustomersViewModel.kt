/*
 * Loads the customer list and runs a customer association request, and hands each result to the UI
 * as LiveData holding a Resource state. Each request first sets its LiveData to loading. It then
 * runs the repository's Rx stream on the io scheduler and posts either success or a mapped error
 * on the main thread. The injected fields are filled from init through App.appComponent, so they
 * are ready before any request method runs. Every subscription goes to addDisposable, so
 * BaseViewModel keeps hold of it.
 */
package com.ew.fleetwatcherdriverdevice.presentation.customers

import android.app.Application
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
import com.ew.fleetwatcherdriverdevice.data.remote.entity.Customer
import com.ew.fleetwatcherdriverdevice.data.remote.entity.CustomerResult
import com.ew.fleetwatcherdriverdevice.data.remote.entity.ResultBoolean
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber

class CustomersViewModel(val context: Application, ) : BaseViewModel(context) {

    @Inject
    lateinit var api: Api

    @Inject
    lateinit var driversRepository: Repository

    @Inject
    lateinit var retrofit: Retrofit


    /**
     * One LiveData instance is returned to every caller of getListOfCustomers, so all observers
     * share the latest list state.
     */
    var result: MutableLiveData<Resource<CustomerResult>> = MutableLiveData()
    var resultAsociate: MutableLiveData<Resource<ResultBoolean>> = MutableLiveData()

    init {
        initializeDagger()
    }

    fun getListOfCustomers(): LiveData<Resource<CustomerResult>> {

        // A new request starts only when no load is in flight. A null first value, a success or an
        // error all trigger a fetch. If a second call comes while the first is LOADING, it just
        // returns the same LiveData.
        if (result.value?.status != Resource.Status.LOADING) requestListOfCustomers()
        return result
    }

    private fun requestListOfCustomers() {
        val header = Utils.getHeadersBaseMap(context)
        // Loading is set synchronously, before subscribing, so the guard above already sees
        // LOADING while the request runs.
        result.value = Resource.loading(null)

        val disposable = driversRepository.getTotalCustomers(header)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null body is reported as the generic error instead of an empty success.
                if (it != null) {
                    result.value = Resource.success(it)
                } else {
                    result.value =
                        Resource.error("Error happened", AppException(null, context.getString(R.string.error_happened)) )
                }

            }, {
                //errors

                Timber.e("error: $it")
                // HttpException bodies are parsed through Utils.errorConverter with the injected
                // Retrofit. Their message is translated when possible and the HTTP code is kept.
                // NoNetworkException maps to the no-internet string, and every other failure maps
                // to the generic one.
                if (it is HttpException) {
                    val error = Utils.errorConverter(context, retrofit, it)
                    result.value =
                        Resource.error("Error happened", AppException(it, Utils.getTranslatedIfHas(context, error.message), it.code() ))
                } else if (it is NoNetworkException) {
                    result.value =
                        Resource.error("Error happened", AppException(it, context.getString(R.string.error_no_internet_connection)))
                } else {
                    result.value =
                        Resource.error("Error happened", AppException(it, context.getString(R.string.error_happened)))
                }


            })
        addDisposable(disposable)

    }

    /**
     * There is no loading guard here, unlike the list load. Every call starts a request and
     * overwrites resultAsociate, and later responses replace earlier ones.
     */
    fun associateCustomers(customer: Customer): LiveData<Resource<ResultBoolean>> {
       val headersBaseMap = Utils.getHeadersBaseMap(context)

        resultAsociate.value = Resource.loading(null)

        val disposable = driversRepository.customerAssociate(headersBaseMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    // Same null handling and error mapping as the list request, applied to
                    // resultAsociate.
                    if (it != null) {
                        resultAsociate.value = Resource.success(it)
                    } else {
                        resultAsociate.value =
                            Resource.error("Error happened", AppException(null, context.getString(R.string.error_happened)) )
                    }
                }, {
                //errors

                Timber.e("error: $it")
                if (it is HttpException) {
                    val error = Utils.errorConverter(context, retrofit, it)
                    resultAsociate.value =
                        Resource.error("Error happened", AppException(it, Utils.getTranslatedIfHas(context, error.message), it.code() ))
                } else if (it is NoNetworkException) {
                    resultAsociate.value =
                        Resource.error("Error happened", AppException(it, context.getString(R.string.error_no_internet_connection)))
                } else {
                    resultAsociate.value =
                        Resource.error("Error happened", AppException(it, context.getString(R.string.error_happened)))
                }

            })

        addDisposable(disposable)

        return resultAsociate

    }


    /**
     * This runs from init. The lateinit fields would throw on first access if injection had not
     * happened.
     */
    private fun initializeDagger() {
        App.appComponent.inject(this)
    }
}
