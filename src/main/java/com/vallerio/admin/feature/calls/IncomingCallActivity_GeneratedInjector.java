/*
 * Declares the method a Dagger component uses to inject IncomingCallActivity fields.
 */
package com.vallerio.admin.feature.calls;

public interface IncomingCallActivity_GeneratedInjector {
  void injectIncomingCallActivity(IncomingCallActivity activity);
}
