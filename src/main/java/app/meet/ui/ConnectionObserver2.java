/*
 * Reacts to a new Connection for one swimmer on the details screen. It stores the connection on
 * the fragment, wires the header view to it and starts loading feedbacks. Only when the cached
 * user profile is a coach does it go on to fetch that swimmer's notes for the current meet, either
 * through a newly built Retrofit service or from the notes cache, and hand the result to a
 * SwimmerDetailsObserver. One completion runnable, built around a counter starting at 2, goes to
 * the feedback load and is then either run at once or passed to the notes observer.
 */
package app.meet.ui;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserNotesApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.auth.AuthInterceptor;
import app.calls.ConnectionApiCalls;
import app.config.ApiConfig;
import app.core2.Config2;
import app.delegate.DelegatingHandler;
import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.NotesCallback;
import app.listeners.NotesStore;
import app.multi.MultiHandler;
import app.network.NetworkHelpers;
import async.AsyncResult;
import app.task.TaskRunnable;

public final class ConnectionObserver2 implements Observer {
    public final boolean forceRefresh;
    public final SwimmerDetailsFragment fragment;
    public final Runnable onComplete;
    /**
     * swimmerId is used both as the header's connection id and as the user id for the notes lookup
     * and request.
     */
    public final long swimmerId;

    public ConnectionObserver2(
            SwimmerDetailsFragment fragment,
            long swimmerId,
            Runnable onComplete,
            boolean forceRefresh) {
        this.fragment = fragment;
        this.swimmerId = swimmerId;
        this.onComplete = onComplete;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onChanged(Object value) {
        // The value must be a Connection or null; any other type throws ClassCastException here.
        Connection connection = (Connection) value;

        this.fragment.headerVisible = true;
        this.fragment.currentConnection = connection;

        ConnectionHeaderView headerView = this.fragment.connectionHeaderView;
        // With no header view bound, header setup is skipped, but feedback and notes loading still
        // run.
        if (headerView != null) {
            FragmentManager fragmentManager = this.fragment.getParentFragmentManager();
            DelegatingHandler handler = new DelegatingHandler(this.fragment);
            headerView.fragmentManager = fragmentManager;
            headerView.connectionId = this.swimmerId;
            headerView.connectionHandler = handler;
            headerView.initPresenter(connection);
        }

        // Shared count for the single onFinish runnable, which can be reached from two places: the
        // feedback load and the notes step below.
        AtomicInteger refreshCounter = new AtomicInteger(2);
        // No onComplete means no runnable at all, and later steps pass it on or check it as null.
        TaskRunnable onFinish =
                (this.onComplete == null)
                        ? null
                        : new TaskRunnable(
                                23, refreshCounter, this.onComplete);
        this.fragment.loadFeedbacks(connection, this.forceRefresh, onFinish);

        MultiHandler userProfileCache = Config2.cache;
        UserProfile cachedProfile = (userProfileCache == null) ? null : (UserProfile) userProfileCache.second;
        // A missing cache, a missing profile or a non-coach role ends here, and onFinish runs
        // directly in place of the notes step.
        if ((cachedProfile == null) || (cachedProfile.getRoleType() != RoleType.COACH)) {
            if (onFinish != null) {
                onFinish.run();
            }
            return;
        }

        AuthInterceptor authInterceptor = new AuthInterceptor();
        // The connect timeout is 30 s and the read timeout 40 s, and every request from this
        // client passes through the auth interceptor.
        OkHttpClient client =
                new OkHttpClient.Builder()
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(40000L, TimeUnit.MILLISECONDS)
                        .addInterceptor(authInterceptor)
                        .build();

        Retrofit.Builder builder = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        // The Jackson mapper is set not to fail on unknown JSON properties, so extra fields in the
        // notes response are ignored.
        Retrofit.Builder converterBuilder = NetworkHelpers.withRxJavaIoAdapter(
                NetworkHelpers.withJacksonConverter(
                        new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, builder));
        UserNotesApi service =
                (UserNotesApi) NetworkHelpers.createRxJava2Service(
                        ApiConfig.baseUrl, converterBuilder, client, UserNotesApi.class);

        long currentMeetId = this.fragment.meetId;
        MutableLiveData<AsyncResult> notesResult = new MutableLiveData<>();
        ConnectionRepo repo = NotesStore.instance;
        List cachedNotes = repo.getCachedNotes(this.swimmerId, currentMeetId);
        // A forced refresh or an empty cache goes to the network, with notesResult handed to the
        // callback to report into. Otherwise the cached list read just above is posted as a
        // successful result.
        if (this.forceRefresh || !repo.hasCachedNotes(this.swimmerId, currentMeetId)) {
            NotesCallback notesCallback =
                    new NotesCallback(
                            currentMeetId, repo, this.swimmerId, notesResult, 1);
            ConnectionApiCalls.execute(
                    service.getUserNotesList(this.swimmerId, currentMeetId),
                    notesCallback);
        } else {
            notesResult.postValue(new AsyncResult(Boolean.TRUE, cachedNotes));
        }

        // postValue delivers later on the main thread, and LiveData gives an active observer its
        // latest value, so registering after the post does not lose the cached result.
        notesResult.observe(
                this.fragment.getViewLifecycleOwner(),
                new SwimmerDetailsObserver(this.fragment, onFinish, 0));
    }
}
