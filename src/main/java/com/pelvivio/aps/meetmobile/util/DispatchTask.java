/*
 * One Runnable for several unrelated jobs, selected by kind, with three untyped fields whose
 * meaning depends on that kind. The jobs are: sending the app version-upgrade check; chaining a
 * continuation onto a Play services Task and completing a TaskCompletionSource; running a Callable
 * and handing its result to a Consumer on a Handler; filling MeetScheduleFragment's session list;
 * and forwarding session-row events to SessionViewHolder. Creators must place the right objects in
 * first, second and third for the kind, since run casts them without checks. For the upgrade
 * check, UpgradeCheckCallback later reads third from this same task.
 */
package com.pelvivio.aps.meetmobile.util;

import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.appcompat.widget.k1_2;
import androidx.emoji2.text.p_2;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.fragments.MeetScheduleFragment;
import com.pelvivio.aps.meetmobile.fragments.SessionScheduleFragment;
import com.pelvivio.aps.meetmobile.network.configuration.CommonApi;
import com.pelvivio.aps.meetmobile.network.configuration.results.UpgradeResults;
import com.pelvivio.logger.ActiveLog;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import app.delegate.DelegatingHandler;
import favorite.FavoriteActions;
import app.meet.ui.SessionListAdapter;
import app.datamatrix.PurchaseAcknowledger;

import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseRequest;

import holders.DelegateCallback;
import holders.SessionViewHolder;

public final class DispatchTask implements Runnable {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    /**
     * Takes the fields in second, third, first order, unlike the four-argument constructor, so
     * callers must match this order.
     */
    public DispatchTask(Object second, Object third, Object first, int kind, boolean b) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    public DispatchTask(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 3 with all fields null; first, second and third must be assigned before run.
     */
    public DispatchTask() {
        this.kind = 3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActivityHolder activityHolder = (ActivityHolder) this.first;
                JSONObject jsonBody = new JSONObject();  // 构造请求体json
                JSONObject params = new JSONObject();
                // The body nests the version, OS, language and country under params; a
                // JSONException is only logged, and the request is still sent with whatever was
                // put before the failure.
                try {
                    jsonBody.put("appName", "MEETMOBILE");
                    jsonBody.put("platform", "ANDROID");
                    params.put("appVersion", "5.2.1.2487");
                    params.put("androidVersion", Build.VERSION.RELEASE);
                    params.put("language", Locale.getDefault().getLanguage());
                    // The country comes from ActivityHolder's helper, with second as the
                    // MainActivity.
                    params.put("country", ActivityHolder.countryOf(activityHolder, (MainActivity) this.second));
                    jsonBody.put("params", params);
                } catch (JSONException e) {
                    ActiveLog.d((String) activityHolder.tag, "create json failed: " + e.getMessage());
                }
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
                // 发起请求
                Call<UpgradeResults> call = ((CommonApi) activityHolder.commonApi).checkVersionUpgrade(requestBody);
                // The callback holds this task so it can read the ContextHolder from third when
                // the response arrives.
                call.enqueue(new UpgradeCheckCallback(this));
                break;
            case 1: {
                    // Kind 1 applies the continuation in third to the task in first and completes
                    // second with its return value.
                    TaskCompletionSource loginFragmentHolder = (TaskCompletionSource) this.second;
                    try {
                        Continuation continuation = (Continuation) this.third;
                        loginFragmentHolder.trySetResult(continuation.then((Task) this.first));
                    } catch (CancellationException e) {
                        // A cancellation is passed on as an exception; if second is already
                        // complete it cannot take it, and that is reported as
                        // IllegalStateException.
                        if (loginFragmentHolder.trySetException(e)) {
                            return;
                        } else {
                            throw new IllegalStateException("Cannot cancel a completed task.");
                        }
                    } catch (Exception e) {
                        // Other failures complete second exceptionally; trySetException does
                        // nothing if it is already complete.
                        loginFragmentHolder.trySetException(e);
                    }
                    break;
                }
            case 2: {
                    TaskCompletionSource loginFragmentHolder = (TaskCompletionSource) this.second;
                    try {
                        Continuation continuation = (Continuation) this.third;
                        // Kind 2's continuation returns another task. Null completes the holder
                        // with null. Otherwise the holder completes when that task does.
                        Task heatRepository = (Task) continuation.then((Task) this.first);
                        if (heatRepository == null)
                            loginFragmentHolder.trySetResult(null);
                        else
                            heatRepository.addOnCompleteListener(done -> {
                                if (done.isSuccessful()) {
                                    loginFragmentHolder.trySetResult(done.getResult());
                                } else if (done.isCanceled()) {
                                    // This way a cancellation of the inner task reaches the holder
                                    // as a CancellationException.
                                    loginFragmentHolder.trySetException(new CancellationException());
                                } else {
                                    loginFragmentHolder.trySetException(done.getException());
                                }
                            });
                    } catch (CancellationException e) {
                        if (loginFragmentHolder.trySetException(e))
                            return;
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    } catch (Exception e) {
                        loginFragmentHolder.trySetException(e);
                    }
                    break;
                }
            case 3: {
                    Object result = null;
                    try {
                        // Any exception from the Callable is swallowed, so in that case the
                        // consumer receives null, just as it does for a null result.
                        result = ((Callable) this.second).call();
                    } catch (Exception ignored) {
                    }
                    Consumer consumer = (Consumer) this.third;
                    Object finalResult = result;
                    ((Handler) this.first).post(() -> consumer.accept(finalResult));
                    break;
                }
            case 4: {
                    final MeetScheduleFragment me = (MeetScheduleFragment) ((k1_2) this.first).d;
                    // Returns early when the fragment has been detached, has lost its activity or
                    // context, or has no list view, so no detached view is touched.
                    if (!me.isAdded() || me.getActivity() == null || me.sessionsList == null) {
                        return;
                    }
                    List sessions = (List) this.second;
                    List meetSessions = (List) this.third;
                    if (!me.isAdded() || me.getContext() == null || me.sessionsList == null) {
                        return;
                    }

                    final LayoutInflater inflater = LayoutInflater.from(me.getContext());
                    SessionListAdapter adapter = new SessionListAdapter(me, sessions, inflater);
                    me.sessionsList.setAdapter(adapter);
                    me.sessionsList.setOnItemClickListener(adapter);
                    me.restoreScrollState(me.sessionsList, 0);
                    me.refreshIfEmpty(meetSessions);

                    // Auto-forwarding happens only while created is set, and only when exactly one
                    // session is shown and exactly one meet session exists; clearing created stops
                    // it from repeating on later refreshes.
                    if (me.created && adapter.sessions.size() == 1 && meetSessions != null && meetSessions.size() == 1) {
                        ActiveLog.i("MeetScheduleFragment", "Auto forward to single session");
                        me.created = false;
                        SessionForMeet sessionForMeet = (SessionForMeet) meetSessions.get(0);
                        me.pushFragment(SessionScheduleFragment.newInstance(me.meetId, sessionForMeet.getSession().getId()));
                    }
                    break;
                }
            // Kind 5, kind 6 and the default pass second, third and first to the matching
            // SessionViewHolder handler.
            case 5: {
                    SessionViewHolder.onDelegateEvent((SessionViewHolder) this.second, (DelegatingHandler) this.third, (DelegateCallback) this.first);
                    break;
                }
            case 6: {
                    SessionViewHolder.onFavoriteEvent((SessionViewHolder) this.second, (p_2) this.third, (FavoriteActions) this.first);
                    break;
                }
            // Any kind not listed above, including negative ones, lands here as a purchase event.
            default: {
                    SessionViewHolder.onPurchaseEvent((SessionViewHolder) this.second, (PurchaseRequest) this.third, (PurchaseAcknowledger) this.first);
                }
        }

    }

}
