/*
 * Builds the app's Dagger object graph. A Builder collects the required AppModule and the optional
 * RoomModule and NetworkModule, and MainComponentImpl turns them into one memoized provider per
 * binding. The network chain runs from ConnectivityManager and Gson through the interceptors,
 * OkHttpClient and Retrofit to the Api service; the Api and a UdpSender together form the remote
 * data source. The Room data source and six LiveData holders join the remote data source in the
 * Repository. The inject methods fill view model fields from these shared instances, and two
 * accessors expose the Room data source and ConnectionLiveData directly.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource;
import com.ew.fleetwatcherdriverdevice.data.network.BaseUrlInterceptor;
import com.ew.fleetwatcherdriverdevice.data.remote.RemoteDataSource;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;
import com.ew.fleetwatcherdriverdevice.data.udpservice.UdpSender;
import com.ew.fleetwatcherdriverdevice.presentation.chooseTruck.TruckViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.chooseTruck.TruckViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.customers.CustomersViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.customers.CustomersViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.DiagnosticsViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.DiagnosticsViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.ProfileViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.diagnostic.ProfileViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.htmlViewer.HtmlViewerViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.htmlViewer.HtmlViewerViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.manualload.ManualViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.manualload.ManualViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.notifications.NotificationViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.notifications.NotificationViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.pdfviewer.PdfViewerViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.pdfviewer.PdfViewerViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.readytogo.ReadyToGoViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringViewModel;
import com.ew.fleetwatcherdriverdevice.presentation.service.MonitoringViewModel_MembersInjector;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.IsMonitoringStartedLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.LocationProviderStateLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerMainComponent {
  private DaggerMainComponent() {
  }

  /**
   * Starts an empty builder; appModule must be set before build, while the other two modules are
   * optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required; build throws IllegalStateException while this is null.
     */
    private AppModule appModule;

    private RoomModule roomModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException instead of waiting for build; calling it
     * twice keeps the last module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder roomModule(RoomModule roomModule) {
      this.roomModule = Preconditions.checkNotNull(roomModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Each call creates a new component with its own DoubleCheck caches, so instances are shared
     * within one built component but not across builds.
     */
    public MainComponent build() {
      // Fails with IllegalStateException if appModule was never set, because unlike the other two
      // modules it gets no default.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // RoomModule and NetworkModule are created with their no-argument constructors when the
      // caller supplied none.
      if (roomModule == null) {
        this.roomModule = new RoomModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new MainComponentImpl(appModule, roomModule, networkModule);
    }
  }

  /**
   * Holds one provider per binding, each wrapped in DoubleCheck. The first get creates the object
   * under a lock, and every later get, from any thread, returns that same object.
   */
  private static final class MainComponentImpl implements MainComponent {
    private final MainComponentImpl mainComponentImpl = this;

    /**
     * Fields are assigned only by initialize, which the constructor runs, so all of them are
     * non-null once construction returns.
     */
    private Provider<Gson> provideGsonProvider;

    private Provider<NetworkModule.CheckConnectivityInterceptor> provideCheckConnectivityInterceptorProvider;

    private Provider<ConnectivityManager> provideConnectivityManagerProvider;

    private Provider<BaseUrlInterceptor> provideBaseUrlInterceptorProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<Api> provideRemoteServiceProvider;

    private Provider<UdpSender> provideUdpServiceProvider;

    private Provider<RemoteDataSource> provideDataSourceProvider;

    private Provider<Context> provideContextProvider;

    private Provider<RoomDriverDataSource> provideRoomDriverDataSourceProvider;

    private Provider<CombinedLocationLiveData> provideCombinedLocationListenerProvider;

    private Provider<ConnectionLiveData> provideConnectionLiveDataProvider;

    private Provider<LocationProviderStateLiveData> provideLocationProviderStateLiveDataProvider;

    private Provider<UserProfileLiveData> provideUserProfileLiveDataProvider;

    private Provider<IsMonitoringStartedLiveData> provideMonitoringStartedLiveDataProvider;

    private Provider<CombinedSensorLiveData> provideCombinedSensorLiveDataProvider;

    /**
     * The single Repository instance shared by nine of the eleven inject helpers.
     */
    private Provider<Repository> provideUserRepositoryProvider;

    private MainComponentImpl(AppModule appModuleParam, RoomModule roomModuleParam,
        NetworkModule networkModuleParam) {

      // All provider wiring happens here at construction, but no object is created yet, because
      // DoubleCheck defers each one until its first get.
      initialize(appModuleParam, roomModuleParam, networkModuleParam);

    }

    /**
     * Order matters: each factory receives the provider fields it depends on at create time, so a
     * dependency must be assigned before the line that passes it, or the factory would capture
     * null.
     */
    private void initialize(final AppModule appModuleParam, final RoomModule roomModuleParam,
        final NetworkModule networkModuleParam) {
      // Gson is set up first because Retrofit consumes it further down.
      this.provideGsonProvider =
          DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
      // ConnectivityManager must exist before the interceptor built from it on the next line.
      this.provideConnectivityManagerProvider = DoubleCheck.provider(AppModule_ProvideConnectivityManagerFactory.create(appModuleParam));
      // The factory holds the ConnectivityManager provider, so the manager is created only when
      // the interceptor is first requested.
      this.provideCheckConnectivityInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideCheckConnectivityInterceptorFactory.create(networkModuleParam, provideConnectivityManagerProvider));
      this.provideBaseUrlInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideBaseUrlInterceptorFactory.create(networkModuleParam));
      // OkHttpClient takes both interceptors, so it comes after them.
      this.provideOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam, provideCheckConnectivityInterceptorProvider, provideBaseUrlInterceptorProvider));
      // Retrofit combines the shared Gson and OkHttpClient; the Api below and the retrofit field
      // of every view model come from this one instance.
      this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
      // The Api service is created from the shared Retrofit.
      this.provideRemoteServiceProvider = DoubleCheck.provider(NetworkModule_ProvideRemoteServiceFactory.create(networkModuleParam, provideRetrofitProvider));
      // The UDP sender needs only the network module.
      this.provideUdpServiceProvider = DoubleCheck.provider(NetworkModule_ProvideUdpServiceFactory.create(networkModuleParam));
      // The remote data source joins the HTTP Api and the UDP sender.
      this.provideDataSourceProvider = DoubleCheck.provider(NetworkModule_ProvideDataSourceFactory.create(networkModuleParam, provideRemoteServiceProvider, provideUdpServiceProvider));
      // Context comes from AppModule and must be assigned before the Room data source.
      this.provideContextProvider =
          DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
      // The Room data source is built from the shared Context.
      this.provideRoomDriverDataSourceProvider = DoubleCheck.provider(RoomModule_ProvideRoomDriverDataSourceFactory.create(roomModuleParam, provideContextProvider));
      // The six LiveData providers do not depend on each other or on the network chain; they only
      // need to come before the repository.
      this.provideCombinedLocationListenerProvider = DoubleCheck.provider(AppModule_ProvideCombinedLocationListenerFactory.create(appModuleParam));
      this.provideConnectionLiveDataProvider =
          DoubleCheck.provider(AppModule_ProvideConnectionLiveDataFactory.create(appModuleParam));
      this.provideLocationProviderStateLiveDataProvider = DoubleCheck.provider(AppModule_ProvideLocationProviderStateLiveDataFactory.create(appModuleParam));
      this.provideUserProfileLiveDataProvider = DoubleCheck.provider(AppModule_ProvideUserProfileLiveDataFactory.create(appModuleParam));
      this.provideMonitoringStartedLiveDataProvider = DoubleCheck.provider(AppModule_ProvideMonitoringStartedLiveDataFactory.create(appModuleParam));
      this.provideCombinedSensorLiveDataProvider = DoubleCheck.provider(AppModule_ProvideCombinedSensorLiveDataFactory.create(appModuleParam));
      // Assigned last because it depends on the remote and Room data sources and on all six
      // LiveData providers. Since each of these is memoized, the ConnectionLiveData returned by
      // provideConnectionLiveData is the same object the repository holds.
      this.provideUserRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideUserRepositoryFactory.create(networkModuleParam, provideDataSourceProvider, provideRoomDriverDataSourceProvider, provideCombinedLocationListenerProvider, provideConnectionLiveDataProvider, provideLocationProviderStateLiveDataProvider, provideUserProfileLiveDataProvider, provideMonitoringStartedLiveDataProvider, provideCombinedSensorLiveDataProvider));
    }

    /**
     * Each inject override forwards to a private helper that sets fields on a view model the
     * caller has already created; the helper's return value is ignored.
     */
    @Override
    public void inject(CustomersViewModel driversViewModel) {
      injectCustomersViewModel(driversViewModel);
    }

    @Override
    public void inject(LoginViewModel loginViewModel) {
      injectLoginViewModel(loginViewModel);
    }

    @Override
    public void inject(TruckViewModel truckViewModel) {
      injectTruckViewModel(truckViewModel);
    }

    @Override
    public void inject(MonitoringViewModel monitoringViewModel) {
      injectMonitoringViewModel(monitoringViewModel);
    }

    @Override
    public void inject(DiagnosticsViewModel diagnosticsViewModel) {
      injectDiagnosticsViewModel(diagnosticsViewModel);
    }

    @Override
    public void inject(ManualViewModel manualViewModel) {
      injectManualViewModel(manualViewModel);
    }

    @Override
    public void inject(PdfViewerViewModel pdfViewerViewModel) {
      injectPdfViewerViewModel(pdfViewerViewModel);
    }

    @Override
    public void inject(HtmlViewerViewModel htmlViewerViewModel) {
      injectHtmlViewerViewModel(htmlViewerViewModel);
    }

    @Override
    public void inject(ReadyToGoViewModel readyToGoViewModel) {
      injectReadyToGoViewModel(readyToGoViewModel);
    }

    @Override
    public void inject(ProfileViewModel profileViewModel) {
      injectProfileViewModel(profileViewModel);
    }

    @Override
    public void inject(NotificationViewModel notificationViewModel) {
      injectNotificationViewModel(notificationViewModel);
    }

    /**
     * Returns the memoized instance, the same object the Repository was built with.
     */
    @Override
    public RoomDriverDataSource roomDriverDataSource() {
      return provideRoomDriverDataSourceProvider.get();
    }

    /**
     * The same ConnectionLiveData object the Repository receives; it is created on the first
     * request from either side.
     */
    @Override
    public ConnectionLiveData provideConnectionLiveData() {
      return provideConnectionLiveDataProvider.get();
    }

    /**
     * Sets the repository, the Api and Retrofit, in that order; each get returns the
     * component-wide instance, so every view model shares them. The first repository get builds
     * the whole chain of data sources, network objects and LiveData if nothing has requested them
     * yet.
     */
    private CustomersViewModel injectCustomersViewModel(CustomersViewModel instance) {
      CustomersViewModel_MembersInjector.injectDriversRepository(instance, provideUserRepositoryProvider.get());
      CustomersViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      CustomersViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    /**
     * Like the customers helper, it fetches the repository, the Api and Retrofit; the Api is the
     * service built from that same Retrofit.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectRepository(instance, provideUserRepositoryProvider.get());
      LoginViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      LoginViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    private TruckViewModel injectTruckViewModel(TruckViewModel instance) {
      TruckViewModel_MembersInjector.injectDriversRepository(instance, provideUserRepositoryProvider.get());
      TruckViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      TruckViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    /**
     * The monitoring view model receives the repository that holds the location, sensor,
     * connection and monitoring-state LiveData, so its observers work with the same objects the
     * repository holds.
     */
    private MonitoringViewModel injectMonitoringViewModel(MonitoringViewModel instance) {
      MonitoringViewModel_MembersInjector.injectRepository(instance, provideUserRepositoryProvider.get());
      MonitoringViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      MonitoringViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    private DiagnosticsViewModel injectDiagnosticsViewModel(DiagnosticsViewModel instance) {
      DiagnosticsViewModel_MembersInjector.injectDriversRepository(instance, provideUserRepositoryProvider.get());
      DiagnosticsViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      DiagnosticsViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    private ManualViewModel injectManualViewModel(ManualViewModel instance) {
      ManualViewModel_MembersInjector.injectDriversRepository(instance, provideUserRepositoryProvider.get());
      ManualViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      ManualViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    /**
     * The Pdf and Html viewer helpers set the same three fields as the others; each get after the
     * first is a cached lookup.
     */
    private PdfViewerViewModel injectPdfViewerViewModel(PdfViewerViewModel instance) {
      PdfViewerViewModel_MembersInjector.injectDriversRepository(instance, provideUserRepositoryProvider.get());
      PdfViewerViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      PdfViewerViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    private HtmlViewerViewModel injectHtmlViewerViewModel(HtmlViewerViewModel instance) {
      HtmlViewerViewModel_MembersInjector.injectDriversRepository(instance, provideUserRepositoryProvider.get());
      HtmlViewerViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      HtmlViewerViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    private ReadyToGoViewModel injectReadyToGoViewModel(ReadyToGoViewModel instance) {
      ReadyToGoViewModel_MembersInjector.injectDriversRepository(instance, provideUserRepositoryProvider.get());
      ReadyToGoViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      ReadyToGoViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    /**
     * Unlike the nine other helpers, this one and the notification helper inject no repository,
     * only the Api and Retrofit.
     */
    private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
      ProfileViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      ProfileViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }

    /**
     * Sets the same two fields as the profile helper. Because no repository is fetched, injecting
     * this view model alone creates the network chain but not the Room data source or any
     * LiveData.
     */
    private NotificationViewModel injectNotificationViewModel(NotificationViewModel instance) {
      NotificationViewModel_MembersInjector.injectApi(instance, provideRemoteServiceProvider.get());
      NotificationViewModel_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
      return instance;
    }
  }
}
