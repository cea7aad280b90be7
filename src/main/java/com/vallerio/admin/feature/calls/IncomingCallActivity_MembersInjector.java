/*
 * Sets the signalingClient field on an IncomingCallActivity that already exists: injectMembers
 * resolves a SignalingClient from the provider and hands it to the static injectSignalingClient,
 * which writes the field.
 */
package com.vallerio.admin.feature.calls;

import com.vallerio.admin.webrtc.SignalingClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingCallActivity_MembersInjector implements MembersInjector<IncomingCallActivity> {
  private final Provider<SignalingClient> signalingClientProvider;

  public IncomingCallActivity_MembersInjector(Provider<SignalingClient> signalingClientProvider) {
    this.signalingClientProvider = signalingClientProvider;
  }

  public static MembersInjector<IncomingCallActivity> create(
      Provider<SignalingClient> signalingClientProvider) {
    return new IncomingCallActivity_MembersInjector(signalingClientProvider);
  }

  @Override
  public void injectMembers(IncomingCallActivity instance) {
    // The provider is asked on every injection, so injecting two activities queries it twice.
    injectSignalingClient(instance, signalingClientProvider.get());
  }

  public static void injectSignalingClient(IncomingCallActivity instance,
      SignalingClient signalingClient) {
    instance.signalingClient = signalingClient;
  }
}
