/*
 * Wires an ApiClient provider into OrdersRepository for Dagger; get pulls a client and hands it to
 * newInstance, the one place in this class that calls the constructor.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdersRepository_Factory implements Factory<OrdersRepository> {
  private final Provider<ApiClient> apiClientProvider;

  public OrdersRepository_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public OrdersRepository get() {
    // No caching here: each call returns a new OrdersRepository.
    return newInstance(apiClientProvider.get());
  }

  public static OrdersRepository_Factory create(Provider<ApiClient> apiClientProvider) {
    return new OrdersRepository_Factory(apiClientProvider);
  }

  public static OrdersRepository newInstance(ApiClient apiClient) {
    return new OrdersRepository(apiClient);
  }
}
