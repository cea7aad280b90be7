/*
 * Builds InquiriesRepository for Dagger; its only dependency is an ApiClient provider held in a
 * final field, and get obtains the client and constructs the repository through newInstance.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InquiriesRepository_Factory implements Factory<InquiriesRepository> {
  private final Provider<ApiClient> apiClientProvider;

  public InquiriesRepository_Factory(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public InquiriesRepository get() {
    return newInstance(apiClientProvider.get());
  }

  public static InquiriesRepository_Factory create(Provider<ApiClient> apiClientProvider) {
    return new InquiriesRepository_Factory(apiClientProvider);
  }

  /**
   * Static constructor shortcut that skips the provider, for callers that already hold an
   * ApiClient.
   */
  public static InquiriesRepository newInstance(ApiClient apiClient) {
    return new InquiriesRepository(apiClient);
  }
}
