/*
 * Supplies LocationSearchVM instances: get() asks the held provider for a repository, casts it to
 * LocationSearchRepo and builds a new view model, so each call yields a fresh instance.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import com.pelvivio.aps.meetmobile.search.repo.LocationSearchRepo;

import injection.Provider2;

public final class LocationSearchVM_Factory implements Provider2 {
  private final Provider2 repoProvider;

  private LocationSearchVM_Factory(Provider2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LocationSearchVM get() {
    return newInstance((LocationSearchRepo) repoProvider.get());
  }

  public static LocationSearchVM_Factory create(Provider2 repoProvider) {
    return new LocationSearchVM_Factory(repoProvider);
  }

  /**
   * Builds directly from a given repository without going through the provider.
   */
  public static LocationSearchVM newInstance(LocationSearchRepo repo) {
    return new LocationSearchVM(repo);
  }
}
