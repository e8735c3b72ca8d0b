package config;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler that the app's RxJava 2 services subscribe their calls on (the io scheduler). The
 * callers know it under several names; all of them are the same scheduler.
 */
public class ApiConfig {
    public static final Scheduler baseUrl = Schedulers.io();
    public static final Scheduler BASE_URL = baseUrl;
    public static final Scheduler endpoint = baseUrl;
    public static final Scheduler SERVER = baseUrl;
    public static final Scheduler defaultConfig = baseUrl;
    public static final Scheduler scheduler = baseUrl;

    protected ApiConfig() {
    }
}
