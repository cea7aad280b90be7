/*
 * Declares the method through which Dagger fills the injected fields of an
 * AdminOrderNotificationService instance.
 */
package com.vallerio.admin.service;

public interface AdminOrderNotificationService_GeneratedInjector {
  void injectAdminOrderNotificationService(AdminOrderNotificationService adminOrderNotificationService);
}
