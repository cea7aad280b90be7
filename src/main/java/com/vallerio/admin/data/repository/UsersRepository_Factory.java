/*
 * Creates UsersRepository objects for Dagger from an ApiClient provider; get resolves the client
 * when it is called, not when the factory is built, and delegates to newInstance.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersRepository_Factory implements Factory<UsersRepository> {
  private final Provider<ApiClient> apiClientProvider;

  public UsersRepository_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public UsersRepository get() {
    return newInstance(apiClientProvider.get());
  }

  public static UsersRepository_Factory create(Provider<ApiClient> apiClientProvider) {
    return new UsersRepository_Factory(apiClientProvider);
  }

  /**
   * Builds the repository directly from an ApiClient the caller has already resolved, without the
   * provider.
   */
  public static UsersRepository newInstance(ApiClient apiClient) {
    return new UsersRepository(apiClient);
  }
}
