/*
 * Shows the meets of one swimmer by filling in the hooks of FavorsMeetsFragment for UniqueSwimmer:
 * layout, favorite ids, title, action name and the detail fragment for a chosen meet. bindHeader
 * writes the swimmer's name, team and a details line into the header and updates the favorite
 * icon. It then calls loadConnection, which shows the swimmer's connection either from the
 * FeedbackStore cache or from a fresh Retrofit request. Both paths deliver through a
 * MutableLiveData observed for the view's lifetime. The toolbar's favorite item is created in
 * onViewCreated and released in onDestroyView.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.passport.ui.MultiActionCallback;
import api.ApiConfig;
import app.auth.AuthInterceptor;
import app.calls.ConnectionApiCalls;
import app.core2.Config2;
import app.listeners.ConnectionStore;
import app.listeners.FeedbackStore;
import favorite.FavoriteService;
import favorites.FavoriteUtils;
import app.meet.ui.ConnectionObserver;
import app.multi.MultiHandler;
import app.network.NetworkHelpers;
import app.feedback.remote.SingleResultCallback;

public class SwimmersMeetsFragment extends FavorsMeetsFragment<UniqueSwimmer> {
    public FavoriteService gateway;
    public ConnectionHeaderView connectionHeader;
    public Toolbar toolbar;

    public static <T extends Parcelable> SwimmersMeetsFragment newInstance(final long meetId,
                                                                           T uniqueId,
                                                                           boolean isFavorited) {
        final SwimmersMeetsFragment fragment = new SwimmersMeetsFragment();
        fragment.setArguments(buildArguments(meetId, uniqueId, isFavorited));
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.v3_fragment_swimmers_meets;
    }

    @Override
    public final List getFavoriteIds() {
        return FavoriteUtils.getFavoriteSwimmers(getActivity());
    }

    @Override
    public final BaseFragment createDetailFragment(Meet object) {
        Long meetSwimmerId = object.getMeetSwimmerId();
        // A meet without a meet-swimmer id opens details with -1 in its place.
        long id = (meetSwimmerId == null) ? -1 : meetSwimmerId;

        return SwimmerDetailsFragment.newInstance(object.getId(), id, uniqueId);
    }

    @Override
    public final String getActionName() {
        return "getMeetsBySwimmerId";
    }

    @Override
    public final int getTitleRes() {
        return R.string.swimmers_meets_title;
    }

    @Override
    public final void bindHeader(final View v, Object headerObject) {
        UniqueSwimmer swimmer = (UniqueSwimmer) headerObject;
        TextView name = (TextView) v.findViewById(R.id.textViewSwimmerName);
        TextView team = (TextView) v.findViewById(R.id.textViewTeamName);
        TextView details = (TextView) v.findViewById(R.id.textViewSwimmerDetails);

        name.setText(swimmer.getFirstName() + " " + swimmer.getLastName());
        team.setText(swimmer.getTeamName());

        // Builds the details line from abbreviation, optional LSC, gender and age. For example,
        // "ABC", "XY", "f" and "12" give "ABC - XY | " followed by the female label and " | 12". A
        // gender other than M, F or O, or an age that is empty or "0", adds nothing.
        StringBuffer sb = new StringBuffer();
        sb.append(swimmer.getTeamAbbrv());
        if (!TextUtils.isEmpty(swimmer.getTeamLsc())) {
            sb.append(" - ");
            sb.append(swimmer.getTeamLsc());
        }
        if (!TextUtils.isEmpty(swimmer.getGender())) {
            if ("M".equalsIgnoreCase(swimmer.getGender())) {
                sb.append(" | ");
                sb.append(getContext().getString(R.string.gender_male));
            } else if ("F".equalsIgnoreCase(swimmer.getGender())) {
                sb.append(" | ");
                sb.append(getContext().getString(R.string.gender_female));
            } else if ("O".equalsIgnoreCase(swimmer.getGender())) {
                sb.append(" | ");
                sb.append(getContext().getString(R.string.gender_open));
            }
        }

        String str = swimmer.getAgeBirthOrSchoolYear();
        // confirm ageBirthOrSchoolYear has meaningful value here
        if (str != null && str.length() > 0 && !"0".contentEquals(str)) {
            sb.append(" | ").append(str);
        }

        details.setText(sb.toString());

        // favMenuItem is null until onViewCreated has inflated the toolbar menu.
        if (null != favMenuItem) {
            updateFavIcon(favMenuItem);
        }

        connectionHeader = (ConnectionHeaderView) v.findViewById(R.id.feedback_connection_header);
        // A recent cached connection is reused here; onRefresh passes true to force a new request.
        loadConnection(false);
    }

    public MenuItem favMenuItem = null;

    public final void loadConnection(boolean forceLoad) {
        MultiHandler cache = Config2.cache;
        UserProfile profile = cache != null ? ((UserProfile) cache.second) : null;

        // Nothing is loaded without a signed-in profile that has a role type, a bound header view
        // and the swimmer in favorItem.
        if (profile == null || profile.getRoleType() == null ||
                connectionHeader == null || favorItem == null) {
            return;
        }

        AuthInterceptor interceptor = new AuthInterceptor();
        // Each call builds its own client with a 30 second connect timeout and a 40 second read
        // timeout, and adds the AuthInterceptor to every request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(40000L, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .build();

        Retrofit.Builder baseBuilder = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        // Jackson is set not to fail on unknown JSON properties, so extra fields in responses are
        // ignored.
        Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(
                NetworkHelpers.withJacksonConverter(new ObjectMapper(),
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, baseBuilder));

        UserConnectionApi api = (UserConnectionApi) NetworkHelpers.createRxJava2Service(
                ApiConfig.baseUrl,
                retrofitBuilder,
                okHttpClient,
                UserConnectionApi.class);

        MultiHandler cacheObject = Config2.cache;
        Long id = ((UniqueSwimmer) favorItem).getId();
        long recipientId = id;
        MutableLiveData<Connection> liveData = new MutableLiveData<>();
        ConnectionStore store = FeedbackStore.instance;
        // Cached connections and their fetch times are both keyed by the swimmer id.
        Connection connection = store.getConnection(recipientId);

        // Without a cached connection, a request is always made. The age check
        // applies only to a cached one.
        if (connection == null) {
            ConnectionApiCalls.subscribe(api.getUserConnections(recipientId, null),
                    new SingleResultCallback(recipientId, liveData, 0));
        } else {
            // For example, a connection fetched 30 minutes ago (1,800,000 ms) is reused, while one
            // fetched 61 minutes ago (3,660,000 ms) exceeds 3,600,000 and is requested again.
            Long lastLoadTime = store.fetchTimes.get(id);
            // reload when never loaded, older than an hour or forced
            if (lastLoadTime == null
                    || System.currentTimeMillis() - lastLoadTime > 3600000L
                    || forceLoad) {
                ConnectionApiCalls.subscribe(api.getUserConnections(recipientId, null),
                        new SingleResultCallback(recipientId, liveData, 0));
            } else {
                // postValue hands the cached value to the main thread, where the observer below
                // receives it.
                liveData.postValue(connection);
            }
        }

        // The observer is attached after the request or post has started; LiveData still delivers
        // the latest value once the view's lifecycle is active, and stops observing when the view
        // is destroyed.
        liveData.observe(getViewLifecycleOwner(), new ConnectionObserver(this, recipientId));
    }

    /**
     * A hidden swimmer gets no visible favorite item; for any other swimmer the icon reflects
     * isFavorited.
     */
    public final void updateFavIcon(final MenuItem item) {
        // hide or show fav item
        if (((UniqueSwimmer) favorItem).isHiddenSwimmer()) {
            item.setVisible(false);
        } else if (isFavorited) {
            item.setIcon(R.drawable.ic_ab_fav);
        } else {
            item.setIcon(R.drawable.ic_ab_add_fav);
        }
    }

    @Override
    public final void onRefresh() {
        fetchMeets(true);

        loadConnection(true);
    }

    @Override
    public final void onDestroyView() {
        if (toolbar != null) {
            // The toolbar's listener is cleared along with the other view references, so none of
            // them outlive the view.
            toolbar.setOnMenuItemClickListener(null);
            toolbar = null;
        }
        favMenuItem = null;
        connectionHeader = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gateway = new FavoriteService();
        toolbar = (Toolbar) view.findViewById(R.id.top_bar);
        toolbar.inflateMenu(R.menu.fav);
        favMenuItem = toolbar.getMenu().findItem(R.id.action_fav);
        toolbar.setOnMenuItemClickListener(new MultiActionCallback(this, 6));
    }
}
