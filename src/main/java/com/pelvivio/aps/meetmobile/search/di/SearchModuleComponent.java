/*
 * Declares the four view model factories that search screens obtain from the component.
 * DaggerSearchModuleComponent implements it, backing each factory with the search or location
 * repository.
 */
package com.pelvivio.aps.meetmobile.search.di;

import com.pelvivio.aps.meetmobile.search.vm.LocationSearchVM;
import com.pelvivio.aps.meetmobile.search.vm.MeetSearchVM;
import com.pelvivio.aps.meetmobile.search.vm.SearchVM;
import com.pelvivio.aps.meetmobile.search.vm.SwimmerSearchVM;

import javax.inject.Singleton;

@Singleton
public interface SearchModuleComponent {
    SwimmerSearchVM.Factory provideSwimmerSearchVM();
    MeetSearchVM.Factory provideMeetSearchVM();
    LocationSearchVM.Factory provideLocationSearchVM();
    SearchVM.Factory provideSearchPlanBVM();

}
