/*
 * Supplies the swimmer search view model factory, built around whichever SearchRepo the
 * component's provider passes in.
 */
package com.pelvivio.aps.meetmobile.search.di;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;
import com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM;

import javax.inject.Singleton;

public class SearchModule {

    @Singleton
    public SwimmerSearchVM.Factory provideSwimmerSearchVMFactory(SearchRepo searchRepo) {

        return new SwimmerSearchVM.Factory(searchRepo);
    }

}
