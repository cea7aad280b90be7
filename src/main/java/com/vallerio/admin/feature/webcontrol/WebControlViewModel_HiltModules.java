/*
 * Registers WebControlViewModel with Hilt's view-model lookup through two Dagger map contributions
 * that use the same lazy class key. BindsModule maps the key to the view model binding. KeyModule
 * adds the same key to the set of known view-model keys.
 */
package com.vallerio.admin.feature.webcontrol;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class WebControlViewModel_HiltModules {
  private WebControlViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WebControlViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WebControlViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WebControlViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean value carries no meaning; only the key's presence in the key-set map matters.
      return true;
    }
  }
}
