/*
 * Produces MarketplaceAdminRepository objects for Dagger: the factory holds an ApiClient provider,
 * and each get call fetches a client from it and builds a new repository through newInstance.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketplaceAdminRepository_Factory implements Factory<MarketplaceAdminRepository> {
  private final Provider<ApiClient> apiClientProvider;

  public MarketplaceAdminRepository_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public MarketplaceAdminRepository get() {
    return newInstance(apiClientProvider.get());
  }

  /**
   * The provider passed in is stored as given and is only asked for a client later, when get runs.
   */
  public static MarketplaceAdminRepository_Factory create(Provider<ApiClient> apiClientProvider) {
    return new MarketplaceAdminRepository_Factory(apiClientProvider);
  }

  public static MarketplaceAdminRepository newInstance(ApiClient apiClient) {
    return new MarketplaceAdminRepository(apiClient);
  }
}
