package com.pelvivio.logger.network;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the Retrofit of the log server at the given host; calls run on the io scheduler.
 */
public class NetworkModule {
    private final String mHostName;

    public NetworkModule(String hostName) {
        mHostName = hostName;
    }

    public Retrofit provideRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(mHostName)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
