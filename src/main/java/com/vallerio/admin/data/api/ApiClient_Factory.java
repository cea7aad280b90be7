/*
 * Supplies ApiClient objects to Dagger: get asks the stored SessionManager provider for a session
 * manager and passes it to newInstance, which calls the ApiClient constructor.
 */
package com.vallerio.admin.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ApiClient_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ApiClient get() {
    // This factory keeps no instance, so every call to get builds a new ApiClient.
    return newInstance(sessionManagerProvider.get());
  }

  public static ApiClient_Factory create(Provider<SessionManager> sessionManagerProvider) {
    return new ApiClient_Factory(sessionManagerProvider);
  }

  public static ApiClient newInstance(SessionManager sessionManager) {
    return new ApiClient(sessionManager);
  }
}
