/*
 * Gives remote sources a Retrofit instance, taken in the constructor from the application's
 * remote-source component, so MeetMobileApplication.instance must exist before any subclass is
 * created.
 */
package com.pelvivio.aps.meetmobile.data.source;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class BaseRemoteSource {
    @Inject
    protected Retrofit mRetrofit;

    public BaseRemoteSource() {
        BaseRemoteSource_MembersInjector.injectMRetrofit(this, MeetMobileApplication.instance.remoteSourceComponent.retrofitProvider.get());
    }
}
