/*
 * Builds WebControlViewModel instances for Dagger. get takes a WebControlRepository from the
 * stored provider on each call and passes it to newInstance, so every call to get returns a new
 * view model.
 */
package com.vallerio.admin.feature.webcontrol;

import com.vallerio.admin.data.repository.WebControlRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebControlViewModel_Factory implements Factory<WebControlViewModel> {
  private final Provider<WebControlRepository> repositoryProvider;

  public WebControlViewModel_Factory(Provider<WebControlRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WebControlViewModel get() {
    // The repository is fetched when get is called, not when the factory is built. The provider's
    // own scoping therefore decides whether view models share one repository.
    return newInstance(repositoryProvider.get());
  }

  public static WebControlViewModel_Factory create(
      Provider<WebControlRepository> repositoryProvider) {
    return new WebControlViewModel_Factory(repositoryProvider);
  }

  public static WebControlViewModel newInstance(WebControlRepository repository) {
    return new WebControlViewModel(repository);
  }
}
