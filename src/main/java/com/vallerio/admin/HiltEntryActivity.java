/*
 * Shared base of the app's Hilt activities. A context-available listener, registered in the
 * constructor, runs inject() once during ComponentActivity's onCreate, using the component that
 * componentManager() creates on its first call. After super.onCreate the saved-state holder is
 * taken from that manager and, while it is invalid, given the default creation extras; onDestroy
 * clears it. View models come from Hilt's activity factory, which wraps the default factory.
 */
package com.vallerio.admin;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * What the Hilt_* bases of the app's @AndroidEntryPoint activities share: builds the activity
 * component, injects the activity once, as soon as its context is available, and hands Hilt's view
 * model factory to the view model store.
 */
public abstract class HiltEntryActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile, so the unlocked null check in componentManager() sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before inject() so the listener injects at most once per instance.
   */
  private boolean injected = false;

  protected HiltEntryActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        if (!injected) {
          injected = true;
          inject();
        }
      }
    });
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null if onCreate never got as far as the assignment.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the lock is taken only while the field is still null, and the second
   * check makes sure two racing callers create a single manager.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  /** Fills the activity's @Inject fields from the activity component. */
  protected abstract void inject();

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
