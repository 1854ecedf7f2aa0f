/*
 * Turns a Retrofit instance into the Api service by calling NetworkModule.provideApi, taking
 * Retrofit from a provider in get() or as an argument in the static proxy.
 */
package com.talraTix.wristgear.di.module;

import com.talraTix.wristgear.model.api.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiFactory implements Factory<Api> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Retrofit is requested from its provider only when get() runs, and again on each call, and a
   * null Api from the module throws NullPointerException with the quoted message.
   */
  @Override
  public Api get() {
    return Preconditions.checkNotNull(module.provideApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiFactory(module, retrofitProvider);
  }

  public static Api proxyProvideApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
