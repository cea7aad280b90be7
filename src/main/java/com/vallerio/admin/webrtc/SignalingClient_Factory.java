/*
 * Creates SignalingClient instances from an Android Context, an ApiClient and a SessionManager,
 * each taken from its own provider. get resolves all three providers on every call and passes them
 * to newInstance, which calls the constructor, so each get returns a distinct client. create only
 * wraps the providers and resolves none of them.
 */
package com.vallerio.admin.webrtc;

import android.content.Context;

import com.vallerio.admin.data.api.ApiClient;
import com.vallerio.admin.data.api.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignalingClient_Factory implements Factory<SignalingClient> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SignalingClient_Factory(Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider, Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SignalingClient get() {
    // Arguments are resolved left to right, context first, in the order the constructor takes
    // them.
    return newInstance(contextProvider.get(), apiClientProvider.get(), sessionManagerProvider.get());
  }

  public static SignalingClient_Factory create(Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider, Provider<SessionManager> sessionManagerProvider) {
    return new SignalingClient_Factory(contextProvider, apiClientProvider, sessionManagerProvider);
  }

  public static SignalingClient newInstance(Context context, ApiClient apiClient,
      SessionManager sessionManager) {
    return new SignalingClient(context, apiClient, sessionManager);
  }
}
