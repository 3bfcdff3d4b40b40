/*
 * Wires the network and repository layer. Gson and OkHttp feed a Retrofit instance, Retrofit
 * generates the Api, and the Api plus a UDP sender back the remote data source. DriverRepository
 * then combines that source with the Room store and the live data from AppModule. Every HTTP
 * request passes through the client's interceptors, which reject it when the device is offline
 * before BaseUrlInterceptor sees it.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di

import android.net.ConnectivityManager

import com.ew.fleetwatcherdriverdevice.common.NoNetworkException
import com.ew.fleetwatcherdriverdevice.common.Utils
import com.ew.fleetwatcherdriverdevice.data.api.Api
import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource
import com.ew.fleetwatcherdriverdevice.data.network.BaseUrlInterceptor
import com.ew.fleetwatcherdriverdevice.data.remote.RemoteDataSource
import com.ew.fleetwatcherdriverdevice.data.remote.RemoteDriversDataSource
import com.ew.fleetwatcherdriverdevice.data.repository.DriverRepository
import com.ew.fleetwatcherdriverdevice.data.repository.Repository
import com.ew.fleetwatcherdriverdevice.data.udpservice.UdpSender
import com.ew.fleetwatcherdriverdevice.data.udpservice.UdpService
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.IsMonitoringStartedLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.LocationProviderStateLiveData
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {
    val apiHostname = "https://api.tracking-service.example/"

    /**
     * Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names or
     * single-quoted strings.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson =
        GsonBuilder()
            .setLenient()
            .create()

    @Provides
    @Singleton
    fun provideBaseUrlInterceptor(): BaseUrlInterceptor = BaseUrlInterceptor()

    @Provides
    @Singleton
    fun provideOkHttpClient(
        connectionInterceptor: CheckConnectivityInterceptor,
        baseUrlInterceptor: BaseUrlInterceptor
    ): OkHttpClient {
        // The 30-second timeouts apply separately to connecting, reading and writing, so a whole
        // call can run longer than 30 seconds. Application interceptors run in the order added, so
        // the connectivity check runs before BaseUrlInterceptor and an offline request fails
        // before any connection is attempted.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply {
                // At level NONE the logging interceptor writes nothing; raising the level turns
                // logging on without other changes.
                level = HttpLoggingInterceptor.Level.NONE
            })
            .addInterceptor(connectionInterceptor)
            .addInterceptor(baseUrlInterceptor)
            .build()
    }

    /**
     * The Rx adapter lets Api methods return RxJava 2 types, and these run the call only when
     * subscribed.
     */
    @Provides
    @Singleton
    fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(apiHostname)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()

    @Provides
    @Singleton
    fun provideUdpService(): UdpSender = UdpService()

    @Provides
    @Singleton
    fun provideRemoteService(retrofit: Retrofit): Api = retrofit.create(Api::class.java)

    @Provides
    @Singleton
    fun provideUserRepository(
        source: RemoteDataSource,
        room: RoomDriverDataSource,
        combinedLocationListener: CombinedLocationLiveData,
        connectionLiveData: ConnectionLiveData,
        locationProviderStateLiveData: LocationProviderStateLiveData,
        userProfileLiveData: UserProfileLiveData,
        isMonitoringStartedLiveData: IsMonitoringStartedLiveData,
        combinedSensorLiveData: CombinedSensorLiveData
    ): Repository {
        // The cast succeeds only because provideDataSource binds RemoteDataSource to a
        // RemoteDriversDataSource; binding another implementation would throw ClassCastException
        // when the repository is first created.
        return DriverRepository(
            room,
            source as RemoteDriversDataSource,
            combinedLocationListener,
            connectionLiveData,
            locationProviderStateLiveData,
            userProfileLiveData,
            isMonitoringStartedLiveData,
            combinedSensorLiveData
        )
    }

    @Provides
    @Singleton
    fun provideDataSource(api: Api, udpSender: UdpSender): RemoteDataSource {
        return RemoteDriversDataSource(api, udpSender)
    }

    @Provides
    @Singleton
    fun provideCheckConnectivityInterceptor(connMan: ConnectivityManager): CheckConnectivityInterceptor {
        return CheckConnectivityInterceptor(connMan)
    }

    /**
     * Calls Utils.isConnected on every request, on the thread running the call, and throws
     * NoNetworkException instead of proceeding, so no request reaches the network while the check
     * reports no connection.
     */
    class CheckConnectivityInterceptor(private val connMan: ConnectivityManager) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            if (!Utils.isConnected(connMan)) {
                throw NoNetworkException()
            }
            // The request is passed on unchanged, which leaves any URL handling to
            // BaseUrlInterceptor further down the chain.
            return chain.proceed(chain.request())
        }
    }

}
