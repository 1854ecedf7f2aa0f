/*
 * Supplies BLEApiHelper from AppModule.provideBLEApiHelper, either through a Factory instance or
 * through the static proxy, and rejects a null result in both paths.
 */
package com.talraTix.wristgear.di.module;

import com.talraTix.wristgear.model.SDK.BLEApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBLEApiHelperFactory implements Factory<BLEApiHelper> {
  private final AppModule module;

  public AppModule_ProvideBLEApiHelperFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Calls the module again on every get(), since this class caches nothing, and a null return
   * throws NullPointerException with the given message.
   */
  @Override
  public BLEApiHelper get() {
    return Preconditions.checkNotNull(
        module.provideBLEApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBLEApiHelperFactory create(AppModule module) {
    return new AppModule_ProvideBLEApiHelperFactory(module);
  }

  public static BLEApiHelper proxyProvideBLEApiHelper(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBLEApiHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
