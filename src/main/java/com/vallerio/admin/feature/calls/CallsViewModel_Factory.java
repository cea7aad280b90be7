/*
 * Supplies CallsViewModel objects to Dagger from a CallsRepository provider; get resolves the
 * repository and passes it to newInstance, which calls the view model constructor.
 */
package com.vallerio.admin.feature.calls;

import com.vallerio.admin.data.repository.CallsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallsViewModel_Factory implements Factory<CallsViewModel> {
  private final Provider<CallsRepository> callsRepositoryProvider;

  public CallsViewModel_Factory(Provider<CallsRepository> callsRepositoryProvider) {
    this.callsRepositoryProvider = callsRepositoryProvider;
  }

  @Override
  public CallsViewModel get() {
    // Each call builds a new view model around whatever repository the provider returns at that
    // moment.
    return newInstance(callsRepositoryProvider.get());
  }

  public static CallsViewModel_Factory create(Provider<CallsRepository> callsRepositoryProvider) {
    return new CallsViewModel_Factory(callsRepositoryProvider);
  }

  public static CallsViewModel newInstance(CallsRepository callsRepository) {
    return new CallsViewModel(callsRepository);
  }
}
