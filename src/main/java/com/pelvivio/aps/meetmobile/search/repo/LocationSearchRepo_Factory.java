/*
 * Builds LocationSearchRepo instances for the injection graph. get takes a SharedPreferencesRepo
 * from the supplied provider and constructs a new repo on every call, with no caching. create
 * wraps a provider, and newInstance skips the provider entirely.
 */
package com.pelvivio.aps.meetmobile.search.repo;

import prefs.SharedPreferencesRepo;

import injection.Provider2;

public final class LocationSearchRepo_Factory implements Provider2<LocationSearchRepo> {
  private final Provider2<SharedPreferencesRepo> spRepoProvider;

  private LocationSearchRepo_Factory(Provider2<SharedPreferencesRepo> spRepoProvider) {
    this.spRepoProvider = spRepoProvider;
  }

  @Override
  public LocationSearchRepo get() {
    return newInstance(spRepoProvider.get());
  }

  public static LocationSearchRepo_Factory create(Provider2<SharedPreferencesRepo> spRepoProvider) {
    return new LocationSearchRepo_Factory(spRepoProvider);
  }

  public static LocationSearchRepo newInstance(SharedPreferencesRepo spRepo) {
    return new LocationSearchRepo(spRepo);
  }
}
