/*
 * Registers UsersViewModel with Hilt through two Dagger modules. BindsModule places the ViewModel
 * in the map Hilt creates ViewModels from. KeyModule puts the same class key into the key set Hilt
 * checks to decide which ViewModels it handles.
 */
package com.vallerio.admin.feature.users;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class UsersViewModel_HiltModules {
  /**
   * Holder only; the private constructor prevents instances.
   */
  private UsersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers UsersViewModel in the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UsersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UsersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the key as present; it carries no other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(UsersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
