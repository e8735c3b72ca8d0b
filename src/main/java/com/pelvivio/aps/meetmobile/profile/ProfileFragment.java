/*
 * Profile screen fragment with name, email, sign-in, sign-out and avatar views over a menu list.
 * onViewCreated binds the views, takes a fragment-scoped ProfileViewModel and attaches observers
 * to its profile, loading, sign-in, role and swimmer data. onResume refreshes the profile and
 * reloads connections unless a one-shot flag is set. buildMenuItems turns a UserProfile into menu
 * rows, and loadConnections builds a fresh authenticated Retrofit service and feeds the
 * repository's result into the view model's swimmerSource. The profile used for connections is
 * read from the shared Config2.cache holder.
 */
package com.pelvivio.aps.meetmobile.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import apiconfig.ApiConfig;

import app.auth.AuthInterceptor;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDispatchObserver;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.search.view.FilterClickListener;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseFragment;
import com.pelvivio.aps.meetmobile.widget.AvatarImageView;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import androidx.activity.result.ActivityResultLauncher;

import app.core2.Config2;
import app.multi.MultiHandler;

import app.network.NetworkHelpers;

import app.profile.ProfileClickListener;
import app.profile.ProfileMenuItem;
import app.profile.ProfileObserver;
import app.profile.ProfileResultCallback;
import app.profile.ProfileViewModel;

import app.feedback.remote.ConnectionRepo;

import menu.SettingsAdapter;

import app.listeners.ConnectionStore;
import app.listeners.FeedbackStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ProfileFragment extends BaseFragment {

    public ProfileViewModel viewModel;
    public SettingsAdapter profileAdapter;

    public TextView userNameView;
    public TextView userEmailView;
    public TextView signInView;
    public TextView signOutView;
    public AvatarImageView avatarView;
    /**
     * When true, the next onResume skips loadConnections and resets this to false, so it
     * suppresses one reload only.
     */
    public boolean skipRefresh = false;
    /**
     * Has the same one-shot effect as skipRefresh; onResume treats the two flags alike and clears
     * both.
     */
    public boolean returningFromSignIn = false;
    /**
     * Launchers are registered during construction because the Activity Result API requires
     * registration before the fragment is created; each gets its own ProfileResultCallback.
     */
    public final ActivityResultLauncher signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileResultCallback(this, 0));
    public final ActivityResultLauncher signOutLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileResultCallback(this, 1));

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_profile_fragment, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // viewModel is assigned in onViewCreated, which runs before onResume for this view-backed
        // fragment, so it is set here.
        viewModel.refreshProfile();
        // Either flag suppresses the connection reload for this resume only; both are reset so the
        // following resume reloads again.
        if (!returningFromSignIn && !skipRefresh) {
            loadConnections(false);
        } else {
            returningFromSignIn = false;
            skipRefresh = false;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rv = view.findViewById(R.id.profile_list);
        profileAdapter = new SettingsAdapter(getLayoutInflater(), 1);
        rv.setAdapter(profileAdapter);

        userNameView = view.findViewById(R.id.user_name);
        userEmailView = view.findViewById(R.id.user_email);
        signInView = view.findViewById(R.id.sign_in);
        signOutView = view.findViewById(R.id.sign_out);
        avatarView = view.findViewById(R.id.profile_image);

        // Scoped to this fragment, so the same view model instance survives view recreation and
        // configuration changes.
        viewModel = (ProfileViewModel) new ViewModelProvider(this).get(ProfileViewModel.class);

        // Observing with the view lifecycle owner detaches these observers when the view is
        // destroyed, so released views get no updates.
        viewModel.profileData.observe(getViewLifecycleOwner(), new ProfileObserver(this, 0));
        viewModel.loading.observe(getViewLifecycleOwner(), new ProfileObserver(this, 1));
        viewModel.signInEvent.observe(getViewLifecycleOwner(), new ProfileObserver(this, 2));
        viewModel.signInResultEvent.observe(getViewLifecycleOwner(), new ProfileObserver(this, 3));
        viewModel.roleEvent.observe(getViewLifecycleOwner(), new ProfileObserver(this, 4));
        viewModel.swimmersEvent.observe(getViewLifecycleOwner(), new ProfileObserver(this, 5));
        viewModel.swimmerSource.observe(getViewLifecycleOwner(), new ProfileObserver(this, 6));

        viewModel.refreshProfile();
    }

    /**
     * Rows come in a fixed order: account and role rows for a non-null profile, then role-specific
     * rows, then settings last. A null profile yields settings alone; a COACH yields account,
     * role, linked swimmers and settings (four rows); a SWIMMER yields five, adding meets and
     * linked coaches.
     */
    public final ArrayList buildMenuItems(UserProfile profile) {
        ArrayList<ProfileMenuItem> items = new ArrayList<>();

        if (profile != null) {
            items.add(new ProfileMenuItem(
                    R.string.ic_people_r,
                    R.string.my_account,
                    null,
                    new ProfileClickListener(this, 6)
            ));

            RoleType roleType = profile.getRoleType();
            // The role row shows the role's label as its subtitle, or none when the first role is
            // absent or unknown.
            String roleDescription = roleType != null ? getString(roleType.getDescription()) : null;
            items.add(new ProfileMenuItem(
                    R.string.ic_people,
                    R.string.my_role,
                    roleDescription,
                    new FilterClickListener(this, 1, profile, roleType)
            ));

            List<ProfileMenuItem> roleItems;
            // The null check must come before the switch, since switching on a null enum throws
            // NullPointerException.
            if (roleType != null) {
                roleItems = switch (roleType) {
                    case SWIMMER -> List.of(
                            new ProfileMenuItem(
                                    R.string.ic_calendar,
                                    R.string.my_meets,
                                    null,
                                    new ProfileClickListener(this, 3)
                            ),
                            new ProfileMenuItem(
                                    R.string.ic_link,
                                    R.string.my_linked_coaches,
                                    null,
                                    new ProfileClickListener(this, 4)
                            )
                    );
                    case COACH -> List.of(new ProfileMenuItem(
                            R.string.ic_link,
                            R.string.my_linked_swimmers,
                            null,
                            new ProfileClickListener(this, 5)
                    ));
                    // Roles other than SWIMMER and COACH add no extra rows.
                    default -> Collections.emptyList();
                };
            } else {
                roleItems = Collections.emptyList();
            }
            items.addAll(roleItems);
        }

        items.add(new ProfileMenuItem(
                R.string.ic_gear,
                R.string.v3_menu_settings,
                null,
                new ProfileClickListener(this, 0)
        ));

        return items;
    }

    /**
     * Loads connections only for a cached profile whose first role is SWIMMER or COACH; any other
     * case returns without touching loading or swimmerSource. A true argument first empties the
     * shared connection store.
     */
    public final void loadConnections(boolean fromNotification) {
        // Clear local cache of connections
        if (fromNotification) {
            ConnectionStore store = FeedbackStore.connectionStore;
            store.connections.clear();
            // lastUpdated goes back to 0 alongside the emptied collections, so the store keeps no
            // timestamp for the cleared data.
            store.lastUpdated = 0L;
            store.fetchTimes.clear();
            store.feedbacks.clear();
        }

        MediatorLiveData loadedData = viewModel.swimmerSource;
        // The profile comes from the shared cache holder's second value; a missing holder counts
        // the same as no profile.
        MultiHandler holder = Config2.cache;
        UserProfile profile;
        if (holder != null) {
            profile = (UserProfile) holder.second;
        } else {
            profile = null;
        }
        if (profile != null) {
            RoleType roleType = profile.getRoleType();
            if (roleType != null &&
                    (roleType == RoleType.SWIMMER || roleType == RoleType.COACH)
            ) {
                // postValue lets the loading flag be set from any thread; the value is delivered
                // on the main thread later.
                viewModel.loading.postValue(true);
                AuthInterceptor authHelper = new AuthInterceptor();
                // A new client is built on every call, with 30-second connect and 40-second read
                // timeouts, and AuthInterceptor runs on each request.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30000, TimeUnit.MILLISECONDS)
                        .readTimeout(40000, TimeUnit.MILLISECONDS)
                        .addInterceptor(authHelper)
                        .build();
                // The builder is configured in steps, each helper's return value replacing
                // factory, before the service is created from it with this client.
                Retrofit.Builder factory = new Retrofit.Builder();
                factory = NetworkHelpers.withConfiguredBaseUrl(factory);
                factory = NetworkHelpers.withJacksonConverter(
                        new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, factory
                );
                factory = NetworkHelpers.withRxJavaIoAdapter(factory);
                UserConnectionApi connectionApi = (UserConnectionApi) NetworkHelpers.createRxJava2Service(
                        ApiConfig.baseUrl, factory, client, UserConnectionApi.class
                );
                ConnectionRepo repo = new ConnectionRepo(connectionApi, profile);
                // Removing the previous source first means only the newest request feeds
                // swimmerSource; results from an earlier load are no longer forwarded.
                if (viewModel.activeSource != null) loadedData.removeSource(viewModel.activeSource);
                MutableLiveData activeSource
                        = repo.getConnections(false, null, null);
                // Stored on the view model so the next loadConnections call can detach it.
                viewModel.activeSource = activeSource;
                loadedData.addSource(activeSource, new SwimDetailsDispatchObserver(viewModel, 3));
            }
        }
    }

}
