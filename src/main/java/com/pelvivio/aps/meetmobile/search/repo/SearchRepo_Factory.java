/*
 * Builds SearchRepo instances for the injection graph. get pulls a SharedPreferencesRepo from the
 * stored provider and constructs a new SearchRepo each time. create wraps a provider, and
 * newInstance builds directly from a given repo.
 */
package com.pelvivio.aps.meetmobile.search.repo;

import prefs.SharedPreferencesRepo;

import injection.Provider2;

public final class SearchRepo_Factory implements Provider2<SearchRepo> {
  private final Provider2<SharedPreferencesRepo> spRepoProvider;

  private SearchRepo_Factory(Provider2<SharedPreferencesRepo> spRepoProvider) {
    this.spRepoProvider = spRepoProvider;
  }

  @Override
  public SearchRepo get() {
    return newInstance(spRepoProvider.get());
  }

  public static SearchRepo_Factory create(Provider2<SharedPreferencesRepo> spRepoProvider) {
    return new SearchRepo_Factory(spRepoProvider);
  }

  public static SearchRepo newInstance(SharedPreferencesRepo spRepo) {
    return new SearchRepo(spRepo);
  }
}
