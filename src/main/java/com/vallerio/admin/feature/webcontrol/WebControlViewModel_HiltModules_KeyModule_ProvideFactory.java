package com.vallerio.admin.feature.webcontrol;

import dagger.internal.Factory;

public final class WebControlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WebControlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WebControlViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the single shared instance until create() is first called.
   * The factory has no state, so one instance serves all callers.
   */
  private static final class InstanceHolder {
    private static final WebControlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebControlViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
