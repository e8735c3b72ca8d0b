/*
 * Supplies MeetSearchVM instances: get() fetches a repository from the held provider, casts it to
 * SearchRepo and constructs a new view model on every call.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;

import injection.Provider2;

public final class MeetSearchVM_Factory implements Provider2 {
  private final Provider2 repoProvider;

  private MeetSearchVM_Factory(Provider2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MeetSearchVM get() {
    return newInstance((SearchRepo) repoProvider.get());
  }

  public static MeetSearchVM_Factory create(Provider2 repoProvider) {
    return new MeetSearchVM_Factory(repoProvider);
  }

  /**
   * Skips the provider and uses the given repository.
   */
  public static MeetSearchVM newInstance(SearchRepo repo) {
    return new MeetSearchVM(repo);
  }
}
