/*
 * Builds the OkHttpClient from two interceptors, a LoggingInterceptor from com.ihsanbal.logging
 * and OkHttp's HttpLoggingInterceptor, by passing both to NetworkModule.provideOkHttp; each comes
 * from its own provider in get() or from the caller in the static proxy.
 */
package com.talraTix.wristgear.di.module;

import com.ihsanbal.logging.LoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<LoggingInterceptor> interceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvideOkHttpFactory(NetworkModule module,
      Provider<LoggingInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  // Both providers are queried on every call, interceptorProvider first because Java evaluates
  // arguments left to right, so any side effects of resolving them run in that order, and a null
  // client throws NullPointerException.
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(module.provideOkHttp(interceptorProvider.get(), loggingInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideOkHttpFactory create(NetworkModule module,
      Provider<LoggingInterceptor> interceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpFactory(module, interceptorProvider, loggingInterceptorProvider);
  }

  // The caller must supply both interceptors already built, and no provider is involved.
  public static OkHttpClient proxyProvideOkHttp(NetworkModule instance,
      LoggingInterceptor interceptor, HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(instance.provideOkHttp(interceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
