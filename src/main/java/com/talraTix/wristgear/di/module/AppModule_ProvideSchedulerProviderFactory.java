/*
 * Asks the held AppModule for an AppSchedulerProvider, and takes no other input. create and
 * proxyProvideSchedulerProvider are its two entry points, and both reject a null result with
 * NullPointerException.
 */
package com.talraTix.wristgear.di.module;

import com.talraTix.wristgear.core.AppSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AppSchedulerProvider by calling AppModule.provideSchedulerProvider on every get().
 */
public final class AppModule_ProvideSchedulerProviderFactory implements Factory<AppSchedulerProvider> {
  private final AppModule module;

  public AppModule_ProvideSchedulerProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppSchedulerProvider get() {
    // provideSchedulerProvider builds a new object on every call, so get() returns a different
    // instance each time unless its caller caches it.
    return Preconditions.checkNotNull(
        module.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSchedulerProviderFactory create(AppModule module) {
    return new AppModule_ProvideSchedulerProviderFactory(module);
  }

  public static AppSchedulerProvider proxyProvideSchedulerProvider(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSchedulerProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
