/*
 * Adapts SearchModule's swimmer factory method to the Provider2 interface. get pulls a SearchRepo
 * from the stored provider and passes it to the module method. The static helper lets the same
 * module method be invoked directly without a provider.
 */
package com.pelvivio.aps.meetmobile.search.di;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;
import com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM;

import injection.Provider2;

public final class SearchModule_ProvideSwimmerSearchVMFactoryFactory implements Provider2<SwimmerSearchVM.Factory> {
  private final SearchModule module;

  private final Provider2<SearchRepo> searchRepoProvider;

  private SearchModule_ProvideSwimmerSearchVMFactoryFactory(SearchModule module,
      Provider2<SearchRepo> searchRepoProvider) {
    this.module = module;
    this.searchRepoProvider = searchRepoProvider;
  }

  public static SearchModule_ProvideSwimmerSearchVMFactoryFactory create(SearchModule module,
      Provider2<SearchRepo> searchRepoProvider) {
    return new SearchModule_ProvideSwimmerSearchVMFactoryFactory(module, searchRepoProvider);
  }

  public static SwimmerSearchVM.Factory provideSwimmerSearchVMFactory(SearchModule instance,
      SearchRepo searchRepo) {
    SwimmerSearchVM.Factory factory = instance.provideSwimmerSearchVMFactory(searchRepo);
    // Throws if the module method returns null, so get never hands a null factory to the
    // component.
    dagger.internal.Preconditions.checkNotNullFromProvides(factory);
    return factory;
  }

  @Override
  public SwimmerSearchVM.Factory get() {
    // A SearchRepo is requested from the provider on every get; whether it is shared between calls
    // depends on the provider given to create.
    return provideSwimmerSearchVMFactory(module, searchRepoProvider.get());
  }
}
