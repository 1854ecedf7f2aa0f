/*
 * Calls the held NetworkModule's provideInterceptor on each get(), and proxyProvideInterceptor
 * offers the same call for a given module. A null result raises NullPointerException with the
 * message shown.
 */
package com.talraTix.wristgear.di.module;

import com.ihsanbal.logging.LoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ihsanbal LoggingInterceptor from NetworkModule. It needs no other dependency.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideInterceptorFactory implements Factory<LoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public LoggingInterceptor get() {
    // Each call builds a new interceptor, so any reuse happens outside this method.
    return Preconditions.checkNotNull(module.provideInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideInterceptorFactory(module);
  }

  public static LoggingInterceptor proxyProvideInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
