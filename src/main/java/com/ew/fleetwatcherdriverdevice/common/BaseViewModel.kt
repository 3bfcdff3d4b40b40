/*
 * Base view model that ties cleanup of subclass work to onCleared. RxJava subscriptions registered
 * through addDisposable are cleared there. Coroutines launched in uiScope are cancelled there by
 * cancelling the shared job.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class BaseViewModel(context: Application) : AndroidViewModel(context) {

    private val compositeDisposable = CompositeDisposable()

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings in uiScope.
     */
    private val viewModelJob = SupervisorJob()
    val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    /**
     * Resolved on first use. App.prefs must be set by then, or !! throws.
     */
    val prefs by lazy { App.prefs!! }

    protected fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private fun clearDisposables() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
        viewModelJob.cancel()
    }
}
