/*
 * Sets up process-wide services before any activity runs. onCreate first asks Play Services to
 * install or update the security provider and creates a TLSv1.2 context. Any of the four caught
 * exceptions is printed and startup continues. It then creates the shared PreferenceHelper, runs
 * the Timber hook and builds the Dagger component. Code that reads App.prefs or App.appComponent
 * depends on onCreate having already filled them.
 */
package com.ew.fleetwatcherdriverdevice.common

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.ew.fleetwatcherdriverdevice.presentation.di.AppModule
import com.ew.fleetwatcherdriverdevice.presentation.di.DaggerMainComponent
import com.ew.fleetwatcherdriverdevice.presentation.di.MainComponent
import com.ew.fleetwatcherdriverdevice.presentation.di.NetworkModule
import com.ew.fleetwatcherdriverdevice.presentation.di.RoomModule
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

class App : Application() {
    companion object {
        /**
         * Reading this before initializeDagger runs throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent: MainComponent
        var prefs: PreferenceHelper? = null
    }

    override fun onCreate() {
        super.onCreate()

        try {
            // Runs synchronously on the main thread. Its Play Services exceptions skip the SSL
            // steps below, because they share this try block.
            ProviderInstaller.installIfNeeded(applicationContext)

            val sslContext: SSLContext
            sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()

        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }


        // Set regardless of how the provider step ended. BaseViewModel reads it with !!, so a view
        // model must not touch prefs before this line.
        prefs = PreferenceHelper(applicationContext)
        initTimber()
        initializeDagger()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initializeDagger() {
        // Each build creates fresh module instances, and AppModule receives this Application.
        appComponent =
            DaggerMainComponent
                .builder()
                .appModule(AppModule(this))
                .roomModule(RoomModule())
                .networkModule(NetworkModule())
                .build()
    }

    private fun initTimber() {
    }
}
