/*
 * Builds WebControlRepository for Dagger: it stores an ApiClient provider, and get asks it for a
 * client on every call and passes it to newInstance to build a fresh repository.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebControlRepository_Factory implements Factory<WebControlRepository> {
  private final Provider<ApiClient> apiClientProvider;

  public WebControlRepository_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public WebControlRepository get() {
    return newInstance(apiClientProvider.get());
  }

  public static WebControlRepository_Factory create(Provider<ApiClient> apiClientProvider) {
    return new WebControlRepository_Factory(apiClientProvider);
  }

  /**
   * Can be called on its own wherever an ApiClient is already available.
   */
  public static WebControlRepository newInstance(ApiClient apiClient) {
    return new WebControlRepository(apiClient);
  }
}
