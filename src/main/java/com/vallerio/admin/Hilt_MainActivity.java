/*
 * Implements inject() for MainActivity: casts the activity component to MainActivity's injector
 * and fills MainActivity's fields from it.
 */
package com.vallerio.admin;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of the @AndroidEntryPoint MainActivity: injects it through its activity component.
 */
public abstract class Hilt_MainActivity extends HiltEntryActivity {
  @Override
  protected void inject() {
    ((MainActivity_GeneratedInjector) this.generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
  }
}
