package app.meet.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.network.notification.AppNotificationApi;

import java.util.concurrent.TimeUnit;

import app.network.NetworkHelpers;
import config.ApiConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * View model of the notification messages: the inbox's pages, the unread count behind MainActivity's
 * badge, and the read marks set from the inbox and from a tapped push message (ContainerActivity).
 */
public final class RepositoryHolder extends AndroidViewModel {
    public final MessageRepository repository;
    /** How the next page shows: 1 replaces the list, others append. */
    public int state = 1;

    public RepositoryHolder(@NonNull Application application) {
        super(application);
        // The same client MainActivity builds for AppNotificationApi.
        OkHttpClient okHttpClient = NetworkHelpers.withDebugInterceptor(
                (new OkHttpClient.Builder())
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(40000L, TimeUnit.MILLISECONDS)
        );
        Retrofit.Builder builder = NetworkHelpers.withRxJavaIoAdapter(
                NetworkHelpers.withJacksonConverter(
                        new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false,
                        NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder()))
        );
        AppNotificationApi api = (AppNotificationApi) NetworkHelpers.createRxJava2Service(
                ApiConfig.SERVER, builder, okHttpClient, AppNotificationApi.class);
        this.repository = new MessageRepository(api, application.getSharedPreferences("notification_center", 0));
    }
}
