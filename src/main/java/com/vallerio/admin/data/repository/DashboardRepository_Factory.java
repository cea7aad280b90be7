/*
 * Turns a Provider of ApiClient into DashboardRepository objects for Dagger; create wraps the
 * provider in a factory, and get resolves the client and forwards it to newInstance.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardRepository_Factory implements Factory<DashboardRepository> {
  private final Provider<ApiClient> apiClientProvider;

  public DashboardRepository_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public DashboardRepository get() {
    // The provider is asked on every call and no result is kept, so repeated calls give distinct
    // repositories.
    return newInstance(apiClientProvider.get());
  }

  public static DashboardRepository_Factory create(Provider<ApiClient> apiClientProvider) {
    return new DashboardRepository_Factory(apiClientProvider);
  }

  public static DashboardRepository newInstance(ApiClient apiClient) {
    return new DashboardRepository(apiClient);
  }
}
