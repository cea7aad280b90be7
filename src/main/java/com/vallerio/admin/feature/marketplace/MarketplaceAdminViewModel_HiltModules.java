/*
 * Registers MarketplaceAdminViewModel with Hilt's view-model multibindings in two halves.
 * BindsModule puts the instance Dagger builds into the ViewModel map. KeyModule adds the same
 * class key to a separate key set, so the key can be looked up without building the view model.
 * Both halves must use the same class key.
 */
package com.vallerio.admin.feature.marketplace;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class MarketplaceAdminViewModel_HiltModules {
  private MarketplaceAdminViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers MarketplaceAdminViewModel in the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MarketplaceAdminViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MarketplaceAdminViewModel vm);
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
    @LazyClassKey(MarketplaceAdminViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
