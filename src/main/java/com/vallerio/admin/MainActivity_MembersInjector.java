/*
 * Fills MainActivity's session, signaling and API client fields from three Dagger providers.
 * injectMembers takes one instance from each provider and passes it to a static setter that writes
 * the field directly. Because of those direct writes, the fields must be reachable from this
 * package and cannot be private.
 */
package com.vallerio.admin;

import com.vallerio.admin.data.api.ApiClient;
import com.vallerio.admin.data.api.SessionManager;
import com.vallerio.admin.webrtc.SignalingClient;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are held rather than instances, so each injectMembers call asks again through get().
  // Whether that returns a shared object depends on the binding's scope.
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SignalingClient> signalingClientProvider;

  private final Provider<ApiClient> apiClientProvider;

  public MainActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<SignalingClient> signalingClientProvider, Provider<ApiClient> apiClientProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.signalingClientProvider = signalingClientProvider;
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<SignalingClient> signalingClientProvider, Provider<ApiClient> apiClientProvider) {
    return new MainActivity_MembersInjector(sessionManagerProvider, signalingClientProvider, apiClientProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in this fixed order; if a provider throws, the fields after it stay unset.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectSignalingClient(instance, signalingClientProvider.get());
    injectApiClient(instance, apiClientProvider.get());
  }

  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectSignalingClient(MainActivity instance,
      SignalingClient signalingClient) {
    instance.signalingClient = signalingClient;
  }

  public static void injectApiClient(MainActivity instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }
}
