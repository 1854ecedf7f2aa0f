/*
 * Reads the App from applicationProvider on each get() and passes it to the held AppModule's
 * provideContext, which returns the App typed as Context. create wires the factory, and
 * proxyProvideContext makes the call with explicit arguments. Both paths throw
 * NullPointerException on a null result.
 */
package com.talraTix.wristgear.di.module;

import android.content.Context;

import com.talraTix.wristgear.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the application Context by calling AppModule.provideContext with the seeded App.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  /**
   * A module instance is needed here because provideContext is an instance method, unlike the
   * static database provider.
   */
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvideContextFactory(AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideContextFactory create(AppModule module,
      Provider<App> applicationProvider) {
    return new AppModule_ProvideContextFactory(module, applicationProvider);
  }

  public static Context proxyProvideContext(AppModule instance, App application) {
    return Preconditions.checkNotNull(
        instance.provideContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
