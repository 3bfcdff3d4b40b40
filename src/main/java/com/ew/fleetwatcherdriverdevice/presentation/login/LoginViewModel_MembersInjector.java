/*
 * Fills the repository, api and retrofit fields of a LoginViewModel from three providers held
 * since construction. injectMembers asks each provider for a value only at the time of the call,
 * in the order repository, api, retrofit. It writes each value straight into the view model's
 * field, so those fields stay unset until this runs. The static inject methods let a caller set
 * one field with a value it already has.
 */
package com.ew.fleetwatcherdriverdevice.presentation.login;

import com.ew.fleetwatcherdriverdevice.data.api.Api;
import com.ew.fleetwatcherdriverdevice.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

import retrofit2.Retrofit;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<Api> apiProvider;

  private final Provider<Retrofit> retrofitProvider;

  public LoginViewModel_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiProvider = apiProvider;
    this.retrofitProvider = retrofitProvider;
  }

  // Takes dagger.internal.Provider values as they are; the overload below takes
  // javax.inject.Provider and wraps each one with Providers.asDaggerProvider before building the
  // same injector.
  public static MembersInjector<LoginViewModel> create(Provider<Repository> repositoryProvider,
      Provider<Api> apiProvider, Provider<Retrofit> retrofitProvider) {
    return new LoginViewModel_MembersInjector(repositoryProvider, apiProvider, retrofitProvider);
  }

  public static MembersInjector<LoginViewModel> create(
      javax.inject.Provider<Repository> repositoryProvider,
      javax.inject.Provider<Api> apiProvider, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new LoginViewModel_MembersInjector(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(retrofitProvider));
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    // Each call to injectMembers calls get() again, so whether a view model receives a shared or a
    // fresh instance depends on how each provider is bound.
    injectRepository(instance, repositoryProvider.get());
    injectApi(instance, apiProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  @InjectedFieldSignature("com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel.repository")
  public static void injectRepository(LoginViewModel instance, Repository repository) {
    // A plain field assignment with no null check: a null argument leaves the field null.
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel.api")
  public static void injectApi(LoginViewModel instance, Api api) {
    instance.api = api;
  }

  @InjectedFieldSignature("com.ew.fleetwatcherdriverdevice.presentation.login.LoginViewModel.retrofit")
  public static void injectRetrofit(LoginViewModel instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
