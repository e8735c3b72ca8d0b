/*
 * Supplies LocationSearchVM.Factory objects the same way: each get() pulls a repository from the
 * held provider, casts it to LocationSearchRepo and wraps it in a new Factory.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import com.pelvivio.aps.meetmobile.search.repo.LocationSearchRepo;

import injection.Provider2;

public final class LocationSearchVM_Factory_Factory implements Provider2 {
  private final Provider2 repoProvider;

  private LocationSearchVM_Factory_Factory(Provider2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LocationSearchVM.Factory get() {
    // The cast throws ClassCastException if the provider yields any other type.
    return newInstance((LocationSearchRepo) repoProvider.get());
  }

  public static LocationSearchVM_Factory_Factory create(Provider2 repoProvider) {
    return new LocationSearchVM_Factory_Factory(repoProvider);
  }

  public static LocationSearchVM.Factory newInstance(LocationSearchRepo repo) {
    return new LocationSearchVM.Factory(repo);
  }
}
