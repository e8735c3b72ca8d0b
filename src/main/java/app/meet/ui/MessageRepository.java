package app.meet.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import android.content.SharedPreferences;

import com.pelvivio.aps.meetmobile.data.entity.Message;
import com.pelvivio.aps.meetmobile.events.NotificationCenterErrorEvent;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.network.notification.AppNotificationApi;
import com.pelvivio.aps.meetmobile.network.notification.NotificationCenterRequest;
import com.pelvivio.aps.meetmobile.network.notification.results.MessageListResults;
import com.pelvivio.aps.meetmobile.network.notification.results.UnreadStatus;
import com.pelvivio.logger.ActiveLog;

import java.util.ArrayList;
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
    /** Messages on a page of the inbox. */
    public static final int PAGE_SIZE = 20;
    public final AppNotificationApi api;
    private final SharedPreferences preferences;
    /** The read marks the server didn't take; sent again before the inbox reloads. */
    private final List<Long> failedReadMarks = new ArrayList<>();
    private long unreadCount;

    public MessageRepository(AppNotificationApi api, SharedPreferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    /** One page of this device's messages; an empty list, and an error event, when they can't be had. */
    public LiveData<List<Message>> getMessages(int page) {
        MutableLiveData<List<Message>> messages = new MutableLiveData<>();
        api.getMessageList(page, PAGE_SIZE, EmptyAccountName.deviceId).enqueue(new Callback<Result<MessageListResults>>() {
            @Override
            public void onResponse(Call<Result<MessageListResults>> call, Response<Result<MessageListResults>> response) {
                MessageListResults results = response.isSuccessful() && response.body() != null ? response.body().getResults() : null;
                if (results == null) {
                    onFailure(call, new IllegalStateException("no messages in the answer"));
                    return;
                }
                unreadCount = results.getUnreadCount();
                messages.postValue(results.getMsgList() != null ? results.getMsgList() : new ArrayList<>());
            }

            @Override
            public void onFailure(Call<Result<MessageListResults>> call, Throwable t) {
                ActiveLog.w(TAG, "messages failed: " + t.getMessage());
                NotificationCenterErrorEvent.post();
                messages.postValue(new ArrayList<>());
            }
        });
        return messages;
    }

    /** Whether the last page loaded reported unread messages. */
    public boolean checkUnread() {
        return unreadCount > 0;
    }

    /** Sends again the read marks that failed; the value comes once that is done (at once when none failed). */
    public LiveData<Boolean> recheckReadFailed() {
        if (failedReadMarks.isEmpty()) {
            MutableLiveData<Boolean> done = new MutableLiveData<>();
            done.setValue(Boolean.TRUE);
            return done;
        }
        List<Long> ids = new ArrayList<>(failedReadMarks);
        failedReadMarks.clear();
        return markRead(ids);
    }

    /** Marks every message of this device read; the value tells whether the server took it. */
    public LiveData<Boolean> markAllRead() {
        MutableLiveData<Boolean> done = new MutableLiveData<>();
        api.markAllMessagesRead(new NotificationCenterRequest(EmptyAccountName.deviceId))
                .enqueue(new Callback<Result<Boolean>>() {
                    @Override
                    public void onResponse(Call<Result<Boolean>> call, Response<Result<Boolean>> response) {
                        boolean taken = response.isSuccessful() && response.body() != null;
                        if (taken) {
                            unreadCount = 0;
                        }
                        done.postValue(taken);
                    }

                    @Override
                    public void onFailure(Call<Result<Boolean>> call, Throwable t) {
                        ActiveLog.w(TAG, "mark all read failed: " + t.getMessage());
                        done.postValue(Boolean.FALSE);
                    }
                });
        return done;
    }

    /** Whether the banner about the app's notifications being off was closed for good. */
    public boolean isSettingHidden() {
        return preferences.getBoolean("setting_hidden", false);
    }

    public void setSettingHidden(boolean hidden) {
        preferences.edit().putBoolean("setting_hidden", hidden).apply();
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
                        boolean taken = response.isSuccessful() && response.body() != null && response.body().getResults() != null;
                        if (!taken) {
                            failedReadMarks.addAll(messageIds);
                        }
                        done.postValue(taken);
                    }

                    @Override
                    public void onFailure(Call<Result<UnreadStatus>> call, Throwable t) {
                        ActiveLog.w(TAG, "mark read failed: " + t.getMessage());
                        failedReadMarks.addAll(messageIds);
                        done.postValue(Boolean.FALSE);
                    }
                });
        return done;
    }
}
