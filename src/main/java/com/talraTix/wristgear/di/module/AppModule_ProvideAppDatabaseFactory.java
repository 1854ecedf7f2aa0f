/*
 * Gets a Context from its provider on each get() and passes it to AppModule.provideAppDatabase,
 * rejecting a null result. create builds the factory, and proxyProvideAppDatabase makes the same
 * call with a Context already in hand. get() caches nothing itself.
 */
package com.talraTix.wristgear.di.module;

import android.content.Context;

import com.talraTix.wristgear.model.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppDatabase through the static AppModule.provideAppDatabase, so no module instance is
 * held.
 */
public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // checkNotNull throws NullPointerException with this message when the provider method returns
    // null.
    return Preconditions.checkNotNull(
        AppModule.provideAppDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAppDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAppDatabaseFactory(contextProvider);
  }

  public static AppDatabase proxyProvideAppDatabase(Context context) {
    return Preconditions.checkNotNull(
        AppModule.provideAppDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
