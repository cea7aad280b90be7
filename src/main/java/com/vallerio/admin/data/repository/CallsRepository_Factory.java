/*
 * Makes CallsRepository objects for Dagger from an ApiClient provider: get asks the provider for a
 * client and passes it to the static newInstance, which only invokes the constructor.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallsRepository_Factory implements Factory<CallsRepository> {
  private final Provider<ApiClient> apiClientProvider;

  public CallsRepository_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public CallsRepository get() {
    // Nothing is stored here, so each call to get returns a separate CallsRepository.
    return newInstance(apiClientProvider.get());
  }

  public static CallsRepository_Factory create(Provider<ApiClient> apiClientProvider) {
    return new CallsRepository_Factory(apiClientProvider);
  }

  public static CallsRepository newInstance(ApiClient apiClient) {
    return new CallsRepository(apiClient);
  }
}
