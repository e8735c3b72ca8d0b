/*
 * Supplies SearchVM instances: each get() takes a repository from the held provider, casts it to
 * SearchRepo and returns a new view model.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;

import injection.Provider2;

public final class SearchVM_Factory implements Provider2 {
  private final Provider2 repoProvider;

  private SearchVM_Factory(Provider2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SearchVM get() {
    return newInstance((SearchRepo) repoProvider.get());
  }

  public static SearchVM_Factory create(Provider2 repoProvider) {
    return new SearchVM_Factory(repoProvider);
  }

  /**
   * Builds from a given repository without the provider.
   */
  public static SearchVM newInstance(SearchRepo repo) {
    return new SearchVM(repo);
  }
}
