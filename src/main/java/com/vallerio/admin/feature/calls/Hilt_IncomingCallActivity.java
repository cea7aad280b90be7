/*
 * Member injection for IncomingCallActivity, routed through the component that
 * generatedComponent() returns and through the activity's generated injector interface.
 */
package com.vallerio.admin.feature.calls;

import com.vallerio.admin.HiltEntryActivity;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of the @AndroidEntryPoint IncomingCallActivity: injects it through its activity component.
 */
public abstract class Hilt_IncomingCallActivity extends HiltEntryActivity {
  /**
   * The compiler checks neither cast, so a wrong component or subclass fails only at run time.
   */
  @Override
  protected void inject() {
    ((IncomingCallActivity_GeneratedInjector) this.generatedComponent()).injectIncomingCallActivity(UnsafeCasts.<IncomingCallActivity>unsafeCast(this));
  }
}
