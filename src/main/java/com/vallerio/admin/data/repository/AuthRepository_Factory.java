/*
 * Builds AuthRepository for Dagger from two providers, one for ApiClient and one for
 * SessionManager; get resolves both and passes them in that order to newInstance, which calls the
 * constructor.
 */
package com.vallerio.admin.data.repository;

import com.vallerio.admin.data.api.ApiClient;
import com.vallerio.admin.data.api.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AuthRepository_Factory(Provider<ApiClient> apiClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AuthRepository get() {
    // Java evaluates arguments left to right, so the ApiClient provider is asked before the
    // SessionManager provider; nothing is cached between calls.
    return newInstance(apiClientProvider.get(), sessionManagerProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new AuthRepository_Factory(apiClientProvider, sessionManagerProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold both dependencies.
   */
  public static AuthRepository newInstance(ApiClient apiClient, SessionManager sessionManager) {
    return new AuthRepository(apiClient, sessionManager);
  }
}
