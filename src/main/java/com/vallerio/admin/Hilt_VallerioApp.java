/*
 * Base of the application class that holds the app-wide component. The component manager builds
 * the singleton component when it is first requested and gives it the application as its context.
 * onCreate injects the application through that component before the subclass's own onCreate body
 * runs, and the injected flag keeps hiltInternalInject from injecting twice.
 */
package com.vallerio.admin;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of the @HiltAndroidApp VallerioApp: owns the singleton component and injects the
 * application before its own onCreate runs.
 */
public abstract class Hilt_VallerioApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerVallerioApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_VallerioApp.this))
          .build();
    }
  });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the @Inject fields are already set when
    // VallerioApp's onCreate continues past its super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((VallerioApp_GeneratedInjector) generatedComponent()).injectVallerioApp(UnsafeCasts.<VallerioApp>unsafeCast(this));
    }
  }
}
