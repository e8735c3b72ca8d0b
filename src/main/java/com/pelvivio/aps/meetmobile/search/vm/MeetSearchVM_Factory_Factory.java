/*
 * Supplies MeetSearchVM.Factory objects: each get() obtains a repository from the held provider,
 * casts it to SearchRepo and wraps it in a new Factory.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;

import injection.Provider2;

public final class MeetSearchVM_Factory_Factory implements Provider2 {
  private final Provider2 repoProvider;

  private MeetSearchVM_Factory_Factory(Provider2 repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MeetSearchVM.Factory get() {
    // A provider yielding anything but a SearchRepo fails here with ClassCastException.
    return newInstance((SearchRepo) repoProvider.get());
  }

  public static MeetSearchVM_Factory_Factory create(Provider2 repoProvider) {
    return new MeetSearchVM_Factory_Factory(repoProvider);
  }

  public static MeetSearchVM.Factory newInstance(SearchRepo repo) {
    return new MeetSearchVM.Factory(repo);
  }
}
