/*
 * Supplies SearchVM.Factory objects: each get() takes a repository from the held provider, casts
 * it to SearchRepo and wraps it in a new Factory.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;

import injection.Provider2;

public final class SearchVM_Factory_Factory implements Provider2 {
  private final Provider2 repoProvider;

  private SearchVM_Factory_Factory(Provider2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SearchVM.Factory get() {
    // Any non-SearchRepo value from the provider throws ClassCastException.
    return newInstance((SearchRepo) repoProvider.get());
  }

  public static SearchVM_Factory_Factory create(Provider2 repoProvider) {
    return new SearchVM_Factory_Factory(repoProvider);
  }

  public static SearchVM.Factory newInstance(SearchRepo repo) {
    return new SearchVM.Factory(repo);
  }
}
