/*
 * Supplies SwimmerSearchVM.Factory objects: each get() draws a repository from the held provider,
 * casts it to SearchRepo and wraps it in a new Factory.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;

import injection.Provider2;

public final class SwimmerSearchVM_Factory_Factory implements Provider2 {
  private final Provider2 repoProvider;

  private SwimmerSearchVM_Factory_Factory(Provider2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SwimmerSearchVM.Factory get() {
    return newInstance((SearchRepo) repoProvider.get());
  }

  public static SwimmerSearchVM_Factory_Factory create(Provider2 repoProvider) {
    return new SwimmerSearchVM_Factory_Factory(repoProvider);
  }

  /**
   * Takes the repository directly, bypassing the provider.
   */
  public static SwimmerSearchVM.Factory newInstance(SearchRepo repo) {
    return new SwimmerSearchVM.Factory(repo);
  }
}
