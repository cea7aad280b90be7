/*
 * Fills three fields of an AdminOrderNotificationService that already exists. injectMembers asks
 * each stored provider for a value and hands it to the matching static setter, which writes the
 * field directly. Because the object is built first, these fields are only set once injectMembers
 * has run.
 */
package com.vallerio.admin.service;

import com.vallerio.admin.data.api.ApiClient;
import com.vallerio.admin.data.api.SessionManager;
import com.vallerio.admin.data.repository.OrdersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdminOrderNotificationService_MembersInjector implements MembersInjector<AdminOrderNotificationService> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public AdminOrderNotificationService_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<OrdersRepository> ordersRepositoryProvider) {
    this.apiClientProvider = apiClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  public static MembersInjector<AdminOrderNotificationService> create(
      Provider<ApiClient> apiClientProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<OrdersRepository> ordersRepositoryProvider) {
    return new AdminOrderNotificationService_MembersInjector(apiClientProvider, sessionManagerProvider, ordersRepositoryProvider);
  }

  @Override
  public void injectMembers(AdminOrderNotificationService instance) {
    // Values are fetched in a fixed order: api client, then session manager, then orders
    // repository. Each get may create a new object or return a shared one, depending on the
    // provider.
    injectApiClient(instance, apiClientProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectOrdersRepository(instance, ordersRepositoryProvider.get());
  }

  /**
   * The static setters let callers inject one field with a value they already hold. They assign
   * the field directly, so the fields must not be private.
   */
  public static void injectApiClient(AdminOrderNotificationService instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectSessionManager(AdminOrderNotificationService instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectOrdersRepository(AdminOrderNotificationService instance,
      OrdersRepository ordersRepository) {
    instance.ordersRepository = ordersRepository;
  }
}
