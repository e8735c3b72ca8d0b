/*
 * Wires the search feature's dependencies by hand. The builder collects a required AppModule and
 * optional SharedPreferencesModule and SearchModule, then creates the component. The component
 * chains providers in this order: Context, SharedPreferences, preferences repo, SearchRepo, then
 * the swimmer view model factory. Each provide method hands out a view model factory built from
 * that chain. The Context and SharedPreferences providers wrap a method reference and a lambda, so
 * those values are only fetched when get is called.
 */
package com.pelvivio.aps.meetmobile.search.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppModule;

import com.pelvivio.aps.meetmobile.search.repo.LocationSearchRepo;
import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;
import com.pelvivio.aps.meetmobile.search.repo.SearchRepo_Factory;
import com.pelvivio.aps.meetmobile.search.vm.LocationSearchVM;
import com.pelvivio.aps.meetmobile.search.vm.MeetSearchVM;
import com.pelvivio.aps.meetmobile.search.vm.SearchVM;
import com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM;

import injection.Provider2;
import injection.Providers;

import java.util.Objects;

import valneria.SharedPrefsRepoProvider;

import prefs.SharedPreferencesModule;
import prefs.SharedPreferencesRepo;

public final class DaggerSearchModuleComponent {
  private DaggerSearchModuleComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private SearchModule searchModule;

    private SharedPreferencesModule sharedPreferencesModule;

    private Builder() {
    }

    /**
     * requireNonNull makes a null argument fail at the setter rather than later at build time.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Objects.requireNonNull(appModule);
      return this;
    }

    /**
     * Only appModule is mandatory because the Context comes from it. The other two modules have
     * no-argument defaults that are created here when unset.
     */
    public SearchModuleComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      return new SearchModuleComponentImpl(appModule, sharedPreferencesModule, searchModule);
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Objects.requireNonNull(searchModule);
      return this;
    }

    public Builder sharedPreferencesModule(
        SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Objects.requireNonNull(sharedPreferencesModule);
      return this;
    }
  }

  public static final class SearchModuleComponentImpl implements SearchModuleComponent {
    private final SearchModuleComponentImpl searchModuleComponentImpl = this;

    Provider2<SharedPreferencesRepo> sPRepoProvider;

    Provider2<SearchRepo> searchRepoProvider;

    Provider2<SwimmerSearchVM.Factory> provideSwimmerSearchVMFactoryProvider;

    Provider2<Context> provideContextProvider;

    Provider2<SharedPreferences> provideSharedPreferencesProvider;

    public SearchModuleComponentImpl(AppModule appModuleParam,
        SharedPreferencesModule sharedPreferencesModuleParam, SearchModule searchModuleParam) {

      initialize(appModuleParam, sharedPreferencesModuleParam, searchModuleParam);

    }

    /**
     * Builds a fresh LocationSearchRepo and preferences repo on every call, outside the provider
     * chain.
     */
    public LocationSearchRepo locationSearchRepo() {
      return new LocationSearchRepo(sPRepo());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final SharedPreferencesModule sharedPreferencesModuleParam,
        final SearchModule searchModuleParam) {
      // Order matters: SharedPrefsRepoProvider and SearchRepo_Factory receive the provider
      // assigned on the line before. Assigning one of these fields later would hand them a null
      // provider.
      this.provideContextProvider = Providers.provider(appModuleParam::provideContext);
      this.provideSharedPreferencesProvider = Providers.provider(() -> sharedPreferencesModuleParam.provideSharedPreferences(provideContextProvider.get()));
      this.sPRepoProvider = new SharedPrefsRepoProvider(provideSharedPreferencesProvider);
      this.searchRepoProvider = Providers.provider(SearchRepo_Factory.create(sPRepoProvider));
      this.provideSwimmerSearchVMFactoryProvider = Providers.provider(SearchModule_ProvideSwimmerSearchVMFactoryFactory.create(searchModuleParam, searchRepoProvider));
    }

    @Override
    public SwimmerSearchVM.Factory provideSwimmerSearchVM() {
      return provideSwimmerSearchVMFactoryProvider.get();
    }

    /**
     * The meet, search and location factories are new objects on each call. The swimmer factory is
     * instead obtained through its own provider.
     */
    @Override
    public MeetSearchVM.Factory provideMeetSearchVM() {
      return new MeetSearchVM.Factory(searchRepoProvider.get());
    }

    @Override
    public LocationSearchVM.Factory provideLocationSearchVM() {
      return new LocationSearchVM.Factory(locationSearchRepo());
    }

    @Override
    public SearchVM.Factory provideSearchPlanBVM() {
      return new SearchVM.Factory(searchRepoProvider.get());
    }

    /**
     * Unlike sPRepoProvider, this constructs a new SharedPreferencesRepo on every call, wrapping
     * the SharedPreferences obtained from the provider.
     */
    public SharedPreferencesRepo sPRepo() {
      return new SharedPreferencesRepo(provideSharedPreferencesProvider.get());
    }
  }
}
