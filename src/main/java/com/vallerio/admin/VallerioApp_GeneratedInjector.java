/*
 * Declares the hook through which SingletonC injects VallerioApp.
 */
package com.vallerio.admin;

public interface VallerioApp_GeneratedInjector {
  void injectVallerioApp(VallerioApp vallerioApp);
}
