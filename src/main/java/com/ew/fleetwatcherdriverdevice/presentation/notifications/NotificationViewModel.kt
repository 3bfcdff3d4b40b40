/*
 * Fetches and updates notification messages through the injected Api and publishes the list from
 * each server reply to notificationList for observers. Each request method starts from the shared
 * header map and adds its own entries. The call runs on a new thread and its result is delivered
 * on the main thread, while errors are only logged. All subscriptions go into one
 * CompositeDisposable that onCleared clears, so replies still pending are dropped once the
 * ViewModel ends.
 */
package com.ew.fleetwatcherdriverdevice.presentation.notifications

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ew.fleetwatcherdriverdevice.common.App
import com.ew.fleetwatcherdriverdevice.common.BaseViewModel
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.remote.entity.NotificationMessage
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import retrofit2.Retrofit
import timber.log.Timber

class NotificationViewModel(val context:Application) : BaseViewModel(context) {
    @Inject
    lateinit var api: Api
    /**
     * Created lazily. Every successful reply replaces the whole value with the server's list, so
     * when requests overlap the reply that arrives last wins.
     */
    val notificationList: MutableLiveData<List<NotificationMessage>> by lazy { MutableLiveData<List<NotificationMessage>>() }

    private val disposable = CompositeDisposable()

    @Inject
    lateinit var retrofit : Retrofit

    /**
     * Fills api and retrofit. Doing it in init means both are ready before any request method can
     * run.
     */
    init {
        App.appComponent.inject(this)
    }


    fun getNotifications(){
        // Get a map of the required headers for server
        val headersMap = Utils.getHeadersBaseMap(context)

        // Sends only the base headers; the reply's list becomes the new value.
        disposable.add(api.getNotifications(headersMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        {  pushNotification ->
                            notificationList.value = pushNotification.notificationList// Total Notification List
                        },
                        { error ->
                            Timber.e("error: $error")
                        }
                )
        )
    }


    /**
     * Marks messages read by sending their ids joined with commas, e.g. [4, 9] becomes "4,9". It
     * uses the same endpoint as sendNotificationResponse but sends no response_code.
     */
    fun sendNotificationWasRead(messageIds:List<Int>) {

        val headersMap = Utils.getHeadersBaseMap(context)
        headersMap["message_ids"] = messageIds.joinToString(",")

        disposable.add(api.respondToNotifications(headersMap)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                {  pushNotification ->
                                    notificationList.value = pushNotification.notificationList
                                },
                                { error ->
                                    Timber.e("error: $error")
                                }
                        )
        )

    }

    /**
     * Asks the server to mark every message read, sending only the base headers.
     */
    fun sendReadAllNotifications() {

        val headersMap = Utils.getHeadersBaseMap(context)

        disposable.add(api.readAllNotifications(headersMap)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            {  pushNotification ->
                                notificationList.value = pushNotification.notificationList
                            },
                            { error ->
                                Timber.e("error: $error")
                            }
                        )
        )
    }

    /**
     * Sends the answer in headers: response_code as decimal text and response_txt, which defaults
     * to an empty string so the header is always present.
     */
    fun sendNotificationResponse(messageIds:List<Int>,responseCode:Int,responseTxt:String = "") {

        val headersMap = Utils.getHeadersBaseMap(context)
        headersMap["message_ids"] = messageIds.joinToString(",")
        headersMap["response_code"] = responseCode.toString()
        headersMap["response_txt"] = responseTxt

        disposable.add(api.respondToNotifications(headersMap)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        {  pushNotification ->
                            notificationList.value = pushNotification.notificationList
                        },
                        { error ->
                            Timber.e("error: $error")
                        }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every pending subscription, so a reply that arrives afterwards never sets
        // notificationList.
        disposable.clear()
    }
}
