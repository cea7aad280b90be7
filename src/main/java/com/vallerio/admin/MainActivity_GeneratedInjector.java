/*
 * Declares the hook through which ActivityC injects MainActivity.
 */
package com.vallerio.admin;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
