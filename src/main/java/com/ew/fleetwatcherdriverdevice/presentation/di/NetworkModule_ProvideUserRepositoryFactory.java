/*
 * Builds the Repository by handing NetworkModule.provideUserRepository eight inputs: the remote
 * source, the Room driver source and six LiveData objects for location, connection,
 * location-provider state, user profile, monitoring start and sensors. The constructor and
 * create() only store the providers. get() pulls one value from each provider in the declared
 * order and passes them through the static provideUserRepository, which can also be called with
 * ready values. The result is checked for null and not kept, so repeated get() calls go back to
 * the module each time.
 */
package com.ew.fleetwatcherdriverdevice.presentation.di;

import com.ew.fleetwatcherdriverdevice.data.dao.RoomDriverDataSource;
import com.ew.fleetwatcherdriverdevice.data.remote.RemoteDataSource;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedLocationLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.CombinedSensorLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.ConnectionLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.IsMonitoringStartedLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.LocationProviderStateLiveData;
import com.ew.fleetwatcherdriverdevice.presentation.service.livedata.UserProfileLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideUserRepositoryFactory implements Factory<Repository> {
  /**
   * The module instance whose provideUserRepository does the actual construction; it is fixed at
   * creation and shared by every get().
   */
  private final NetworkModule module;

  private final Provider<RemoteDataSource> sourceProvider;

  private final Provider<RoomDriverDataSource> roomProvider;

  private final Provider<CombinedLocationLiveData> combinedLocationListenerProvider;

  private final Provider<ConnectionLiveData> connectionLiveDataProvider;

  private final Provider<LocationProviderStateLiveData> locationProviderStateLiveDataProvider;

  private final Provider<UserProfileLiveData> userProfileLiveDataProvider;

  private final Provider<IsMonitoringStartedLiveData> isMonitoringStartedLiveDataProvider;

  private final Provider<CombinedSensorLiveData> combinedSensorLiveDataProvider;

  public NetworkModule_ProvideUserRepositoryFactory(NetworkModule module,
      Provider<RemoteDataSource> sourceProvider, Provider<RoomDriverDataSource> roomProvider,
      Provider<CombinedLocationLiveData> combinedLocationListenerProvider,
      Provider<ConnectionLiveData> connectionLiveDataProvider,
      Provider<LocationProviderStateLiveData> locationProviderStateLiveDataProvider,
      Provider<UserProfileLiveData> userProfileLiveDataProvider,
      Provider<IsMonitoringStartedLiveData> isMonitoringStartedLiveDataProvider,
      Provider<CombinedSensorLiveData> combinedSensorLiveDataProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
    this.roomProvider = roomProvider;
    this.combinedLocationListenerProvider = combinedLocationListenerProvider;
    this.connectionLiveDataProvider = connectionLiveDataProvider;
    this.locationProviderStateLiveDataProvider = locationProviderStateLiveDataProvider;
    this.userProfileLiveDataProvider = userProfileLiveDataProvider;
    this.isMonitoringStartedLiveDataProvider = isMonitoringStartedLiveDataProvider;
    this.combinedSensorLiveDataProvider = combinedSensorLiveDataProvider;
  }

  @Override
  public Repository get() {
    // The providers are called left to right, remote source first and sensor LiveData last, so any
    // work they do to create their values happens in that order; every call gathers a fresh set
    // for the module.
    return provideUserRepository(module, sourceProvider.get(), roomProvider.get(),
        combinedLocationListenerProvider.get(), connectionLiveDataProvider.get(),
        locationProviderStateLiveDataProvider.get(), userProfileLiveDataProvider.get(),
        isMonitoringStartedLiveDataProvider.get(), combinedSensorLiveDataProvider.get());
  }

  /**
   * Takes the same arguments as the constructor, in the same order, and only forwards them.
   */
  public static NetworkModule_ProvideUserRepositoryFactory create(NetworkModule module,
      Provider<RemoteDataSource> sourceProvider, Provider<RoomDriverDataSource> roomProvider,
      Provider<CombinedLocationLiveData> combinedLocationListenerProvider,
      Provider<ConnectionLiveData> connectionLiveDataProvider,
      Provider<LocationProviderStateLiveData> locationProviderStateLiveDataProvider,
      Provider<UserProfileLiveData> userProfileLiveDataProvider,
      Provider<IsMonitoringStartedLiveData> isMonitoringStartedLiveDataProvider,
      Provider<CombinedSensorLiveData> combinedSensorLiveDataProvider) {
    return new NetworkModule_ProvideUserRepositoryFactory(module, sourceProvider, roomProvider,
        combinedLocationListenerProvider, connectionLiveDataProvider,
        locationProviderStateLiveDataProvider, userProfileLiveDataProvider,
        isMonitoringStartedLiveDataProvider, combinedSensorLiveDataProvider);
  }

  /**
   * Static, so a caller holding ready instances can get a Repository without a factory object; the
   * arguments go to the module unchanged and in the same order.
   */
  public static Repository provideUserRepository(NetworkModule instance, RemoteDataSource source,
      RoomDriverDataSource room, CombinedLocationLiveData combinedLocationListener,
      ConnectionLiveData connectionLiveData,
      LocationProviderStateLiveData locationProviderStateLiveData,
      UserProfileLiveData userProfileLiveData,
      IsMonitoringStartedLiveData isMonitoringStartedLiveData,
      CombinedSensorLiveData combinedSensorLiveData) {
    // checkNotNullFromProvides throws NullPointerException if provideUserRepository returns null,
    // so a Repository obtained here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(source, room,
        combinedLocationListener, connectionLiveData, locationProviderStateLiveData,
        userProfileLiveData, isMonitoringStartedLiveData, combinedSensorLiveData));
  }
}
