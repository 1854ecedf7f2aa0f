/*
 * Supplies OkHttp's HttpLoggingInterceptor from NetworkModule.provideHTTPLOGGINGInterceptors; it
 * has no other dependencies, so the module instance is the only field.
 */
package com.talraTix.wristgear.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return Preconditions.checkNotNull(module.provideHTTPLOGGINGInterceptors(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory create(NetworkModule module) {
    return new NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory(module);
  }

  // Static path for callers that already hold the module: it makes the same module call and
  // applies the same null check as get(), without creating a factory object.
  public static HttpLoggingInterceptor proxyProvideHTTPLOGGINGInterceptors(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideHTTPLOGGINGInterceptors(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
