/*
 * Builds the shared HTTP stack and tracks network connectivity. The OkHttpClient created at class
 * load carries the auth_key interceptor and request-line logging, with 30 s connect and 40 s read
 * timeouts. createRetrofit and createRestApi build a new Retrofit and ObjectMapper on every call
 * around that one client. Connectivity lives in two static fields: initializeStatusMonitor must
 * run first to create the observable and seed the flag. After that, NetworkChangeReceiver feeds
 * changes through onNetworkConnectivityChanged to registered observers.
 */
package com.pelvivio.aps.meetmobile.network;

import android.content.Context;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.logger.ActiveLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import d.a.a.b.NetworkChangeObservable;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.schedulers.Schedulers;

public class NetworkHelper {
    public static final String TAG = NetworkHelper.class.getSimpleName();

    public static final int CONNECT_TIMEOUT_MILLIS = 30 * 1000; // 30s
    public static final int READ_TIMEOUT_MILLIS = 40 * 1000; // 40s

    /**
     * Shared by every Retrofit from createRetrofit(), so they share its connection pool and
     * interceptors.
     */
    public static final OkHttpClient HTTP_CLIENT_SINGLETON = createHttpClient();

    public static Observable mNetworkChangeObservable;
    // connectivity state, updated by NetworkChangeReceiver
    public static volatile boolean mNetworkConnected;

    public static Retrofit createRetrofit() {
        final String BASE_URL = createBaseUrl();
        // Unknown JSON fields are skipped instead of failing deserialization.
        final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return createRetrofit(BASE_URL, MAPPER, HTTP_CLIENT_SINGLETON);
    }

    public static String createBaseUrl() {
        return MeetMobileApplication.instance.getBaseUrl(null);
    }

    /**
     * Calls through Retrofit interfaces that return RxJava Observables are subscribed on the io
     * scheduler, and bodies are converted with the given Jackson mapper.
     */
    public static Retrofit createRetrofit(String baseUrl, ObjectMapper mapper, OkHttpClient httpClient) {

        JacksonConverterFactory jacksonConverterFactory = JacksonConverterFactory.create(mapper);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(jacksonConverterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(httpClient)
                .build();
    }

    public static OkHttpClient createHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        // Added before logging so the logged request is the final one.
        builder.addInterceptor(new ApiEncryptInterceptor());

        // logging interceptor should be added last, since it only captures remote final request
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC); // request and response lines only, no headers or bodies
        builder.addInterceptor(logging);

        return builder.build();
    }

    /**
     * Each call builds a fresh Retrofit and ObjectMapper; only the OkHttpClient is shared.
     */
    public static <T> T createRestApi(final Class<T> clazz) {
        return createRetrofit().create(clazz);
    }
    // ===== network monitoring =====

    /*
     * initialize network connected status and remote bridge
     */
    public static void initializeStatusMonitor(Context context) {
        mNetworkChangeObservable = new NetworkChangeObservable();
        mNetworkConnected = NetworkChangeReceiver.isNetworkAvailable(context);
    }

    /**
     * Needs initializeStatusMonitor to have run; before that the observable is null and this
     * throws NullPointerException.
     */
    public static void registerNetworkChanges(Observer observer) {
        mNetworkChangeObservable.addObserver(observer);
    }

    public static void unregisterNetworkChanges(Observer observer) {
        mNetworkChangeObservable.deleteObserver(observer);
    }

    public static boolean isNetworkConnected() {
        return mNetworkConnected;
    }

    /*
     * SHOULD BE CALLED BY BroadcastReceiver ONLY
     * Notifies all registered Observers about network connectivity changes
     */
    public static void onNetworkConnectivityChanged(boolean connected) {
        // Repeated broadcasts with an unchanged state return here, so notifyObservers is reached
        // only on a transition, with the new value boxed as a Boolean argument.
        if (mNetworkConnected == connected) {
            ActiveLog.v(TAG, "onNetworkConnectivityChanged no change: " + connected);
            return;
        }
        ActiveLog.i(TAG, "onNetworkConnectivityChanged " + connected);
        mNetworkConnected = connected;
        mNetworkChangeObservable.notifyObservers(mNetworkConnected);
    }
}
