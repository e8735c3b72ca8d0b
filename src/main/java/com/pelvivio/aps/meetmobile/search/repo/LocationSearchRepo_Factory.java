package com.pelvivio.aps.meetmobile.search.repo;

import storage.SpRepo;

import provider.Provider2;

/**
 * Every get() builds a new LocationSearchRepo, each with its own history list and HTTP client.
 */
public final class LocationSearchRepo_Factory implements Provider2<LocationSearchRepo> {
  private final Provider2<SpRepo> spRepoProvider;

  private LocationSearchRepo_Factory(Provider2<SpRepo> spRepoProvider) {
    this.spRepoProvider = spRepoProvider;
  }

  @Override
  public LocationSearchRepo get() {
    return newInstance(spRepoProvider.get());
  }

  public static LocationSearchRepo_Factory create(Provider2<SpRepo> spRepoProvider) {
    return new LocationSearchRepo_Factory(spRepoProvider);
  }

  public static LocationSearchRepo newInstance(SpRepo spRepo) {
    return new LocationSearchRepo(spRepo);
  }
}
