/*
 * Member injection for ActiveCallActivity, routed through the component that generatedComponent()
 * returns and through the activity's generated injector interface.
 */
package com.vallerio.admin.feature.calls;

import com.vallerio.admin.HiltEntryActivity;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of the @AndroidEntryPoint ActiveCallActivity: injects it through its activity component.
 */
public abstract class Hilt_ActiveCallActivity extends HiltEntryActivity {
  /**
   * The compiler checks neither cast, so a wrong component or subclass fails only at run time.
   */
  @Override
  protected void inject() {
    ((ActiveCallActivity_GeneratedInjector) this.generatedComponent()).injectActiveCallActivity(UnsafeCasts.<ActiveCallActivity>unsafeCast(this));
  }
}
