/*
 * Holds one ServiceComponentManager per service instance, built on first use by either
 * generatedComponent or inject, and performs injection at most once however often inject is
 * called.
 */
package com.vallerio.admin.service;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of the @AndroidEntryPoint AdminOrderNotificationService: builds its service component
 * and injects the service before its own onCreate runs.
 */
public abstract class Hilt_AdminOrderNotificationService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManager sees a fully built manager published
   * by another thread.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ServiceComponentManager componentManager() {
    // Double-checked: the lock is taken only while the manager is still null, and the second check
    // stops two threads that both saw null from building two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AdminOrderNotificationService_GeneratedInjector) this.generatedComponent()).injectAdminOrderNotificationService(UnsafeCasts.<AdminOrderNotificationService>unsafeCast(this));
    }
  }
}
