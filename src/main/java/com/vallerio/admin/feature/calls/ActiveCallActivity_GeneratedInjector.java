/*
 * Declares the method a Dagger component uses to inject ActiveCallActivity fields.
 */
package com.vallerio.admin.feature.calls;

public interface ActiveCallActivity_GeneratedInjector {
  void injectActiveCallActivity(ActiveCallActivity activity);
}
