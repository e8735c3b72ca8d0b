package app.meet.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.network.notification.AppNotificationApi;
import com.pelvivio.aps.meetmobile.network.notification.NotificationCenterRequest;
import com.pelvivio.aps.meetmobile.network.notification.results.UnreadStatus;
import com.pelvivio.logger.ActiveLog;

import java.util.List;

import account.EmptyAccountName;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This device's notification messages on the server: the unread count and the read marks. Each
 * call answers through a LiveData that gets one value when the server replies.
 */
public final class MessageRepository {
    private static final String TAG = "MessageRepository";
    public final AppNotificationApi api;

    public MessageRepository(AppNotificationApi api) {
        this.api = api;
    }

    /** The number of unread messages; no value when the server can't be reached. */
    public LiveData<Long> getUnreadCount() {
        MutableLiveData<Long> unread = new MutableLiveData<>();
        api.getUnreadByDevice(EmptyAccountName.deviceId).enqueue(new Callback<Result<Long>>() {
            @Override
            public void onResponse(Call<Result<Long>> call, Response<Result<Long>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    unread.postValue(response.body().getResults());
                }
            }

            @Override
            public void onFailure(Call<Result<Long>> call, Throwable t) {
                ActiveLog.w(TAG, "unread count failed: " + t.getMessage());
            }
        });
        return unread;
    }

    /** Marks the messages read; the value tells whether the server took the marks. */
    public LiveData<Boolean> markRead(List<Long> messageIds) {
        MutableLiveData<Boolean> done = new MutableLiveData<>();
        api.markMessageRead(new NotificationCenterRequest(EmptyAccountName.deviceId, messageIds))
                .enqueue(new Callback<Result<UnreadStatus>>() {
                    @Override
                    public void onResponse(Call<Result<UnreadStatus>> call, Response<Result<UnreadStatus>> response) {
                        done.postValue(response.isSuccessful() && response.body() != null && response.body().getResults() != null);
                    }

                    @Override
                    public void onFailure(Call<Result<UnreadStatus>> call, Throwable t) {
                        ActiveLog.w(TAG, "mark read failed: " + t.getMessage());
                        done.postValue(Boolean.FALSE);
                    }
                });
        return done;
    }
}
