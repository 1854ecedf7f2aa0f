/*
 * Supplies SharedPreferences by passing a Context to AppModule.provideSplashViewModel; the Context
 * is taken from an injected provider, or is passed directly to the static proxy.
 */
package com.talraTix.wristgear.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideSplashViewModelFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSplashViewModelFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  // The Context is fetched from contextProvider on each call rather than at construction, so
  // building this factory does not need a Context yet, and a null SharedPreferences result throws
  // NullPointerException.
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(module.provideSplashViewModel(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideSplashViewModelFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSplashViewModelFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvideSplashViewModel(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSplashViewModel(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
