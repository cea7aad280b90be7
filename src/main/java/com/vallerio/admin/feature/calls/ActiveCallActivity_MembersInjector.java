/*
 * Fills the signalingClient field of an ActiveCallActivity that already exists: injectMembers gets
 * a SignalingClient from the provider and passes it to the static injectSignalingClient, which
 * assigns the field directly.
 */
package com.vallerio.admin.feature.calls;

import com.vallerio.admin.webrtc.SignalingClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActiveCallActivity_MembersInjector implements MembersInjector<ActiveCallActivity> {
  private final Provider<SignalingClient> signalingClientProvider;

  public ActiveCallActivity_MembersInjector(Provider<SignalingClient> signalingClientProvider) {
    this.signalingClientProvider = signalingClientProvider;
  }

  public static MembersInjector<ActiveCallActivity> create(
      Provider<SignalingClient> signalingClientProvider) {
    return new ActiveCallActivity_MembersInjector(signalingClientProvider);
  }

  @Override
  public void injectMembers(ActiveCallActivity instance) {
    injectSignalingClient(instance, signalingClientProvider.get());
  }

  public static void injectSignalingClient(ActiveCallActivity instance,
      SignalingClient signalingClient) {
    // Because this class writes the field directly, the field cannot be private; the activity is
    // changed in place and nothing is returned.
    instance.signalingClient = signalingClient;
  }
}
